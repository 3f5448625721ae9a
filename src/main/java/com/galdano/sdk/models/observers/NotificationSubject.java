package com.galdano.sdk.models.observers;

import com.galdano.sdk.interfaces.observers.Observer;
import com.galdano.sdk.interfaces.observers.ObserverNotifications;

/**
 * This subject is used to subscribe those who wish to be noticed every time that the
 * notifications need to be shown
 */
public class NotificationSubject extends BaseSubject {

    /**
     * Every subscriber must implement ObserverNotifications, otherwise the cast below throws
     * ClassCastException.
     */
    public void showNotifications() {
        for (Observer observer : observers) {
            ((ObserverNotifications) observer).showNotifications();
        }
    }

}
