// Stand-in for the Facebook SDK's FacebookException: not the real library. A plain unchecked
// exception carrying the message it was made with.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
