// Stand-in for Facebook's GraphRequest (facebook-core, a sign-in service, not served here): the
// /me request answers with the requested fields of the token's profile, on the main thread; with
// no token or no profile it answers with an error and no object, as the Graph API does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null || accessToken.profile == null) {
                callback.onCompleted(null, new GraphResponse(null, "An active access token must be used to query information about the current user."));
                return;
            }
            JSONObject answer = new JSONObject();
            String fields = parameters.getString("fields", "id,name");
            try {
                for (String field : fields.split(",")) {
                    String name = field.trim();
                    if (accessToken.profile.has(name)) answer.put(name, accessToken.profile.get(name));
                }
            } catch (JSONException e) {
                callback.onCompleted(null, new GraphResponse(null, e.getMessage()));
                return;
            }
            callback.onCompleted(answer, new GraphResponse(answer, null));
        });
    }
}
