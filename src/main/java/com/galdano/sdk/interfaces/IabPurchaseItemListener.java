/*
 * Callback for purchasing an item: success, or failure with an error.
 */
package com.galdano.sdk.interfaces;

public interface IabPurchaseItemListener {

  public void onSuccess();

  public void onError(final String error);
}
