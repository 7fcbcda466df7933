/*
 * Copies a string to the system clipboard as plain text, replacing its current content.
 */
package com.evrovan.dictionary.utils;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String result) {
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(result);
    }
}
