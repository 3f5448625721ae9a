/*
 * Turns each broadcast it receives into one status-bar notification, titled and worded from the
 * intent's "_Title" and "_Text" extras, that opens MainActivity when tapped.
 */
package com.cymevel.spermhero;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastD extends BroadcastReceiver {
    public String _Text;
    public String _Title;
    String INTENT_ACTION = "android.intent.action.BOOT_COMPLETED";

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        NotificationManager noti = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent for MainActivity
        // instead of adding a new one per broadcast.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The icon is looked up by name at run time, and getIdentifier gives 0 when no such
        // drawable exists.
        int iconId = context.getResources().getIdentifier("push_icon", "drawable", context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(iconId).setTicker("HETT").setWhen(System.currentTimeMillis()).setNumber(1).setContentTitle(intent.getStringExtra("_Title")).setContentText(intent.getStringExtra("_Text")).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setContentIntent(pendingIntent).setAutoCancel(true);
        // The fixed id 1 makes each notification replace the one before it.
        noti.notify(1, builder.build());
    }
}
