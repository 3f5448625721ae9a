package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.GaldanoBundle;

public interface OnPurchaseListener {

    /**
     * Receives the purchased GaldanoBundle on success, or an error message.
     */
    public void onSuccess(GaldanoBundle itemPurchase);

    public void onError(String message);
}
