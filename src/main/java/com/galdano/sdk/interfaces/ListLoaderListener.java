/*
 * Callback asking the implementer to load the next page of a list.
 */
package com.galdano.sdk.interfaces;

public interface ListLoaderListener {

    public void loadNextPage();
}
