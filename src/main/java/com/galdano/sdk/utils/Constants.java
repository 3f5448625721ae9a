/*
 * Holds the program's fixed values in one class of static fields: sign-up length limits, keys for
 * arguments, broadcasts, notification extras and preferences, billing settings, page sizes, screen
 * density names, aspect ratios and numeric country ids. Most fields are constants, but LOG can be
 * changed at runtime; CLog checks it before its debug, info, verbose and warning calls, while its
 * error calls always log. PrefsUtil logs through CLog, so turning LOG off hides its info messages
 * but not its error messages about a null Context.
 */
package com.galdano.sdk.utils;

import java.util.Arrays;
import java.util.List;

public class Constants {

    // TODO: check this for release!
    public static boolean LOG = true;

    // global variables
    public static final String TAG = "Axeso5";

    /**
     * Sign-up limits counted in characters: a username between 4 and 12, and a password of exactly
     * 6.
     */
    public static final int SIGN_UP_MINIMUM_USERNAME_LENGTH = 4;
    public static final int SIGN_UP_MAXIMUM_USERNAME_LENGTH = 12;
    public static final int SIGN_UP_REQUIRED_PASSWORD_LENGTH = 6;

    // fragments constants
    public static final String ARG_IS_DRAWER_OPEN = "com.galdano.sdk.ARG_IS_DRAWER_OPEN";
    /**
     * Every argument key starts with the package prefix, so it stays distinct from keys that other
     * components place in the same Bundle or Intent.
     */
    public static final String ARG_SECTION = "com.galdano.sdk.ARG_SECTION";
    public static final String ARG_IS_INNER_FRAGMENT = "com.galdano.sdk.ARG_IS_INNER_FRAGMENT";
    public static final String ARG_BUNDLE = "com.galdano.sdk.ARG_BUNDLE";
    public static final String ARG_CAN_GO_BACK = "com.galdano.sdk.ARG_CAN_GO_BACK";
    public static final String ARG_SHOW_BACK_NAVIGATION = "com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION";
    public static final String ARG_GOOGLE_USER_ID = "com.galdano.sdk.ARG_GOOGLE_USER_ID";
    public static final String ARG_GOOGLE_TOKEN = "com.galdano.sdk.ARG_GOOGLE_TOKEN";
    public static final String ARG_PAGE_TITLE = "com.galdano.sdk.ARG_PAGE_TITLE";
    public static final String ARG_SHOW_TOOLBAR = "com.galdano.sdk.ARG_SHOW_TOOLBAR";
    public static final String ARG_USER = "com.galdano.sdk.ARG_USER";
    public static final String ARG_URL = "com.galdano.sdk.ARG_URL";
    public static final String ARG_GAME_ID = "com.galdano.sdk.ARG_GAME_ID";
    public static final String ARG_GAME_DATA = "com.galdano.sdk.ARG_GAME_DATA";
    public static final String ARG_GAME_TITLE = "com.galdano.sdk.ARG_GAME_TITLE";
    public static final String ARG_YOUTUBE_ID = "com.galdano.sdk.ARG_YOUTUBE_ID";

    // broadcast constants
    public static final String BROADCAST_MESSAGE = "com.galdano.sdk.BROADCAST_MESSAGE";
    /**
     * Broadcast action names; a receiver gets a broadcast only when its filter uses exactly the
     * same string.
     */
    public static final String BROADCAST_ERROR_MESSAGE = "com.galdano.sdk.BROADCAST_ERROR_MESSAGE";
    public static final String BROADCAST_UNAUTHORIZED = "com.galdano.sdk.BROADCAST_UNAUTHORIZED";

    public static final String AXESO5_WEBSITE = "http://www.axeso5.com/";

    public static final String AXESO5_MESSENGER_PACKAGE_NAME = "com.axeso5.messenger";

    // IAB
    public static final int IAB_API_VERSION = 3;
    public static final int IAB_RESPONSE_CODE = 1001;

    /**
     * Page sizes for friend lists: 10 items in the short list and 20 in the full list.
     */
    public static final int FRIENDS_BY_PAGE_SMALL_LIST = 10;
    public static final int FRIENDS_BY_PAGE_FULL_LIST = 20;

    /**
     * These names are spelled the same as Android's screen density resource qualifiers.
     */
    public static final String XXXHDPI = "xxxhdpi";
    public static final String XXHDPI = "xxhdpi";
    public static final String XHDPI = "xhdpi";
    public static final String HDPI = "hdpi";
    public static final String MDPI = "mdpi";
    public static final String LDPI = "ldpi";

    // desired ratio is 16:9
    public static final int RATIO_PANORAMIC_WIDTH = 16;
    /**
     * Example: a view 1600 wide gets a height of 1600 * 9 / 16 = 900.
     */
    public static final int RATIO_PANORAMIC_HEIGHT = 9;

