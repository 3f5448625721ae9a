package com.galdano.sdk.gcm;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.models.responses.GcmResponse;
import com.galdano.sdk.secure.Store;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Constants;
import com.galdano.sdk.utils.PrefsUtil;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.greenrobot.event.EventBus;

/**
 * Registration of the device for push notifications (GCM). The result is posted on the EventBus
 * as a {@link GcmResponse}.
 */
public class GcmUtil {

// ------------------------------
// CONSTANTS
// ------------------------------

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    // Status posted when no registration id could be obtained
    private static final int RESPONSE_GCM_FAILED = 400;

// ------------------------------
// ATTRIBUTES
// ------------------------------

    private static GcmUtil instance;

// ------------------------------
// METHODS
// ------------------------------

    private GcmUtil() {
    }

    public static GcmUtil getInstance() {
        if (instance == null) {
            instance = new GcmUtil();
        }
        return instance;
    }

    /**
     * Checks if Google Play services is available. If it is not, the user is offered to install or
     * update it when that is possible.
     *
     * @param activity current activity
     * @return true if Google Play services is available
     */
    public boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                CLog.w("Axeso5", "Google Play services is not available, no push notifications");
            }
            return false;
        }
        return true;
    }

    /**
     * Registers the device with GCM off the main thread. A registration id is stored in the
     * preferences (PREFS_GALDANO / PREF_KEY_GCM_REG_ID) and a GcmResponse with RESPONSE_OK and
     * "true" is posted; otherwise a GcmResponse with a failure status is posted.
     *
     * @param context application context
     */
    public void requestGcmRegistrationId(Context context) {
        final Context appContext = context.getApplicationContext();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String senderId = Store.get().getSecureString(Store.GOOGLE_GCM_PROJECT_NUMBER);
                    GCMRegistrar.register(appContext, senderId);
                    return GCMRegistrar.getRegistrationId(appContext);
                } catch (Exception e) {
                    CLog.e("Axeso5", "GCM registration failed: " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                if (registrationId != null && !registrationId.isEmpty()) {
                    CLog.i("Axeso5", "GCM registration id: " + registrationId);
                    PrefsUtil.saveString(appContext, "PREFS_GALDANO", Constants.PREF_KEY_GCM_REG_ID, registrationId);
                    EventBus.getDefault().post(new GcmResponse(RequestManager.RESPONSE_OK, "true"));
                } else {
                    EventBus.getDefault().post(new GcmResponse(RESPONSE_GCM_FAILED, "false"));
                }
            }
        }.execute();
    }
}
