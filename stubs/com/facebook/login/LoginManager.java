// Stand-in for Facebook's LoginManager (facebook-login, a sign-in service, not served here). There
// is no sign-in screen: a login reports cancel to the registered callback, on the main thread,
// unless a test's own call to setNextResult has given the account that signs in.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    private AccessToken nextResult;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The account the next login signs in with (null: the user cancels). */
    public synchronized void setNextResult(AccessToken accessToken) {
        nextResult = accessToken;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("LoginManager", "Login requested with permissions " + permissions);
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> target;
            AccessToken token;
            synchronized (this) {
                target = callback;
                token = nextResult;
                nextResult = null;
            }
            if (token != null) AccessToken.setCurrentAccessToken(token);
            if (target == null) return;
            if (token != null) target.onSuccess(new LoginResult(token));
            else target.onCancel();
        });
    }
}
