/*
 * Shows native dialogs for a page's JavaScript alert, confirm and prompt calls, and answers the
 * WebView's pending JsResult or JsPromptResult from what the user does. Each public entry point
 * either cancels the result at once, when the activity is finishing or destroyed, or wraps the
 * result and passes it to a private builder. The builder wires every button, cancel and dismiss
 * path to the wrapper. Because a wrapper answers its result at most once, the dismiss listener
 * that fires after a button or cancel does nothing, while any other dismissal still cancels.
 */
package com.evrovan.dictionary.widgets.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;

/**
 * Js弹出框
 */
public class JsDialogs {

    /**
     * Handles window.alert; the boolean suits a WebChromeClient.onJsAlert override, where true
     * tells the WebView the app has taken over the dialog.
     */
    public static boolean showAlert(final BaseActivity activity, WebView webView, final String url, final String message,
                                    final JsResult res)
    {
        // Stays true on the cancel path too: the result is already answered, so the WebView must
        // not show a dialog of its own.
        boolean ret = true;
        if(activity.isFinishOrDestroy() || !canShowDialog(activity))
        {
            // Answering at once keeps the page's script from waiting on a dialog that will never
            // appear.
            res.cancel();
        }
        else
        {
            // The wrapper remembers whether confirm or cancel has been forwarded, which lets
            // several dialog callbacks share one result safely.
            JsResultWrapper wrapper = new JsResultWrapper(res);
            ret = showAlertDialog(activity, webView, url, message, wrapper);
        }
        return ret;
    }

    /**
     * Same flow as showAlert, but the dialog offers OK and Cancel, so the page's confirm() gets
     * true only from the OK button.
     */
    public static boolean showConfirm(final BaseActivity activity, WebView webView, final String url, final String message,
                                      final JsResult res)
    {
        boolean ret = true;
        if(activity.isFinishOrDestroy() || !canShowDialog(activity))
        {
            res.cancel();
        }
        else
        {
            JsResultWrapper wrapper = new JsResultWrapper(res);
            ret = showConfirmDialog(activity, webView, url, message, wrapper);
        }
        return ret;
    }

    /**
     * Prompt variant: defaultValue pre-fills the input, the text present when OK is pressed
     * becomes prompt()'s return value, and every cancel path gives no value.
     */
    public static boolean showPrompt(final BaseActivity activity, WebView webView, final String url, final String message,
                                     final String defaultValue, final JsPromptResult res)
    {
        boolean ret = true;
        if(activity.isFinishOrDestroy() || !canShowDialog(activity))
        {
            res.cancel();
        }
        else
        {
            PromptResultWrapper wrapper = new PromptResultWrapper(res);
            ret = showPromptDialog(activity, webView, url, message, defaultValue, wrapper);
        }
        return ret;
    }

    /**
     * OK confirms; a back press or an outside touch cancels through the cancel listener. Always
     * returns true.
     */
    private static boolean showAlertDialog(final BaseActivity activity, final WebView webView, final String url, final String message,
                                          final JsResultWrapper wrapper)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.tips);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                wrapper.confirm();
            }
        });
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                wrapper.cancel();
            }
        });
        // show() builds, displays and returns the dialog, so the dismiss listener can only be
        // attached to that instance afterwards.
        AlertDialog dialog = builder.show();
        // Dismiss follows every close, including after a button or cancel; isHandled() skips
        // those, and any other dismissal still answers cancel so the script is never left waiting.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!wrapper.isHandled())
                {
                    wrapper.cancel();
                }
            }
        });
        return true;
    }

    /**
     * Unlike the alert, the negative button answers cancel directly, and the dismiss listener
     * below covers every other way the dialog can close.
     */
    private static boolean showConfirmDialog(final BaseActivity activity, final WebView webView, final String url, final String message,
                                           final JsResultWrapper wrapper)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.tips);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               wrapper.confirm();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                wrapper.cancel();
            }
        });
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                wrapper.cancel();
            }
        });
        AlertDialog dialog = builder.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!wrapper.isHandled())
                {
                    wrapper.cancel();
                }
            }
        });
        return true;
    }

    /**
     * Builds the prompt from the dialog_javascript_prompt layout, with the message in
     * JavaScriptPromptMessage and defaultValue in JavaScriptPromptInput, before the dialog is
     * shown.
     */
    private static boolean showPromptDialog(final BaseActivity activity, final WebView webView, final String url, final String message,
                                           final String defaultValue,final PromptResultWrapper wrapper)
    {
        final View promptView = LayoutInflater.from(activity).inflate(R.layout.dialog_javascript_prompt, null);
        ((TextView)promptView.findViewById(R.id.JavaScriptPromptMessage)).setText(message);
        ((EditText)promptView.findViewById(R.id.JavaScriptPromptInput)).setText(defaultValue);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.tips)
                .setView(promptView)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field at click time, so the user's edits are returned; a field
                        // that was emptied gives an empty string, not null.
                        String result = ((EditText) promptView.findViewById(R.id.JavaScriptPromptInput)).getText().toString();
                        wrapper.confirm(result);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wrapper.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        wrapper.cancel();
                    }
                });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                wrapper.cancel();
            }
        });
        AlertDialog dialog = builder.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!wrapper.isHandled())
                {
                    wrapper.cancel();
                }
            }
        });
        return true;
    }

    /**
     * Returns true for every activity, so the checks in the entry points come down to
     * isFinishOrDestroy() alone.
     */
    private static boolean canShowDialog(Activity activity){
        return true;
    }


    /**
     * Guards a JsResult so that only the first confirm or cancel reaches it; every later call on
     * either method does nothing.
     */
    private static class JsResultWrapper
    {
        /**
         * Set by the first forwarded answer and never cleared, so each wrapper serves exactly one
         * dialog.
         */
        private boolean handled = false;
        private JsResult result;

        public JsResultWrapper(JsResult result)
        {
            this.result = result;
        }

        public void confirm()
        {
            if(!handled)
            {
                result.confirm();
                handled = true;
            }
        }

        public void cancel()
        {
            if(!handled)
            {
                result.cancel();
                handled = true;
            }
        }

        /**
         * Lets the dismiss listeners tell a dialog already answered by a button or cancel from one
         * closed some other way.
         */
        public boolean isHandled()
        {
            return handled;
        }
    }

    /**
     * Same once-only guard as JsResultWrapper, for a JsPromptResult whose confirm carries the
     * entered text.
     */
    private static class PromptResultWrapper
    {
        private boolean handled = false;
        private JsPromptResult result;

        public PromptResultWrapper(JsPromptResult result)
        {
            this.result = result;
        }

        public void confirm(String value)
        {
            if(!handled)
            {
                result.confirm(value);
                handled = true;
            }
        }

        public void cancel()
        {
            if(!handled)
            {
                result.cancel();
                handled = true;
            }
        }

        public boolean isHandled()
        {
            return handled;
        }
    }
}
