package com.galdano.sdk.managers;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.gson.Gson;
import com.galdano.sdk.fragments.DrawerMenuFragment;
import com.galdano.sdk.helpers.GoogleClientHelper;
import com.galdano.sdk.models.Session;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.PrefsUtil;

/**
 * Keeps the user session in memory and in the "PREFS_GALDANO" preferences under USER_SESSION. It
 * also holds the social login helpers.
 */
public class SessionManager {

// ------------------------------
// CONSTANTS
// ------------------------------

    private static final String SESSION = "USER_SESSION";

// ------------------------------
// ATTRIBUTES
// ------------------------------

    public static SessionManager instance;

    private Context mContext;
    private Gson gson;
    // Cache local copy of the session information
    private Session mSession;

    public GoogleClientHelper googleHelper;
    public AccessTokenTracker accessTokenTracker;
    public CallbackManager facebookCallbackManager;
    /**
     * Lives only in memory; a new SessionManager starts with false.
     */
    private boolean isGuest;

// ------------------------------
// METHODS
// ------------------------------

    public SessionManager(Context context) {
        this.mContext = context;
        gson = new Gson();
        mSession = null;
        googleHelper = new GoogleClientHelper();
    }

// ------------------------------
// GETTER & SETTER METHODS
// ------------------------------

    /**
     * @param context application context
     */
    public static void createInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
    }

    public static SessionManager getInstance() {
        return instance;
    }

// ------------------------------
// PRIVATE METHODS
// ------------------------------

    private void removeSession() {
        // Clears both the stored copy and the cache, so the next getSession reads the preferences
        // again.
        PrefsUtil.clearPreferencesByKey(mContext, "PREFS_GALDANO", SESSION);
        mSession = null;
    }

// ------------------------------
// PUBLIC METHODS
// ------------------------------

    public void disconnectFacebook() {
        // LoginManager needs the Facebook SDK to be initialized, so it is initialized here when
        // needed.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(mContext);
        }
        LoginManager.getInstance().logOut();
    }

    public void disconnectGooglePlus() {
        // Acts only on a connected client that is not mid-connect; otherwise this does nothing.
        if (googleHelper.googleApiClient != null && !googleHelper.googleApiClient.isConnecting() && googleHelper.googleApiClient.isConnected()) {
            googleHelper.googleApiClient.clearDefaultAccountAndReconnect();
            googleHelper.disconnect();
        }
    }

    /**
     * @return the current local session object, taking it from memory or from the preferences.
     */
    public Session getSession() {
        // Loads from preferences only while the cache is empty. An empty stored string leaves it
        // null, so the next call tries again.
        if (mSession == null) {
            String sessionStr = PrefsUtil.readString(mContext, "PREFS_GALDANO", SESSION, "");
            if (!sessionStr.isEmpty()) {
                mSession = gson.fromJson(sessionStr, Session.class);
            } else {
                mSession = null;
            }
        }
        return mSession;
    }

    /**
     * @return true if the current user is not registered. False otherwise
     */
    public boolean isGuest() {
        return isGuest;
    }

    /**
     * @return true if the current user is registered and she has a valid session, false otherwise.
     */
    public boolean isSessionValid() {
        // Goes through the singleton, not this object, so createInstance must have been called.
        Session session = SessionManager.getInstance().getSession();
        return session != null && session.isSessionValid() && !this.isGuest();
    }

    /**
     * Clears the guest flag and the stored session, and logs out of the social networks.
     */
    public void logout() {
        // The guest flag is reset first, so isSessionValid is false after logout.
        isGuest = false;
        removeSession();

        logoutSocial();
    }

    public void logout(FragmentActivity appCompatActivity, boolean notifyListener) {
        logout();

        // Reset games, remove all views of the stacks and go to the landing screen
        // without back stack.
        GameManager.stopGamePlay(FrameManager.ActiveFrame.GALDANO, DrawerMenuFragment.DrawerAction.CLOSED_LOCKED);
        FrameManager.getInstance().removeMainFrameViews();

        // The listener is optional; it is told only when the caller asks.
        if (notifyListener && GaldanoApiClient.getInstance().getOnUserLogStatusChangeListener() != null) {
            GaldanoApiClient.getInstance().getOnUserLogStatusChangeListener().loggedOut();
        }

        // Landing is loaded without a back stack entry, so Back cannot return to the logged-in
        // screens.
        ScreenManager.loadFragment(appCompatActivity, ScreenManager.ScreenItem.SCREEN_LANDING, null, false);
    }

    public void logoutSocial() {
        disconnectFacebook();
        disconnectGooglePlus();
    }

    /**
     * Revokes the Google+ access of the user and disconnects the client.
     */
    public void revokeGooglePlusAccess() {
        if (googleHelper.googleApiClient != null && !googleHelper.googleApiClient.isConnecting() && googleHelper.googleApiClient.isConnected()) {
            googleHelper.googleApiClient.clearDefaultAccountAndReconnect();
            // Revoking is asynchronous; the callback only logs.
            Plus.AccountApi.revokeAccessAndDisconnect(googleHelper.googleApiClient).setResultCallback(new ResultCallback<Status>() {

                @Override
                public void onResult(Status status) {
                    CLog.i("Axeso5", "Google+ user access revoked");
                }
            });
        }
    }

    /**
     * @param mSession a valid session object, one with a valid session id.
     */
    public void saveSession(Session mSession) {
        // getSession reads this string back with Gson, so Session.toString() must produce the JSON
        // form of Session. The argument must not be null.
        removeSession();
        PrefsUtil.saveString(mContext, "PREFS_GALDANO", SESSION, mSession.toString());
        this.mSession = mSession; // Saving the new session in internal cache
    }

    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }
}
