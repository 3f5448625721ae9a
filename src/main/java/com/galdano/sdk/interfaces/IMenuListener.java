/*
 * Callback receiving the integer id of the menu item that was selected.
 */
package com.galdano.sdk.interfaces;

public interface IMenuListener {

  public void menuItemSelected(final int id);
}
