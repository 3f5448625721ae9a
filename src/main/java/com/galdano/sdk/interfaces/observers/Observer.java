/*
 * Empty marker type that the observer interfaces extend so a Subject can hold them.
 */
package com.galdano.sdk.interfaces.observers;

public interface Observer {

}
