/*
 * Callback for a confirmation dialog, either to proceed or to cancel.
 */
package com.galdano.sdk.interfaces;

public interface ConfirmationDialogListener {

    public void proceed();

    public void cancel();
}
