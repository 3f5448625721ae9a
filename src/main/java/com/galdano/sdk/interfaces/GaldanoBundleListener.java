package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.GaldanoBundle;

import java.util.List;

public interface GaldanoBundleListener {

    /**
     * Receives the loaded list of GaldanoBundle items, or an error.
     */
    public void onSuccess(final List<GaldanoBundle> data);

    public void onError(final String msg);
}
