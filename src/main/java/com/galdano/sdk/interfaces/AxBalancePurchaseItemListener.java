/*
 * Callback for a balance purchase: success, or failure with a message.
 */
package com.galdano.sdk.interfaces;

public interface AxBalancePurchaseItemListener {

    public void onSuccess();

    public void onError(final String message);
}
