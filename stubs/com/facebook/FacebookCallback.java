// Stand-in for Facebook's FacebookCallback (facebook-core, a sign-in service, not served here).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
