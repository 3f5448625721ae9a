// Stand-in for the Facebook SDK's AccessToken: not the real library. Holds a token string and its
// user id, and the process-wide "current" token; changing the current token tells the
// AccessTokenTrackers that are tracking.
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Trackers hear of the change only when the token really changes (setting the same one again is quiet). */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = currentAccessToken;
            currentAccessToken = accessToken;
        }
        if (old != accessToken) {
            AccessTokenTracker.notifyTrackers(old, accessToken);
        }
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
