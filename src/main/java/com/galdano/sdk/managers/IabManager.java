/*
 * Runs bundle purchases in two ways. The first uses the user's backend balance: RequestManager
 * sends the purchase and the reply comes back as an EventBus event. The second uses the in-app
 * billing service: it first lists the items already owned, consumes the item at once if it is
 * owned, and otherwise starts a buy intent whose stored iabPurchaseItemListener consumes it later.
 * After a successful consume, the sale is saved with PurchaseLog and sent to the backend, and the
 * saved log is removed only once the backend confirms it, so logPendingTransactions can resend it.
 * createInstance must run before getInstance, and mService must be set before any billing call.
 */
package com.galdano.sdk.managers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdano.sdk.R;
import com.galdano.sdk.helpers.EncryptionHelper;
import com.galdano.sdk.interfaces.IabConsumeItemListener;
import com.galdano.sdk.interfaces.IabPurchaseItemListener;
import com.galdano.sdk.interfaces.IabPurchasedItemsListener;
import com.galdano.sdk.interfaces.OnPurchaseListener;
import com.galdano.sdk.interfaces.GaldanoBundleListener;
import com.galdano.sdk.models.IabBundle;
import com.galdano.sdk.models.PurchaseLog;
import com.galdano.sdk.models.Session;
import com.galdano.sdk.models.GaldanoBundle;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.LogSaleResponse;
import com.galdano.sdk.models.responses.PurchasedBundleWithAxcResponse;
import com.galdano.sdk.models.responses.GaldanoBundlesResponse;
import com.galdano.sdk.utils.CLog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IabManager {

    private Context mContext;
    /**
     * Set once by createInstance and null until then.
     */
    public static IabManager instance;

    /**
     * The bundle of the purchase in progress. Each purchase method overwrites it, and the event
     * handlers read it back.
     */
    public GaldanoBundle galdanoBundle;
    /**
     * The owned, unconsumed purchase found for galdanoBundle, or null. Its purchase token is what
     * performConsume consumes.
     */
    public IabBundle iabBundle;

    public ServiceConnection mServiceConn;
    /**
     * Neither billing field is assigned in this class, so mService must be bound before
     * purchaseItemUsingIab runs.
     */
    public IInAppBillingService mService;

    /**
     * The pending listener for getGaldanoBundles, cleared after each bundles response.
     */
    private GaldanoBundleListener galdanoBundleListener;

    public OnPurchaseListener axBalancePurchaseItemListener;
    /**
     * Built by performPurchaseUsingIab; its onSuccess starts performConsume and its onError
     * forwards the message. This class builds it but never invokes it.
     */
    public IabPurchaseItemListener iabPurchaseItemListener;

    //region Private Methods

    private IabManager(@NonNull Context context) {

        this.mContext = context;
    }

    /**
     * The developer payload passed to getBuyIntent is the product id with EncryptionHelper's
     * secret appended, then encrypted. The 3 is the billing API version, and the activity receives
     * the buy screen's result with request code 1001. Any exception, for example from a null
     * mService or bundle, is reported to the listener as a purchasing error.
     */
    private void performPurchaseUsingIab(@NonNull final Activity activity, final OnPurchaseListener listener) {

        try {

            this.iabPurchaseItemListener = new IabPurchaseItemListener() {

                @Override
                public void onSuccess() {

                    performConsume(listener);
                }

                @Override
                public void onError(String errorMessage) {

                    if (listener != null) {
                        listener.onError(errorMessage);
                    }
                }
            };

            String encryptedProductId = EncryptionHelper.encrypt(galdanoBundle.getProductId() + EncryptionHelper.getSecret());

            Bundle googlePlayResponse = mService.getBuyIntent(3, mContext.getPackageName(),
                    galdanoBundle.getProductId(), "inapp", encryptedProductId);

            // RESPONSE_CODE 0 is the billing OK result, and only then does the bundle hold a buy
            // intent.
            int response = googlePlayResponse.getInt("RESPONSE_CODE");
            if (response == 0) {

                PendingIntent pendingIntent = googlePlayResponse.getParcelable("BUY_INTENT");

                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
                        new Intent(), 0, 0, 0);

                //A new Activity will be displayed for the user to complete the transaction
            }

        } catch (Exception exception) {
            CLog.e("GameSdk", exception.getMessage());

            if (listener != null) {
                listener.onError(mContext.getString(R.string.error_iab_purchasing_item));
            }
        }
    }

    /**
     * Consumes the purchase token of iabBundle on a background task, so iabBundle must already
     * hold the matching purchase. If it is null, the exception is caught and reported as a consume
     * error.
     */
    private void performConsume(final OnPurchaseListener listener) {

        try {

            ConsumeItemTask consumeItemTask = new ConsumeItemTask(mContext, mService, iabBundle.getPurchaseToken(), new IabConsumeItemListener() {

                @Override
                public void onSuccess() {

                    if (listener != null) {

                        // The sale is saved before it is sent, so if logSale fails the saved log
                        // survives and a later logPendingTransactions call sends it again.
                        PurchaseLog.savePurchaseLog(mContext, new PurchaseLog(
                                galdanoBundle.getCredits(), galdanoBundle.getPrice(), iabBundle));
                        logPendingTransactions();

                        listener.onSuccess(galdanoBundle);
                    }
                }

                @Override
                public void onError(String errorMessage) {

                    if (listener != null) {
                        listener.onError(mContext.getString(R.string.error_iab_consuming_item));
                    }
                }
            });

            consumeItemTask.execute();

        } catch (Exception exception) {
            CLog.e("GameSdk", exception.getMessage());

            if (listener != null) {
                listener.onError(mContext.getString(R.string.error_iab_consuming_item));
            }
        }
    }

    //endregion

    //region Static Methods

    public static void createInstance(Context context) {

        // Repeated calls keep the first instance and its context.
        if (instance == null) {
            instance = new IabManager(context);
        }
    }

    public static IabManager getInstance() {

        return instance;
    }

    /**
     * Scans the list in order and returns the first owned purchase whose product id equals
     * productId, or null when nothing matches or the list is empty.
     */
    public static IabBundle isProductInList(@NonNull String productId,
                                            @NonNull List<IabBundle> iabBundles) {

        for (IabBundle iabBundle : iabBundles) {
            if (iabBundle.getProductId().equals(productId)) {
                return iabBundle;
            }
        }

        return null;
    }

    //endregion

    //region Public Methods

    public void getGaldanoBundles(@NonNull GaldanoBundleListener listener) {

        // When offline the listener fails at once and is not stored, so no later bundles event
        // reaches it.
        if (!PrivateManager.isOnline) {
            listener.onError(mContext.getString(R.string.error_no_internet_signal));
        } else {

            // Only one listener is held. A second call made before the reply replaces the first,
            // and the reply goes to the newer listener.
            this.galdanoBundleListener = listener;

            // Registration is checked first because EventBus throws when the same subscriber is
            // registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            //Send request to backend for getting the list of GaldanoBundles
            RequestManager.getInstance(mContext).getGaldanoBundles(RequestManager.ENDPOINT_GET_GALDANO_BUNDLES);
        }
    }

    /**
     * Sends the saved sale, if there is one, with its credits, price and purchase token. The
     * LogSaleResponse handler deletes the log only on success, and nothing is sent when no log is
     * saved.
     */
    public void logPendingTransactions() {

        PurchaseLog purchaseLog = PurchaseLog.getPurchaseLog(mContext);

        if (purchaseLog != null) {

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            RequestManager.getInstance(mContext).logSale(purchaseLog.getCredits(), purchaseLog.getPrice(),
                    purchaseLog.getIabBundle().getPurchaseToken(), RequestManager.ENDPOINT_LOG_SALE);
        }
    }

    /**
     * The reply arrives in the PurchasedBundleWithAxcResponse handler, which reads the bundle and
     * listener stored here. A second purchase made before that reply replaces both.
     */
    public void purchaseItemUsingBalance(GaldanoBundle galdanoBundle, OnPurchaseListener listener) {

        this.galdanoBundle = galdanoBundle;
        this.axBalancePurchaseItemListener = listener;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //Send purchase item request to backend using the user's available balance
        RequestManager.getInstance(mContext).purchaseBundleWithAxc(galdanoBundle.getProductId(),
                RequestManager.ENDPOINT_PURCHASE_BUNDLE_WITH_AXC);
    }

    /**
     * Asks the billing service for owned in-app items first, because an item that is still owned
     * cannot be bought again until it is consumed. The listener's result comes from the buy or
     * consume path chosen in the callback.
     */
    public void purchaseItemUsingIab(@NonNull final Activity activity,
                                     @NonNull final GaldanoBundle galdanoBundle,
                                     @NonNull final OnPurchaseListener listener) {

        this.galdanoBundle = galdanoBundle;

        GetPurchasedItems getPurchasedItems = new GetPurchasedItems(mContext, mService, new IabPurchasedItemsListener() {

            @Override
            public void onSuccess(List<IabBundle> iabBundles) {

                // Stored in the field so that performConsume can read its purchase token.
                iabBundle = isProductInList(galdanoBundle.getProductId(), iabBundles);

                if (iabBundle == null) {
                    performPurchaseUsingIab(activity, listener);
                } else {
                    //Product is already owned but was not consumed, so consume it now
                    performConsume(listener);
                }
            }

            @Override
            public void onError(String errorMessage) {

                if (listener != null) {
                    listener.onError(errorMessage);
                }
            }
        });

        getPurchasedItems.execute();
    }

    /**
     * Unregisters from all events but cancels only the bundles request. Balance purchases and sale
     * logging still complete, but their replies are no longer received here.
     */
    public void unregisterAndCancelRequests() {

        EventBus.getDefault().unregister(this);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_GET_GALDANO_BUNDLES);
    }

    //endregion

    //region Subscribers

    public void onEventMainThread(GaldanoBundlesResponse response) {

        CLog.i("GameSdk", "onEvent callback received: GaldanoBundlesResponse");

        // EventBus calls this on the main thread for each bundles reply. On success the message
        // holds a JSON array, which Gson parses into GaldanoBundle objects. A parse failure or a
        // failed reply passes the response message to the listener, or a generic error when the
        // response is null.
        if (BaseResponse.isOkAndWellFormed(response)) {

            CLog.i("GameSdk", "Galdano bundles: " + response.getMessage());

            try {

                ArrayList<GaldanoBundle> galdanoBundles;

                Type type = new TypeToken<List<GaldanoBundle>>() {
                }.getType();
                // Gson builds an ArrayList for a List type, so the assignment to an ArrayList
                // variable holds at runtime.
                galdanoBundles = new Gson().fromJson(response.getMessage(), type);

                if (galdanoBundleListener != null) {
                    galdanoBundleListener.onSuccess(galdanoBundles);
                }

            } catch (Exception ex) {

                String error = response != null ? response.getMessage() :
                        mContext.getString(R.string.error_iab_get_bundles);

                CLog.e("GameSdk", error);

                if (galdanoBundleListener != null) {
                    galdanoBundleListener.onError(error);
                }
            }

        } else {

            String error = response != null ? response.getMessage() :
                    mContext.getString(R.string.error_iab_get_bundles);

            CLog.e("GameSdk", error);

            if (galdanoBundleListener != null) {
                galdanoBundleListener.onError(error);
            }
        }

        // Cleared after every reply, so a later reply that nobody requested finds no listener.
        galdanoBundleListener = null;
    }

    public void onEventMainThread(PurchasedBundleWithAxcResponse response) {

        CLog.i("GameSdk", "onEvent callback received: PurchasedBundleWithAxcResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {

            CLog.i("GameSdk", "Purchased bundle using aXcash response: " + response.getMessage());

            // On success the local session balance is reduced by the bundle's axPrice and saved.
            // For example, a balance of 500 and an axPrice of 120 leaves 380.
            Session session = SessionManager.getInstance().getSession();
            long newBalance = session.getUser().getBalance() - galdanoBundle.getAxPrice();
            session.getUser().setBalance(newBalance);
            SessionManager.getInstance().saveSession(session);

            axBalancePurchaseItemListener.onSuccess(galdanoBundle);

        } else {

            // A null response gives an empty error message.
            String error = response != null ? response.getMessage() : "";

            CLog.e("GameSdk", error);

            if (axBalancePurchaseItemListener != null) {
                axBalancePurchaseItemListener.onError(error);
            }
        }

        // Cleared after each reply, so a repeated event cannot notify the caller twice.
        axBalancePurchaseItemListener = null;
    }

    public void onEventMainThread(LogSaleResponse response) {

        CLog.i("GameSdk", "onEvent callback received: LogSaleResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {

            CLog.i("GameSdk", "Purchase log successful: " + response.getMessage());
            // Only a confirmed log is removed. On failure the saved log stays for the next
            // logPendingTransactions call.
            PurchaseLog.removePurchaseLog(mContext);

        } else {

            CLog.e("GameSdk", "Purchase log failed: " + response.getMessage());
        }
    }

    //endregion

    //region Helper Classes

    public static class GetPurchasedItems extends AsyncTask<Void, Void, Bundle> {

        private Context mContext;
        private IInAppBillingService mService;
        private IabPurchasedItemsListener mListener;

        public GetPurchasedItems(Context context, IInAppBillingService service,
                                 IabPurchasedItemsListener listener) {

            this.mContext = context;
            this.mService = service;
            this.mListener = listener;
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            Bundle response = null;
            try {
                response = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);

            } catch (Exception ex) {
                CLog.e("GameSdk", ex.getMessage());
            }
            return response;
        }

        @Override
        protected void onPostExecute(Bundle response) {

            // onPostExecute runs on the main thread. Each entry of INAPP_PURCHASE_DATA_LIST is a
            // purchase JSON string that is parsed into an IabBundle. A missing list still counts
            // as success with an empty list, which makes purchaseItemUsingIab start a new
            // purchase.
            if (response != null && response.getInt("RESPONSE_CODE") == 0) {

                ArrayList<String> iabBundle = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                List<IabBundle> iabBundles = new ArrayList<>();
                if (iabBundle != null) {
                    for (int i = 0; i < iabBundle.size(); i++) {
                        iabBundles.add(IabBundle.gson.fromJson(iabBundle.get(i), IabBundle.class));
                    }
                }

                if (mListener != null) {
                    mListener.onSuccess(iabBundles);
                }

            } else {

                if (mListener != null) {
                    mListener.onError(mContext.getString(R.string.error_iab_get_purchased_items));
                }
            }
        }
    }

    public static class ConsumeItemTask extends AsyncTask<Void, Void, Integer> {

        private Context mContext;
        private IInAppBillingService mService;
        private String mPurchaseToken;
        private IabConsumeItemListener mListener;

        public ConsumeItemTask(Context context, IInAppBillingService service,
                               String purchaseToken, IabConsumeItemListener listener) {

            this.mContext = context;
            this.mService = service;
            this.mPurchaseToken = purchaseToken;
            this.mListener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer response = null;
            try {
                // consumePurchase returns a billing result code, and a thrown exception leaves the
                // result null.
                response = mService.consumePurchase(3, mContext.getPackageName(), mPurchaseToken);

            } catch (Exception ex) {
                CLog.e("GameSdk", ex.getMessage());
            }
            return response;
        }

        @Override
        protected void onPostExecute(Integer response) {

            // Only a code of 0 counts as consumed. A null or any other code reports the consume
            // error string.
            if (response != null && response == 0) {

                if (mListener != null) {
                    mListener.onSuccess();
                }

            } else {

                if (mListener != null) {
                    mListener.onError(mContext.getString(R.string.error_iab_consuming_item));
                }
            }
        }
    }

    //endregion

    //region Debug

    @Deprecated
    public static class GetGooglePlayItems extends AsyncTask<Void, Void, Bundle> {

        private Context mContext;
        private IInAppBillingService mService;

        public GetGooglePlayItems(Context context, IInAppBillingService service) {

            this.mContext = context;
            this.mService = service;
        }

        @Override
        protected Bundle doInBackground(Void... params) {

            // Queries details for a fixed list that holds the same id twice and only logs what
            // comes back. No result is passed to any caller.
            Bundle listResponse = null;

            try {
                ArrayList<String> skuList = new ArrayList<String>();
                skuList.add("fake_product_id");
                skuList.add("fake_product_id");

                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                listResponse = mService.getSkuDetails(3, mContext.getPackageName(), "inapp", querySkus);

            } catch (Exception ex) {
                CLog.e("GameSdk", ex.getMessage());
            }

            return listResponse;
        }

        @Override
        protected void onPostExecute(Bundle listResponse) {

            if (listResponse != null && listResponse.getInt("RESPONSE_CODE") == 0) {

                ArrayList<String> responseList = listResponse.getStringArrayList("DETAILS_LIST");

                CLog.i("GameSdk", "Found items: " + responseList.size());

                for (String item : responseList) {
                    CLog.i("GameSdk", "Item: " + item);
                }
            }
        }
    }

    //endregion
}
