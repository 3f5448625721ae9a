package com.galdano.sdk.interfaces.observers;

/**
 * Classes that implement this interface will receive notifications from going to notifications
 */
public interface ObserverNotifications extends Observer {

  /**
   * Called when the user should be taken to the notifications.
   */
  public void showNotifications();
}
