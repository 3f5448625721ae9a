package com.galdano.sdk.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ClientSettings {

    /**
     * Key for the metadata that tells whether guest users are allowed
     */
    public static final String PROPERTY_ALLOW_GUEST_USERS = "com.galdano.sdk.allowGuestUsers";

    /**
     * Key for the metadata of the id of our game
     */
    public static final String PROPERTY_GAME_ID = "com.galdano.sdk.gameId";

    /**
     * Key for the metadata of the name of our game
     */
    public static final String PROPERTY_GAME_NAME = "com.galdano.sdk.gameName";

    /**
     * Key for the metadata of the key for Google API
     */
    public static final String PROPERTY_GOOGLE_API_KEY = "com.galdano.sdk.googleApiKey";

    /**
     * Key to determine whether we are in a development mode
     */
    public static final String PROPERTY_DEVELOPMENT_MODE = "com.galdano.sdk.developmentMode";

    /**
     * Key for the metadata of the in-app billing key
     */
    public static final String PROPERTY_IN_APP_BILLING_KEY = "com.galdano.sdk.inAppBillingKey";

    /**
     * This method gets a boolean value from the manifest; returns true if there is no metadata
     * and false if the package can't be found
     *
     * @param context Our current context
     * @param meteDataKey Key that contains the boolean value
     * @return Our boolean value from the manifest
     */
    public static boolean getBooleanMetadata (final Context context, final String meteDataKey) {

        // Stays false when the app's own package cannot be resolved.
        boolean booleanValue = false;
        try {
            // GET_META_DATA is required; without it metaData is not populated.
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // A bundle that lacks this key yields false, Bundle.getBoolean's default.
                booleanValue = ai.metaData.getBoolean(meteDataKey);
            } else {
                // No metadata bundle at all counts as allowed, unlike a missing key.
                booleanValue = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // We have not found the value in the manifest
        }

        return booleanValue;
    }

    /**
     * This method gets a String value from the manifest
     *
     * @param context Our current context
     * @param meteDataKey Key that contains the String value
     * @return Our String value from the manifest
     */
    public static String getStringMetadata (final Context context, final String meteDataKey) {

        String stringMetaData = null;

        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // Null when the key is missing or its value is not a String, such as a numeric
                // manifest value.
                stringMetaData = ai.metaData.getString(meteDataKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            //  We have not found the value in the manifest
        }

        return stringMetaData;
    }
}
