package com.galdano.sdk.interfaces;

/**
 * Listener for notify when an Xplayer has been invited correctly or we have found any error.
 */
public interface InviteXplayerListener {

    /**
     * Called once the Xplayer invitation has been sent without error.
     */
    public void onSuccess();

    public void onError(final String message);
}
