/*
 * Callback for a friend action: success, or failure with an error.
 */
package com.galdano.sdk.interfaces;

public interface FriendListener {

    public void onSuccess();

    public void onError(final String error);
}
