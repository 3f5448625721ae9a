/*
 * Callback for sending a message: success, or failure with a message.
 */
package com.galdano.sdk.interfaces;

public interface SendMessageListener {

    public void onSuccess ();

    public void onError (final String message);
}
