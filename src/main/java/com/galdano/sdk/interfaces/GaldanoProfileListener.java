/*
 * Callback that delivers a UserPrivate profile on success, or an error.
 */
package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.UserPrivate;

public interface GaldanoProfileListener {

    public void onSuccess (final UserPrivate userProfile);

    public void onError (final String error);
}
