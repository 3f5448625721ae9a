package com.galdano.sdk.interfaces.observers;

/**
 * Classes that implement this interface will receive notifications from the internet connection status
 */
public interface ObserverInternetStatus extends Observer {

  /**
   * Called when connectivity changes; implementers query the current state themselves.
   */
  public void internetStatusHasChanged();
}
