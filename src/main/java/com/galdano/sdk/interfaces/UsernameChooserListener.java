package com.galdano.sdk.interfaces;

/**
 * Listener used for notify that we have found an username available.
 */
public interface UsernameChooserListener {

    /**
     * Receives the username found to be available.
     */
    public void onUsernameSelected(final String username);
}
