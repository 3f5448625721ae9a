/*
 * Callback telling the implementer the game was paused, resumed or stopped.
 */
package com.galdano.sdk.interfaces;

public interface OnGameStatusChangeListener {

    public void gamePaused ();

    public void gameResumed ();

    public void gameStopped ();
}
