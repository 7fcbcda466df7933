/*
 * No-op DialogCallback, so callers can override only the events they need.
 */
package com.evrovan.dictionary.widgets.dlg;

public class EmptyDialogCallback implements DialogCallback {
    @Override
    public void onMessage(String msg) {}
    @Override
    public void onCancel(){}
    @Override
    public void onDismiss() {}
}
