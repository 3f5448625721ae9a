package com.galdano.sdk.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.galdano.sdk.interfaces.TransferPendingCreditsListener;
import com.galdano.sdk.models.PendingCredits;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.PendingCreditsResponse;
import com.galdano.sdk.models.responses.TransferPendingCreditsResponse;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.PrefsUtil;

import de.greenrobot.event.EventBus;

/**
 * Singleton that caches the last valid pending-credits record as a JSON string in shared
 * preferences, under file PREFS_GALDANO and key PREFS_PENDING_CREDITS. It also drives the transfer
 * request for that record.
 */
public class CreditManager {
    private static final String TAG = "Axeso5";

    public static CreditManager instance;
    private Context mContext;

    private TransferPendingCreditsListener transferPendingCreditsListener;

    //region SINGLETON

    private CreditManager(Context context) {
        this.mContext = context;
    }

    public static void createInstance(Context context) {
        if (instance == null) {
            instance = new CreditManager(context);
        }
    }

    public static CreditManager getInstance() {
        return instance;
    }

    //endregion

    //region METHODS

    private void removePendingCredits() {
        // Clearing the cache makes the next requestPendingCredits call contact the server again.
        PrefsUtil.clearPreferencesByKey(mContext, "PREFS_GALDANO", "PREFS_PENDING_CREDITS");
    }

    private void savePendingCredits(PendingCredits pendingCredits) {
        // A record that fails validateData is not stored, and any earlier cached record stays as
        // it was.
        if (pendingCredits.validateData()) {
            // toString must produce JSON that getPendingCredits can read back with Gson.
            PrefsUtil.saveString(mContext, "PREFS_GALDANO", "PREFS_PENDING_CREDITS",
                    pendingCredits.toString());
        }
    }

    /**
     * Reads only the cache and never the server. Returns null when nothing is stored.
     */
    public PendingCredits getPendingCredits() {
        // Read from prefs
        String jsonString = PrefsUtil.readString(mContext, "PREFS_GALDANO",
                "PREFS_PENDING_CREDITS", "");

        // Parse and return
        return !jsonString.isEmpty() ? new Gson().fromJson(jsonString, PendingCredits.class) : null;
    }

    /**
     * EventBus callback - getPendingCredits method
     * @param response PendingCreditsResponse response
     */
    public void onEventMainThread(PendingCreditsResponse response) {
        CLog.i(TAG, "onEvent callback received: PendingCreditsResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {
            CLog.i(TAG, "Pending credits: " + response.getMessage());

            // Parse and save pending credits
            PendingCredits pendingCredits = new Gson().fromJson(response.getMessage(), PendingCredits.class);
            // The fetched record is only cached; no listener is told about it.
            savePendingCredits(pendingCredits);
        }
        else {
            CLog.e(TAG, response.getMessage());
        }
    }

    /**
     * EventBus callback - transferPendingCredits method
     * @param response TransferPendingCreditsResponse response
     */
    public void onEventMainThread(TransferPendingCreditsResponse response) {
        CLog.i(TAG, "onEvent callback received: TransferPendingCreditsResponse");

        // Only the status is checked. Success reports the cached credits, not anything taken from
        // the response.
        if (BaseResponse.isOk(response)) {
            CLog.i(TAG, "Pending credits have been checked out: " + response.getMessage());

            // Get pending credits
            PendingCredits pendingCredits = getInstance().getPendingCredits();
            // The listener is called and the cache is cleared only when both a cached record and a
            // listener exist. Otherwise the record stays for a later transfer.
            if (pendingCredits != null && transferPendingCreditsListener != null) {
                transferPendingCreditsListener.onSuccess(pendingCredits.getCredits());

                // Remove pending credits
                removePendingCredits();
            }
        }
        else {
            CLog.e(TAG, response.getMessage());

            if (transferPendingCreditsListener != null) {
                transferPendingCreditsListener.onError(response.getMessage());
            }
        }

        // Nullify listener
        transferPendingCreditsListener = null;
    }

    /**
     * Request pending credits
     */
    public void requestPendingCredits() {
        // Make request only if pending credits are missing or they are not valid anymore
        PendingCredits pendingCredits = getPendingCredits();
        // A valid cached record suppresses the request entirely.
        if (pendingCredits == null || !pendingCredits.validateCredits()) {
            // Register for events
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // Request
            RequestManager.getInstance(mContext).getPendingCredits(RequestManager.ENDPOINT_GET_PENDING_CREDITS);
        }
    }

    /**
     * Transfer pending credits
     * @param pendingCredits PendingCredits
     * @param listener TransferPendingCreditsListener
     */
    public void transferPendingCredits(PendingCredits pendingCredits, TransferPendingCreditsListener listener) {
        // Only the transaction id of the argument is sent. On success the listener receives the
        // amount from the cached record, which is read separately from this argument.
        this.transferPendingCreditsListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).transferPendingCredits(pendingCredits.getTransactionId(),
                RequestManager.ENDPOINT_TRANSFER_PENDING_CREDITS);
    }

    /**
     * Unregisters from events and cancels pending requests
     */
    public void unregisterAndCancelRequests() {
        // Unregister
        EventBus.getDefault().unregister(this);

        // Cancel requests
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_GET_PENDING_CREDITS);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_TRANSFER_PENDING_CREDITS);
    }

    //endregion
}
