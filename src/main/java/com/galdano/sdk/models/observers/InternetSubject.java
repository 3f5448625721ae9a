package com.galdano.sdk.models.observers;

import com.galdano.sdk.interfaces.observers.Observer;
import com.galdano.sdk.interfaces.observers.ObserverInternetStatus;

/**
 * This subject is used to subscribe those who wish to be noticed every time that the internet
 * status changes
 */
public class InternetSubject extends BaseSubject {
    @Override
    public void notifyObservers() {
        // Every subscriber must implement ObserverInternetStatus; any other Observer in the list
        // fails this cast.
        for (Observer observer : observers) {
            ((ObserverInternetStatus) observer).internetStatusHasChanged();
        }
    }
}
