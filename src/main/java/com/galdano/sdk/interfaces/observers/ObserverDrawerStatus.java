package com.galdano.sdk.interfaces.observers;

/**
 * Classes that implement this interface will receive notifications from the drawer status
 */
public interface ObserverDrawerStatus extends Observer {

  /**
   * Called when the drawer opens; drawerIsClosed when it closes.
   */
  public void drawerIsOpen();

  public void drawerIsClosed();
}
