/*
 * Callback that delivers the user's credit count on success, or an error message.
 */
package com.galdano.sdk.interfaces;

public interface TransferPendingCreditsListener {

    public void onSuccess(final long userCredits);

    public void onError(final String message);
}
