/*
 * Callback for consuming an item: success, or failure with a message.
 */
package com.galdano.sdk.interfaces;

public interface IabConsumeItemListener {

    public void onSuccess();

    public void onError(final String message);
}
