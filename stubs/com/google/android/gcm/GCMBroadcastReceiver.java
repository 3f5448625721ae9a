// Stand-in for the legacy GCM client library's GCMBroadcastReceiver: not the real library. Passes
// each GCM intent it receives on to the app's <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(GCMRegistrar.toIntentService(context, new Intent(intent)));
    }
}
