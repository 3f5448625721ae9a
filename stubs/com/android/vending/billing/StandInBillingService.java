// Stand-in for the Play Store's in-app billing service (the service side of IInAppBillingService):
// not the real library. It answers unpaid: it knows the products set with addProduct, holds no
// purchase, and its buyer never pays. getBuyIntent answers RESPONSE_CODE 0 with a BUY_INTENT; the
// purchase screen that intent stands for is ended with endPurchase(buyIntent), whose PurchaseResult
// (RESULT_CANCELED, RESPONSE_CODE 1 "user canceled") the host hands to the onActivityResult of the
// activity that started the intent. consumePurchase of a purchase it never sold answers 8 (item not
// owned). Its sold purchases (sales) and the buyer's decision (checkout) are protected so a test
// can extend them; nothing here sells.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** Action of the intent inside each BUY_INTENT (the Play Store's purchase screen). */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    /** What started a purchase screen: the arguments of getBuyIntent. */
    public static final class PurchaseRequest {
        public final String packageName;
        public final String sku;
        public final String type;
        public final String developerPayload;

        PurchaseRequest(String packageName, String sku, String type, String developerPayload) {
            this.packageName = packageName;
            this.sku = sku;
            this.type = type;
            this.developerPayload = developerPayload;
        }
    }

    /** How a purchase screen ended: the resultCode and data its starter's onActivityResult gets. */
    public static final class PurchaseResult {
        public final int resultCode;
        public final Intent data;

        public PurchaseResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /** A sold purchase: its INAPP_PURCHASE_DATA JSON and INAPP_DATA_SIGNATURE. */
    public static final class Sale {
        public final String packageName;
        public final String sku;
        public final String purchaseToken;
        public final String purchaseData;
        public final String signature;

        public Sale(String packageName, String sku, String purchaseToken, String purchaseData, String signature) {
            this.packageName = packageName;
            this.sku = sku;
            this.purchaseToken = purchaseToken;
            this.purchaseData = purchaseData;
            this.signature = signature;
        }
    }

    protected final Context context;

    /** Purchases sold and not consumed yet, by purchase token (always empty here). */
    protected final Map<String, Sale> sales = new LinkedHashMap<>();

    private final Map<String, String[]> products = new LinkedHashMap<>();
    private final Map<PendingIntent, PurchaseRequest> openPurchases = new HashMap<>();
    private int nextRequestCode;

    public StandInBillingService(Context context) {
        this.context = context;
    }

    /** Puts an in-app product on sale (price as the store shows it, e.g. "$0.99"). */
    public synchronized void addProduct(String sku, String title, String price) {
        products.put(sku, new String[]{title, price});
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle response = new Bundle();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null) {
            response.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_DEVELOPER_ERROR);
            return response;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            String[] product = products.get(sku);
            if (product != null && "inapp".equals(type)) {
                try {
                    details.add(new JSONObject()
                            .put("productId", sku)
                            .put("type", type)
                            .put("title", product[0])
                            .put("price", product[1])
                            .toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        response.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        response.putStringArrayList("DETAILS_LIST", details);
        return response;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent purchaseScreen = new Intent(ACTION_PURCHASE)
                .putExtra("packageName", packageName)
                .putExtra("sku", sku)
                .putExtra("type", type);
        PendingIntent buyIntent = PendingIntent.getActivity(context, nextRequestCode++, purchaseScreen,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        openPurchases.put(buyIntent, new PurchaseRequest(packageName, sku, type, developerPayload));

        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        response.putParcelable("BUY_INTENT", buyIntent);
        return response;
    }

    /**
     * Ends the purchase screen that the given BUY_INTENT started, as its user leaving it would.
     * Each BUY_INTENT ends once.
     */
    public synchronized PurchaseResult endPurchase(PendingIntent buyIntent) {
        PurchaseRequest request = openPurchases.remove(buyIntent);
        if (request == null) {
            throw new IllegalArgumentException("Not an open BUY_INTENT of this service: " + buyIntent);
        }
        return checkout(request);
    }

    /**
     * The buyer's decision on the purchase screen. This buyer never pays: the screen ends with
     * RESULT_CANCELED. A subclass that sells adds a Sale to sales and answers RESULT_OK with
     * RESPONSE_CODE, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE.
     */
    protected PurchaseResult checkout(PurchaseRequest request) {
        Intent data = new Intent().putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
        return new PurchaseResult(Activity.RESULT_CANCELED, data);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Sale sale : sales.values()) {
            if (sale.packageName.equals(packageName)) {
                items.add(sale.sku);
                data.add(sale.purchaseData);
                signatures.add(sale.signature);
            }
        }
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        response.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return response;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Sale sale = sales.get(purchaseToken);
        if (sale == null || !sale.packageName.equals(packageName)) {
            return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }
        sales.remove(purchaseToken);
        return BILLING_RESPONSE_RESULT_OK;
    }
}
