package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.XplayerToInvite;

import java.util.List;

/**
 * Listener for notify when a list of Xplayers has been loaded correctly or we have found any error.
 */
public interface XplayersToInviteListener {

    /**
     * Receives the list of Xplayers that can be invited.
     */
    public void onSuccess(final List<XplayerToInvite> xplayers);

    public void onError(final String message);
}
