// Stand-in for Facebook's AccessToken (facebook-core, a sign-in service, not served here): the
// signed-in account's token, with the profile the Graph API answers /me with for it.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    final JSONObject profile;

    /** profile: the account's fields (id, first_name, last_name, email...) as the Graph API holds them. */
    public AccessToken(String token, String userId, JSONObject profile) {
        this.token = token;
        this.userId = userId;
        this.profile = profile;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + " userId:" + userId + "}";
    }
}
