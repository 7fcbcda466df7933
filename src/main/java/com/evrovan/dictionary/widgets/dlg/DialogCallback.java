/*
 * Callback for a dialog's text messages, cancellation and dismissal events.
 */
package com.evrovan.dictionary.widgets.dlg;

public interface DialogCallback {
    public void onMessage(String msg);
    public void onCancel();
    public void onDismiss();
}