    // desired ratio is 11:4
    public static final int RATIO_ULTRA_PANAVISION_WIDTH = 11;
    /**
     * Example: a view 1100 wide gets a height of 1100 * 4 / 11 = 400.
     */
    public static final int RATIO_ULTRA_PANAVISION_HEIGHT = 4;

    // desired ratio is 4:3
    public static final int RATIO_SQUARED_WIDTH = 4;
    /**
     * Despite the name, this ratio is 4:3, not square. Example: a width of 800 gives a height of
     * 800 * 3 / 4 = 600.
     */
    public static final int RATIO_SQUARED_HEIGHT = 3;

    /**
     * A step of 0.5 gives two steps per whole unit, so ratings fall on 0, 0.5, 1.0, 1.5 and so on.
     */
    public static final float RATING_BAR_GRANULARITY = 0.5f;

    public static final int DRAWER_DELAY = 200;

    // push notifications
    public static final String INTENT_FILTER_PUSH_NOTIFICATION = "com.galdano.sdk.gcm.DISPLAY_MESSAGE";
    /**
     * Unlike the other keys, these extra keys have no package prefix.
     */
    public static final String NOTIFICATION_EXTRA_MESSAGE = "message";
    public static final String NOTIFICATION_EXTRA_TYPE = "type";
    // key for the registration ID (regId) stored in {@code SharedPreferences}
    public static final String PREF_KEY_GCM_REG_ID = "PREF_KEY_GCM_REG_ID";
    // key for the stored app version code
    public static final String PREF_KEY_GCM_APP_VERSION = "PREF_KEY_GCM_APP_VERSION";
    // whether the device is already activated
    public static final String PREF_IS_DEVICE_ACTIVATED = "com.galdano.sdk.PREF_IS_DEVICE_ACTIVATED";
    // whether the device is already registered for push notifications
    public static final String PREF_IS_DEVICE_REGISTERED_FOR_PUSH = "com.galdano.sdk.PREF_IS_DEVICE_REGISTERED_FOR_PUSH";

    // social login
    public static final String GOOGLE_PLUS_SCOPE = "email profile";
    /**
     * Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException. The final modifier does not stop set() from replacing an
     * element.
     */
    public static final List<String> FACEBOOK_PERMISSIONS_READ = Arrays.asList("public_profile", "email");

    // shared preferences
    public static final String PREFS_PENDING_CREDITS = "PREFS_PENDING_CREDITS";
    /**
     * Preference file names and keys, meant for the ownPrefID and key parameters of PrefsUtil.
     * PrefsUtil uses its default file when the file ID is null or empty.
     */
    public static final String PREFS_PURCHASED_IAB_BUNDLE_LOG = "PREFS_PURCHASED_IAB_BUNDLE_LOG";
    public static final String PREFS_GAMES_FILTERS = "com.galdano.sdk.PREFS_GAMES_FILTERS";
    public static final String PREFS_GAMES_FILTERS_TIMESTAMP = "com.galdano.sdk.PREFS_GAMES_FILTERS_TTL";
    public static final String PREFS_GALDANO = "PREFS_GALDANO";
    public static final String PREFS_MENU_NOTIFICATIONS = "com.galdano.sdk.PREFS_MENU_NOTIFICATIONS";
    public static final String PREFS_MENU_NOTIFICATIONS_TIMESTAMP = "com.galdano.sdk.PREFS_MENU_NOTIFICATIONS_TIMESTAMP";

    /**
     * Country ids are not consecutive and do not follow alphabetical order (Argentina 1, Bolivia
     * 4, Brazil 28). Map them explicitly rather than by list position or arithmetic.
     */
    public static final int COUNTRY_ARGENTINA = 1;
    public static final int COUNTRY_BOLIVIA = 4;
    public static final int COUNTRY_BRAZIL = 28;
    public static final int COUNTRY_CHILE = 5;
    public static final int COUNTRY_COLOMBIA = 6;
    public static final int COUNTRY_COSTA_RICA = 7;
    public static final int COUNTRY_CUBA = 8;
    public static final int COUNTRY_DOMINICAN_REPUBLIC = 23;
    public static final int COUNTRY_ECUADOR = 10;
    public static final int COUNTRY_EL_SALVADOR = 11;
    public static final int COUNTRY_GUATEMALA = 13;
    public static final int COUNTRY_HONDURAS = 16;
    public static final int COUNTRY_MEXICO = 18;
    public static final int COUNTRY_NICARAGUA = 19;
    public static final int COUNTRY_OTHERS = 26;
    public static final int COUNTRY_PANAMA = 20;
    public static final int COUNTRY_PARAGUAY = 21;
    public static final int COUNTRY_PERU = 22;
    public static final int COUNTRY_PUERTO_RICO = 27;
    public static final int COUNTRY_SPAIN = 29;
    public static final int COUNTRY_URUGUAY = 24;
    public static final int COUNTRY_VENEZUELA = 25;
}
