/*
 * Holds a permission name string as a constant for other code.
 */
package com.galdano.sdk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = ".gcm.permission.C2D_MESSAGE";
    }
}
