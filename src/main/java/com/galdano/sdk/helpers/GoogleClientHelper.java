/*
 * Holds a GoogleApiClient and the sign-in state around it for a caller. The caller assigns the
 * public googleApiClient field, then uses connect and disconnect. Sign-in progress and the pending
 * sign-in intent are stored and read back through setters and getters. release drops both
 * references, and isConnected and isConnecting need the client to be set.
 */
package com.galdano.sdk.helpers;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleClientHelper {

    /**
     * Values meant for signInProgress. setProgress accepts any int without checking it.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SIGN_IN = 1;
    public static final int STATE_IN_PROGRESS = 2;

    public static final int GOOGLE_PLUS_SIGN_IN = 4444;
    public static final int GOOGLE_PLUS_GRANTED_PERMISSIONS = 4445;

    private int signInProgress = STATE_DEFAULT;

    private PendingIntent signInIntent;

    public static boolean REVOKE_PERMISSIONS = false;

    public GoogleApiClient googleApiClient;

    public GoogleClientHelper() {}

    /**
     * Does nothing when no client is set or a connection is already in progress.
     */
    public void connect() {
        if (googleApiClient != null && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    /**
     * The stored sign-in intent is cleared even when the client is null or not connected.
     */
    public void disconnect() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

        signInIntent = null;
    }

    public int getProgress() {
        return signInProgress;
    }

    public PendingIntent getSignInIntent() {
        return signInIntent;
    }

    public boolean isConnected() {
        return googleApiClient.isConnected();
    }

    public boolean isConnecting() {
        return googleApiClient.isConnecting();
    }

    /**
     * Clears the references without disconnecting the client.
     */
    public void release() {
        googleApiClient = null;
        signInIntent = null;
    }

    public void setProgress(int progress) {
        signInProgress = progress;
    }

    public void setSignInIntent(PendingIntent intent) {
        signInIntent = intent;
    }

}
