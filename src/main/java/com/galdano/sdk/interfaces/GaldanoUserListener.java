package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.GaldanoUser;

public interface GaldanoUserListener {

    /**
     * Receives the GaldanoUser on success, or an error string.
     */
    public void onSuccess(final GaldanoUser galdanoUser);

    public void onError(final String error);
}
