/*
 * Records one purchase (credits, price and IAB bundle) and keeps at most one such record in shared
 * preferences under a single key. savePurchaseLog writes the object as JSON, getPurchaseLog parses
 * it back, and removePurchaseLog clears the key, so each save replaces whatever log was there
 * before.
 */
package com.galdano.sdk.models;

import android.content.Context;

import com.google.gson.Gson;
import com.galdano.sdk.utils.PrefsUtil;

/**
 * Class PurchaseLog. Record from purchase log
 *
 */
public class PurchaseLog extends BaseModel {

    // Member Variables
    private long credits;
    private float price;
    private IabBundle iabBundle;

    /**
     * Constructor
     *
     * @param bundle IAB bundle
     */
    public PurchaseLog(long credits, float price, IabBundle bundle) {
        this.credits = credits;
        this.price = price;
        iabBundle = bundle;
    }

    // region Update Log ---------------------------------------------------------------------------
    public static PurchaseLog getPurchaseLog(Context context) {

        // An absent key comes back as the empty default and yields null; otherwise the JSON is
        // parsed with the same field names toString wrote.
        String jsonLog = PrefsUtil.readString(context, "PREFS_GALDANO",
                "PREFS_PURCHASED_IAB_BUNDLE_LOG", "");
        if (!jsonLog.isEmpty())
            return new Gson().fromJson(jsonLog, PurchaseLog.class);
        return null;
    }

    public static void removePurchaseLog(Context context) {
        PrefsUtil.clearPreferencesByKey(context, "PREFS_GALDANO",
                "PREFS_PURCHASED_IAB_BUNDLE_LOG");
    }

    public static void savePurchaseLog(Context context, PurchaseLog purchaseLog) {
        // toString from BaseModel produces the JSON form, including the nested bundle, that
        // getPurchaseLog later parses.
        String jsonLog = purchaseLog.toString();
        PrefsUtil.saveString(context, "PREFS_GALDANO",
                "PREFS_PURCHASED_IAB_BUNDLE_LOG", jsonLog);
    }
    // endregion

    // region Getters &  Setters -------------------------------------------------------------------
    public long getCredits() {
        return credits;
    }

    public IabBundle getIabBundle() {
        return iabBundle;
    }

    public float getPrice() {
        return price;
    }

    public void setCredits(long credits) {
        this.credits = credits;
    }

    public void setIabBundle(IabBundle iabBundle) {
        this.iabBundle = iabBundle;
    }

    public void setPrice(float price) {
        this.price = price;
    }
    // endregion
}
