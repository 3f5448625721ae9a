// Stand-in for Google Play services' GooglePlayServicesUtil: not the real library. Reports the
// availability code set with setStandInAvailability (ConnectionResult.SUCCESS until one is set);
// its error dialog only names the problem, as there is no Play Store to fix it.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private static volatile int availability = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    /** Sets what isGooglePlayServicesAvailable reports (a ConnectionResult code). */
    public static void setStandInAvailability(int connectionResultCode) {
        availability = connectionResultCode;
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    /** Missing, outdated and disabled Play services are what a user can fix. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                message = "Google Play services is missing on this device.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "This app needs a newer Google Play services.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "Google Play services is disabled.";
                break;
            default:
                message = "Google Play services error " + errorCode + ".";
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
