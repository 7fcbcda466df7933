/*
 * Keeps, in one static field shared by every instance, a count of dialogs shown with counting on.
 * show(true) adds one and dismiss(true) subtracts one.
 */
package com.evrovan.dictionary.widgets.dlg;

import android.app.AlertDialog;
import android.content.Context;

public class HttpsAlertDialog extends AlertDialog {

    public static int shownCount = 0;
    
    public HttpsAlertDialog(Context context) {
        super(context);
    }

    public void show(boolean count) {
        if (count) {
            shownCount++;
        }
        show();
    }
    
    public void dismiss(boolean count) {
        if (count) {
            shownCount--;
        }
        dismiss();
    }
}
