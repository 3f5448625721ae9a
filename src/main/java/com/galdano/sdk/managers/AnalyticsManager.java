package com.galdano.sdk.managers;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galdano.sdk.R;
import com.galdano.sdk.utils.CLog;

import java.io.InputStream;
import java.util.Properties;

public class AnalyticsManager {

    // Page View Parameters
    public static final String GA_PAGE_MENU = "Menu";
    public static final String GA_PAGE_GAMES = "Games";
    public static final String GA_PAGE_COMMUNITY = "Community";
    public static final String GA_PAGE_FRIENDS_LIST = "Friends list";
    public static final String GA_PAGE_FRIEND = "Friend";
    public static final String GA_PAGE_ABOUT = "About";
    public static final String GA_PAGE_PROFILE = "Profile";
    //Landing
    public static final String GA_PAGE_LANDING = "Landing";
    public static final String GA_PAGE_SIGN_IN = "Sign In";
    public static final String GA_PAGE_SIGN_UP = "Sign Up";
    public static final String GA_PAGE_SIGN_UP_AXESO = "Sign Up Axeso";
    public static final String GA_PAGE_FORGOT_PASSWORD = "Forgot Password";

    // Event Parameters
    public static final String GA_ACTION_CLICK = "Click";
    public static final String GA_ACTION_SHOW = "Show";
    public static final String GA_ACTION_GO_TO_STORE = "Go to store";
    public static final String GA_ACTION_PURCHASE = "Purchase";
    public static final String GA_ACTION_LAUNCH_APP = "Launch app";
    public static final String GA_ACTION_LAUNCH_WEB = "Launch web";

    // Custom Dimension Parameters
    public static final String GA_PARAM_GAME_ID = "gameId";
    public static final String GA_PARAM_GAME_NAME = "gameName";

    public static final String GA_CATEGORY_ADMOB = "AdMob";

    // Labels
    public static final String GA_LABEL_GUEST = "Guest";
    public static final String GA_LABEL_FACEBOOK = "Facebook";
    public static final String GA_LABEL_GOOGLE = "Google+";
    public static final String GA_LABEL_AXESO_SIGNIN = "Axeso sign in";
    public static final String GA_LABEL_AXESO_SIGNUP = "Axeso sign up";
    public static final String GA_LABEL_FORGOT_PASSWORD = "Password";
    public static final String GA_LABEL_FORGOT_USERNAME = "Username";
    public static final String GA_LABEL_BUNDLE = "Bundle";
    public static final String GA_LABEL_OPEN_MESSENGER = "Open Messenger";
    public static final String GA_LABEL_LOGOUT = "Logout";
    public static final String GA_LABEL_BACK_TO_GAME = "Back to game";


    /**
     * The default tag used in the properties
     */
    private static final String DEFAULT_TAG = "default";

    private static Tracker tracker;

    /**
     * In dry-run mode hits are built but not dispatched to Google Analytics.
     */
    public static void debugGA(Context context, boolean activate) {
        GoogleAnalytics.getInstance(context).setDryRun(activate);
    }

    public static void enableGA(Context context, boolean enableDisable) {
        GoogleAnalytics.getInstance(context).setAppOptOut(!enableDisable);
    }

    /**
     * Get the GA tracker
     *
     * @param context {Context} The context
     * @return {Tracker} The GA tracker
     */
    public static synchronized Tracker getTracker(Context context) {
        // Built once from the ga_tracker XML configuration, so the fields set on it (the user id)
        // go with every later hit.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.ga_tracker);
        }
        return tracker;
    }

    /**
     * Set the user ID
     *
     * @param context {Context} The context
     * @param xUserId {String} The user id
     */
    public static void setGaTrackerUserId(Context context, String xUserId) {
        Tracker tracker = getTracker(context);
        tracker.set("&uid", xUserId);
    }

    /**
     * Get the value of the key in the properties file
     *
     * @param context {Context} The context
     * @param tag     {String} The analytics tag
     * @return {String} The value in the properties file, the default value if not found,
     * or an empty string if the file can't be read
     */
    private static String getValueByKey(Context context, String tag) {

        String result = "";
        AssetManager am = context.getAssets();
        // The properties asset is opened and parsed again on every call; nothing is cached.
        try (InputStream inputStream = am.open("analytics.properties")) {

            Properties properties = new Properties();
            properties.load(inputStream);
            if (properties.getProperty(tag) != null) {
                result = properties.getProperty(tag);

            } else {
                // Return the default key
                result = properties.getProperty(DEFAULT_TAG);
            }

        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get the empty-string result.
            CLog.e("Axeso5", e.getMessage());
        }

        return result;

    }

    /**
     * Tracker analytics to bring our GA tracker to life
     */
    public static void startSession(final Context context) {

        Tracker mTracker = getTracker(context);
        // setNewSession makes this view hit start a new Google Analytics session.
        mTracker.send(new HitBuilders.AppViewBuilder()
                .setNewSession()
                .build());

    }

    /**
     * Event distribution tracking
     *
     * @param context  {Context} The context
     * @param category {String} The event category
     * @param action   {String} The event action
     * @param label    {String} The event  label
     * @param value    {long} The value of the event
     */
    public static void trackEvent(@NonNull final Context context, @NonNull final String category,
                                  @NonNull final String action, final String label, final long value) {

        Tracker mTracker = getTracker(context);
        // Game id and name are sent both as named fields and as custom dimensions 1 and 2; those
        // indexes must match the dimensions configured in Google Analytics.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .set(GA_PARAM_GAME_ID, GaldanoApiClient.getGameId())
                .set(GA_PARAM_GAME_NAME, GaldanoApiClient.getGameName())
                .setCustomDimension(1, GaldanoApiClient.getGameId())
                .setCustomDimension(2, GaldanoApiClient.getGameName())
                .build());
    }

    public static void trackCustomEvent(@NonNull final Context context, @NonNull final String code, final String deviceTimeStamp, final long value) {

        // The property value is pipe-separated category|action|label; split takes a regex, hence
        // the escaped pipe. Example: "Shop|Buy|Item-" with deviceTimeStamp "42" sends label "Item-42".
        String[] keysProperty = getValueByKey(context, code).split("\\|");
        // Any other part count, including the single empty part from an unreadable file, sends no
        // event.
        if (keysProperty.length == 3) {
            AnalyticsManager.trackEvent(context, keysProperty[0], keysProperty[1], keysProperty[2] + (deviceTimeStamp == null ? "" : deviceTimeStamp), value);
        } else if (keysProperty.length == 2) {
            // With two parts, the deviceTimeStamp argument becomes the label as is, possibly null.
            AnalyticsManager.trackEvent(context, keysProperty[0], keysProperty[1], deviceTimeStamp, value);
        }
    }
    /**
     * Page view tracking
     *
     * @param context    {Context} The context
     * @param screenName {String} The page/screen name to track
     */
    public static void trackPageView(@NonNull final Context context, @NonNull final String screenName) {

        Tracker mTracker = getTracker(context);
        // Screen name and game fields are set on the tracker, so the view hit picks them up from
        // there.
        mTracker.setScreenName(screenName);
        mTracker.set(GA_PARAM_GAME_ID, GaldanoApiClient.getGameId());
        mTracker.set(GA_PARAM_GAME_NAME, GaldanoApiClient.getGameName());
        mTracker.send(new HitBuilders.AppViewBuilder()
                .setCustomDimension(1, GaldanoApiClient.getGameId())
                .setCustomDimension(2, GaldanoApiClient.getGameName())
                .build());
    }
}
