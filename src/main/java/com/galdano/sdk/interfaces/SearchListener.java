/*
 * Callback that delivers a found UserPrivate profile, or an error message.
 */
package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.UserPrivate;

public interface SearchListener {

    public void onSuccess(final UserPrivate profile);

    public void onError(final String message);

}
