/*
 * Tells every subscribed observer the current drawer state, calling drawerIsOpen or drawerIsClosed
 * depending on what FrameManager reports.
 */
package com.galdano.sdk.models.observers;

import com.galdano.sdk.interfaces.observers.Observer;
import com.galdano.sdk.interfaces.observers.ObserverDrawerStatus;
import com.galdano.sdk.managers.FrameManager;

public class DrawerSubject extends BaseSubject {
    @Override
    public void notifyObservers() {
        for (Observer observer : observers) {
            // The state is read again for each observer, and every observer must implement
            // ObserverDrawerStatus or the cast throws.
            if (FrameManager.getInstance().isDrawerOpen()) {
                ((ObserverDrawerStatus) observer).drawerIsOpen();
            } else {
                ((ObserverDrawerStatus) observer).drawerIsClosed();
            }
        }
    }
}
