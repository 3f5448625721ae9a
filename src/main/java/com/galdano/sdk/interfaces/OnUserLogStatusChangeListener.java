package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.GaldanoUser;

/**
 * Notified on login with the GaldanoUser, and on logout.
 */
public interface OnUserLogStatusChangeListener {

    public void loggedIn (GaldanoUser galdanoUser);

    public void loggedOut ();
}
