/*
 * Keeps at most one app-wide progress dialog in a static field. show replaces any dialog on screen
 * with a new spinner dialog, and dismiss closes it and clears the field.
 */
package com.vellevio;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {

    public static ProgressDialog dialog;

    public static ProgressDialog show(Context context, String message, boolean isCancelable) {
        try {
            // Exceptions thrown while dismissing are swallowed, so a new dialog can still be
            // shown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
        } finally {
            // finally always clears the field, so the null check below always creates a fresh
            // dialog.
            dialog = null;
        }

        if (dialog == null) {
            dialog = new ProgressDialog(context, R.style.MyTheme);
        }

        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        if (!dialog.isShowing()) {
            dialog.show();
        }

        dialog.setCancelable(isCancelable);
        return dialog;
    }

    public static void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {

        } finally {
            dialog = null;
        }
    }
}
