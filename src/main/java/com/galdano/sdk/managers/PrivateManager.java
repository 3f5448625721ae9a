package com.galdano.sdk.managers;

import android.content.Context;
import android.content.IntentFilter;

import com.galdano.sdk.models.observers.BackButtonSubject;
import com.galdano.sdk.models.observers.DrawerSubject;
import com.galdano.sdk.models.observers.InternetSubject;
import com.galdano.sdk.models.observers.NotificationSubject;
import com.galdano.sdk.receivers.ConnectionReceiver;
import com.galdano.sdk.utils.CLog;

/**
 * Shared static state: the observer subjects and the current online flag.
 */
public class PrivateManager {

// ------------------------------
// ATTRIBUTES
// ------------------------------

    public static ConnectionReceiver connectionReceiver;

    public static DrawerSubject drawerStatusSubject = new DrawerSubject();

    public static BackButtonSubject backButtonSubject = new BackButtonSubject();

    public static InternetSubject internetStatusSubject = new InternetSubject();

    public static NotificationSubject notifierSubject = new NotificationSubject();

    /**
     * Starts as true, so before any connectivity change arrives the SDK acts as online.
     */
    public static boolean isOnline = true;

// ------------------------------
// PUBLIC METHODS
// ------------------------------

    /**
     * Register the receiver that listens to the status of the network connection.
     *
     * @param context application context
     */
    public static void registerConnectivityBroadcastReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registers whatever receiver is in connectionReceiver at the time of the call.
        context.registerReceiver(connectionReceiver, intentFilter);
        CLog.i("Axeso5", "ConnectionReceiver register");
    }

    /**
     * Observers are notified only when the value flips. Setting the same value twice notifies
     * nobody.
     */
    public static void setIsOnline(boolean newIsOnline) {
        boolean oldIsOnline = PrivateManager.isOnline;
        PrivateManager.isOnline = newIsOnline;

        // Only in case of change of internet status we will notify others
        if (oldIsOnline != newIsOnline) {
            internetStatusSubject.notifyObservers();
        }
    }


    /**
     * Unregister the receiver that listens to the status of the network connection.
     *
     * @param context application context
     */
    public static void unregisterConnectivityBroadcastReceiver(Context context) {
        CLog.i("Axeso5", "ConnectionReceiver UNregister");
        // Unregistering a receiver that is not registered throws IllegalArgumentException. Here a
        // second call only logs a warning.
        try {
            context.unregisterReceiver(connectionReceiver);
        } catch (IllegalArgumentException e) {
            CLog.w("Axeso5", "ConnectionReceiver unable to de-register:" + e.getLocalizedMessage());
        }
    }
}
