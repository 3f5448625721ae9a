package com.galdano.sdk.interfaces.observers;

/**
 * Classes that implements this interface will receive notifications from back button pressed
 */
public interface ObserverBackButton extends Observer {

  /**
   * Invoked on a back press; returns a boolean result to the caller.
   */
  public boolean managedBackButton();
}
