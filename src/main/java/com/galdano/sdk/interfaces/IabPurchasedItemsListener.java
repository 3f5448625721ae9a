/*
 * Callback that delivers the list of purchased IabBundle items, or an error message.
 */
package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.IabBundle;

import java.util.List;

public interface IabPurchasedItemsListener {

    public void onSuccess(final List<IabBundle> itemList);

    public void onError(final String message);
}
