package com.galdano.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.galdano.sdk.managers.PrivateManager;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Connectivity;

/**
 * ConnectionReceiver is a broadcast receiver which tracks network connectivity
 */
public class ConnectionReceiver extends BroadcastReceiver {
    public static final String TAG = ConnectionReceiver.class.getSimpleName();

    /**
     * Seeds the online flag from the current network state, so it holds a value before the first
     * connectivity broadcast arrives.
     */
    public ConnectionReceiver(Context context) {
        if (Connectivity.isConnected(context)) {
            // initial status true
            PrivateManager.setIsOnline(true);
        } else {
            // initial status false
            PrivateManager.setIsOnline(false);
        }
    }

    /**
     * implement broadcast receiver
     * @see BroadcastReceiver
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = Connectivity.getNetworkInfo(context);

        if (!Connectivity.isConnected(context)) {
            CLog.w(TAG, "No internet connection");
            PrivateManager.setIsOnline(false);
        } else if (!Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
            /**
             * Slow connection is considered as online
             */

            // slow connection
            CLog.w(TAG, "Internet connection is slow");
            PrivateManager.setIsOnline(true);
        } else {
            // With a fast connection the flag is only written when it was false, so repeated
            // broadcasts while online change nothing and log nothing.
            if (!PrivateManager.isOnline) {
                // Connection is back
                CLog.i(TAG, "Back online");
                PrivateManager.setIsOnline(true);
            }
        }
    }
}
