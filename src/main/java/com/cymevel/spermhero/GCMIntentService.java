/*
 * Handles GCM callbacks passed in by GCMBaseIntentService. Registration, unregistration and error
 * callbacks are only logged. Each pushed message becomes a status-bar notification built from its
 * "Title" and "Msg" extras, and tapping it opens MainActivity.
 */
package com.cymevel.spermhero;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    private final String LOG_TAG;

    public GCMIntentService() {
        super(GCM_SENDER_ID);
        this.LOG_TAG = "UNITY_GCM_TEST";
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.d(LOG_TAG, "onError : " + errorId);
    }

    @Override
    @SuppressWarnings("deprecation")
	protected void onMessage(Context context, Intent intent) {
        String title = intent.getStringExtra("Title");
        String msg = intent.getStringExtra("Msg");
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings a running MainActivity to the front and closes the
        // activities above it, rather than stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        Notification notification = new Notification();
        // The full "package:drawable/name" form carries both the type and the package, so those
        // two arguments are null.
        notification.icon = getResources().getIdentifier(context.getPackageName() + ":drawable/app_icon", null, null);
        notification.defaults = Notification.DEFAULT_ALL;
        // The pattern alternates off and on times in milliseconds: wait 100, vibrate 50, wait 100,
        // vibrate 50.
        notification.vibrate = new long[]{100, 50, 100, 50};
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = intent.getStringExtra("value");
        Log.d(LOG_TAG, "Message");
        Log.d(LOG_TAG, intent.getStringExtra("Title"));
        Log.d(LOG_TAG, intent.getStringExtra("Msg"));
        Log.d(LOG_TAG, intent.toString());
        notification.setLatestEventInfo(context, title, msg, pendingIntent);
        // The fixed id 0 means a new message replaces the notification of the one before.
        nManager.notify(0, notification);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.d(LOG_TAG, "onRegistered : " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.d(LOG_TAG, "onUnregistered : " + registrationId);
    }
}
