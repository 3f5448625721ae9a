// Stand-in for the legacy GCM client library's GCMRegistrar, together with the part Google's
// server plays: not the real library. register() issues a fresh registration id for this app (a
// random UUID), keeps it in the registrar's own SharedPreferences and delivers a REGISTRATION
// intent carrying it to the app's <package>.GCMIntentService; getRegistrationId answers the kept
// id ("" when none).
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String registrationId = "standin-" + UUID.randomUUID();
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PROPERTY_REG_ID, registrationId)
                .commit();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
                .putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        context.startService(toIntentService(context, intent));
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    /** Aims the intent at the app's GCMIntentService, where the GCM client delivers. */
    static Intent toIntentService(Context context, Intent intent) {
        String packageName = context.getPackageName();
        return intent.setClassName(packageName, packageName + ".GCMIntentService");
    }
}
