package com.galdano.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared Preferences utility class
 */
public class PrefsUtil {
    /**
     * Every read and write opens the named file in MODE_PRIVATE, so only this app's process can
     * access it.
     */
    private static final String TAG = PrefsUtil.class.getSimpleName();

    /**
     * Fallback file used when the preference ID is null or empty. A key saved with a null ID is
     * therefore read back with an empty ID, and vice versa.
     */
    private static final String PREF_SETTINGS_DEFAULT = "PREF_SETTINGS_DEFAULT";

    private static final String CANT_READ_PREF = "Context is null, cannot read preference: ";
    private static final String CANT_WRITE_PREF = "Context is null, cannot write preference: ";

    /**
     * Clear all saved data from preferences
     *
     * @param context   The app {@code Context}
     * @param ownPrefID The particular Shared Preference ID to clear
     */
    public static void clearPreferences(Context context, String ownPrefID) {
        CLog.i(TAG, "clearPreferences(" + ownPrefID + ")");
        if (context != null) {
            // Unlike the other methods, ownPrefID is used exactly as given, with no fallback to
            // the default file. clear() removes every key in that file.
            SharedPreferences mSharedPreferences = context.getSharedPreferences(ownPrefID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.clear();
            // commit() writes to disk synchronously and blocks the calling thread. Its boolean
            // result is ignored, so a failed write goes unreported.
            editor.commit();
        } else {
            CLog.e(TAG, "Content is null, cannot clear preferences");
        }
    }

    /**
     * Clear the saved data for the given key from preferences
     *
     * @param context    The app {@code Context}
     * @param prefID     The particular Shared Preference ID to clear
     * @param preference The particular Shared Preferences key to clear
     */
    public static void clearPreferencesByKey(Context context, String prefID, String preference) {
        CLog.i(TAG, "clearPreferencesByKey(" + prefID + ", " + preference + ")");
        if (prefID == null || prefID.isEmpty()) {
            // Same fallback as the save and read methods, so this removes the key from the file
            // they wrote.
            prefID = PREF_SETTINGS_DEFAULT;
        }
        if (context != null) {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // Removing a key that is not present leaves the file unchanged.
            editor.remove(preference);
            editor.commit();
        } else {
            CLog.e(TAG, "Content is null, cannot clear preferences");
        }
    }

    /**
     * Save a {@code boolean} value in a preference editor
     *
     * @param context   The app {@code Context}
     * @param ownPrefID The particular Shared Preference ID
     * @param key       The name for the preference key
     * @param value     The {@code boolean} value for the preference
     */
    public static void saveBool(Context context, String ownPrefID, String key, boolean value) {
        // With no context, the value is dropped and only an error is logged. The caller gets no
        // failure signal.
        if (context == null) {
            CLog.e(TAG, CANT_WRITE_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // Values are stored with their type. Reading this key through any reader other than
            // readBool throws ClassCastException.
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Save a {@code float} value in a preference editor
     *
     * @param context   The app {@code Context}
     * @param ownPrefID The particular Shared Preference ID
     * @param key       The name for the preference key
     * @param value     The {@code float} value for the preference
     */
    public static void saveFloat(Context context, String ownPrefID, String key, float value) {
        if (context == null) {
            CLog.e(TAG, CANT_WRITE_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // A key saved here must be read with readFloat. readInt on it throws
            // ClassCastException instead of converting.
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    /**
     * Save a {@code int} value in a preference editor
     *
     * @param context   The app {@code Context}
     * @param ownPrefID The particular Shared Preference ID
     * @param key       The name for the preference key
     * @param value     The {@code int} value for the preference
     */
    public static void saveInt(Context context, String ownPrefID, String key, int value) {
        if (context == null) {
            CLog.e(TAG, CANT_WRITE_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * Save a {@code long} value in a preference editor
     *
     * @param context   The app {@code Context}
     * @param ownPrefID The particular Shared Preference ID
     * @param key       The name for the preference key
     * @param value     The {@code long} value for the preference
     */
    public static void saveLong(Context context, String ownPrefID, String key, long value) {
        if (context == null) {
            CLog.e(TAG, CANT_WRITE_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // A value saved with saveInt cannot be read with readLong. Int and long are stored as
            // distinct types, so the mismatch throws ClassCastException.
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * Save a {@code String} value in a preference editor
     *
     * @param context   The app {@code Context}
     * @param ownPrefID The particular Shared Preference ID
     * @param key       The name for the preference key
     * @param value     The {@code String} value for the preference
     */
    public static void saveString(Context context, String ownPrefID, String key, String value) {
        if (context == null) {
            CLog.e(TAG, CANT_WRITE_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // Passing null as value removes the key, so a later readString returns its
            // defaultValue.
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Read a {@code boolean} value with the specified key from Preferences
     *
     * @param context      The app {@code Context}
     * @param ownPrefID    The particular Shared Preference ID
     * @param key          The key with which the preference was saved
     * @param defaultValue The default {@code boolean} in case it was not found in preferences
     * @return the value read or defaultValue
     */
    public static boolean readBool(Context context, String ownPrefID, String key, boolean defaultValue) {
        // defaultValue is returned both when the context is null and when the key is absent.
        // Callers cannot tell the two cases apart.
        boolean value = defaultValue;
        if (context == null) {
            CLog.e(TAG, CANT_READ_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            value = mSharedPreferences.getBoolean(key, defaultValue);
        }
        return value;
    }

    /**
     * Read a {@code float} value with the specified key from Preferences
     *
     * @param context      The app {@code Context}
     * @param ownPrefID    The particular Shared Preference ID
     * @param key          The key with which the preference was saved
     * @param defaultValue The default {@code float} in case it was not found in preferences
     * @return the value read or defaultValue
     */
    public static float readFloat(Context context, String ownPrefID, String key, float defaultValue) {
        float value = defaultValue;
        if (context == null) {
            CLog.e(TAG, CANT_READ_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            value = mSharedPreferences.getFloat(key, defaultValue);
        }
        return value;
    }

    /**
     * Read a {@code int} value with the specified key from Preferences
     *
     * @param context      The app {@code Context}
     * @param ownPrefID    The particular Shared Preference ID
     * @param key          The key with which the preference was saved
     * @param defaultValue The default {@code int} in case it was not found in preferences
     * @return the value read or defaultValue
     */
    public static int readInt(Context context, String ownPrefID, String key, int defaultValue) {
        int value = defaultValue;
        if (context == null) {
            CLog.e(TAG, CANT_READ_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            // getInt throws ClassCastException if the key was saved as another type, for example
            // through saveLong.
            value = mSharedPreferences.getInt(key, defaultValue);
        }
        return value;
    }

    /**
     * Read a {@code long} value with the specified key from Preferences
     *
     * @param context      The app {@code Context}
     * @param ownPrefID    The particular Shared Preference ID
     * @param key          The key with which the preference was saved
     * @param defaultValue The default {@code long} in case it was not found in preferences
     * @return the value read or defaultValue
     */
    public static long readLong(Context context, String ownPrefID, String key, long defaultValue) {
        long value = defaultValue;
        if (context == null) {
            CLog.e(TAG, CANT_READ_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            value = mSharedPreferences.getLong(key, defaultValue);
        }
        return value;
    }

    /**
     * Read a {@code String} value with the specified key from Preferences
     *
     * @param context      The app {@code Context}
     * @param ownPrefID    The particular Shared Preference ID
     * @param key          The key with which the preference was saved
     * @param defaultValue The default {@code String} in case it was not found in preferences
     * @return the String read or defaultValue
     */
    public static String readString(Context context, String ownPrefID, String key, String defaultValue) {
        String value = defaultValue;
        if (context == null) {
            CLog.e(TAG, CANT_READ_PREF + key);
        } else {
            String prefID = ownPrefID;
            if (ownPrefID == null || ownPrefID.isEmpty()) {
                prefID = PREF_SETTINGS_DEFAULT;
            }
            SharedPreferences mSharedPreferences = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
            // Returns defaultValue only when the key is absent. A stored empty string is returned
            // as is.
            value = mSharedPreferences.getString(key, defaultValue);
        }
        return value;
    }
}
