package com.galdano.sdk.models;

/**
 * Class IabBundle. Purchase data returned by Google Play in-app billing (INAPP_PURCHASE_DATA)
 *
 */
public class IabBundle extends BaseModel {

    // region Member Variables ---------------------------------------------------------------------
    private String productId;
    private String developerPayload;
    private String purchaseToken;
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
    // endregion
}
