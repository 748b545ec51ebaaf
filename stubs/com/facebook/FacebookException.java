// Stand-in for Facebook's FacebookException (facebook-core, a sign-in service, not served here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
