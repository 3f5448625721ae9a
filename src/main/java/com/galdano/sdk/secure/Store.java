package com.galdano.sdk.secure;

import com.galdano.sdk.utils.CLog;

/**
 * GaldaNo Store is used to secure keys
 */
public class Store {
    public static final int GOOGLE_GCM_PROJECT_NUMBER = 0;
    public static final int SECRET = 1;
    public static final int YYY = 2;

    private static Store instance;

    // safe call for native method
    public static boolean secureStoreLoaded = false;
    static {
        try {
            // If the native library is missing, the error is logged and caught, so class loading
            // still succeeds and secureStoreLoaded stays false.
            System.loadLibrary("store");
            // secure store successfully loaded
            secureStoreLoaded = true;
        } catch(UnsatisfiedLinkError e) {
            CLog.e("Axeso5", e.getMessage());
        }
    }

    /**
     * Native method to get secure string
     *
     * @param type
     * @return
     */
    private native String getNativeString(int type);

    /** singleton call */
    private Store() {
        // private constructor
    }

    public static Store get() {
        if (instance == null) {
            instance = new Store();
        }

        return instance;
    }

    /**
     * get secure String
     *
     * @param type
     * @return
     */
    public String getSecureString(int type) {
        // Without the native library every type yields an empty string instead of a native call.
        if (secureStoreLoaded) {
            return getNativeString(type);
        } else {
            return "";
        }
    }
}
