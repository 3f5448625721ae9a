package com.galdano.sdk.managers;

import android.app.Activity;
import android.content.Context;

import com.galdano.sdk.R;
import com.galdano.sdk.gcm.GcmUtil;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.DeviceActivationResponse;
import com.galdano.sdk.models.responses.GcmResponse;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.PrefsUtil;

import de.greenrobot.event.EventBus;

/**
 * Two-step device setup: GCM registration, then activation in the backend. Each step's success is
 * kept as a flag in the "PREFS_GALDANO" preferences.
 */
public class RegistrationManager {

// ------------------------------
// ATTRIBUTES
// ------------------------------

    public static RegistrationManager instance;

    private Context mContext;

// ------------------------------
// METHODS
// ------------------------------

    private RegistrationManager(Context mContext) {
        this.mContext = mContext;
    }

// ------------------------------
// GETTER & SETTER METHODS
// ------------------------------

    public static RegistrationManager getInstance(Context context) {
        if (instance == null) {
            instance = new RegistrationManager(context);
        }
        return instance;
    }

    /* ***************************************************** */

    /**
     * @param context application context
     * @return true if the device and game has been activated in the Axeso5 backend, also if the device
     * has been updated receiving any gcm registration id. False otherwise
     */
    public static boolean isDeviceFullyRegistered(Context context) {
        // Both stored flags must be true. Either one missing gives false.
        boolean isDeviceRegisteredForPush =
                PrefsUtil.readBool(context, "PREFS_GALDANO", "com.galdano.sdk.PREF_IS_DEVICE_REGISTERED_FOR_PUSH", false);
        boolean isDeviceActivated =
                PrefsUtil.readBool(context, "PREFS_GALDANO", "com.galdano.sdk.PREF_IS_DEVICE_ACTIVATED", false);

        return isDeviceActivated && isDeviceRegisteredForPush;
    }

// ------------------------------
// PRIVATE METHODS
// ------------------------------

    private void performAxesoActivation() {
        // When offline nothing is sent and no retry happens here. Subscribing before the request
        // makes sure the response handler is in place.
        if (PrivateManager.isOnline) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            RequestManager.getInstance(mContext).activateDevice(RequestManager.ENDPOINT_DEVICE_ACTIVATION);
        }
    }

    private void performGcmRegistration(Activity activity) {
        // If the internet is not working, we will not even continuing with the registration
        if (PrivateManager.isOnline && GcmUtil.getInstance().checkPlayServices(activity)) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            GcmUtil.getInstance().requestGcmRegistrationId(mContext);
        }
    }

// ------------------------------
// PUBLIC METHODS
// ------------------------------

    public void onEventMainThread(DeviceActivationResponse response) {
        CLog.i("Axeso5", "onEvent callback received: DeviceActivationResponse");

        if (BaseResponse.isOk(response)) {
            CLog.i("Axeso5", "The device/game has been activated in the Axeso5 backend");
            PrefsUtil.saveBool(mContext, "PREFS_GALDANO", "com.galdano.sdk.PREF_IS_DEVICE_ACTIVATED", true);
        } else {
            CLog.e("Axeso5", "Axeso5 activation failed: " + (response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed)));
        }
    }

    public void onEventMainThread(GcmResponse response) {
        CLog.i("Axeso5", "onEvent callback received: GcmResponse");
        if (BaseResponse.isOkAndWellFormed(response)) {
            CLog.i("Axeso5", "The GCM registration id has been successful: " + response.getMessage());
            // Boolean.valueOf gives true only for "true" in any case, so any other message stores
            // false.
            PrefsUtil
                    .saveBool(mContext, "PREFS_GALDANO", "com.galdano.sdk.PREF_IS_DEVICE_REGISTERED_FOR_PUSH", Boolean.valueOf(response.getMessage()));
        }

        // Whatever the result of the GCM registration is, we will try the axeso registration
        performAxesoActivation();
    }

    /**
     * If push is not registered, GCM comes first and activation follows from the GcmResponse
     * handler. Otherwise activation runs only when the device is not yet activated. The condition
     * below holds exactly when isDeviceActivated is false.
     */
    public void registerDevice(Activity activity) {
        // Check if we need to register our device against the GCM system and the Axeso backend
        // or just the second one
        boolean isDeviceRegisteredForPush =
                PrefsUtil.readBool(mContext, "PREFS_GALDANO", "com.galdano.sdk.PREF_IS_DEVICE_REGISTERED_FOR_PUSH", false);
        boolean isDeviceActivated =
                PrefsUtil.readBool(mContext, "PREFS_GALDANO", "com.galdano.sdk.PREF_IS_DEVICE_ACTIVATED", false);

        if (!isDeviceRegisteredForPush) {
            performGcmRegistration(activity);
        } else {
            if (!isDeviceActivated || (!isDeviceActivated && isDeviceRegisteredForPush)) {
                performAxesoActivation();
            }
            // At this moment, both should be true, so no need for the last case there
        }
    }

    /**
     * Cancels only the activation request; a GCM request is left running.
     */
    public void unregisterAndCancelRequests() {
        EventBus.getDefault().unregister(this);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_DEVICE_ACTIVATION);
    }
}
