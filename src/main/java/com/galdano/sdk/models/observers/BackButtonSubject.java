package com.galdano.sdk.models.observers;

import com.galdano.sdk.interfaces.observers.Observer;
import com.galdano.sdk.interfaces.observers.ObserverBackButton;

/**
 * This subject is used to subscribe those who wish to be noticed that the back button has been
 * pressed, in order to dismiss a dialog, or anything else, depending on the observers
 */
public class BackButtonSubject extends BaseSubject {
    @Override
    public void notifyObservers() {
        // Every subscriber is cast to ObserverBackButton, so registering any other Observer here
        // throws ClassCastException.
        for (Observer observer : observers) {
            ((ObserverBackButton) observer).managedBackButton();
        }
    }
}
