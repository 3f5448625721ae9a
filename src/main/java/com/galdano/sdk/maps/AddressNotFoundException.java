package com.galdano.sdk.maps;

/**
 * AddressNotFound exception
 *
 */
public class AddressNotFoundException extends Exception {
}
