// Stand-in for the Facebook SDK's FacebookSdk: not the real library. It only remembers that it was
// initialized and with which application context; nothing talks to Facebook.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** Remembers the application context; calling it again is harmless. */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
