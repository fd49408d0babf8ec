/*
 * Closes the shared download dialog when its cancel bar is clicked, and clears
 * DownloadDialog.dialog so the next createDownloadDialog call starts from null.
 */
package com.vellevio;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener() {
    }

    @Override
    public void onClick(View view) {
        try {
            if (DownloadDialog.dialog != null && DownloadDialog.dialog.isShowing()) {
                DownloadDialog.dialog.dismiss();
                DownloadDialog.dialog = null;
            }
        } catch (IllegalArgumentException unused) {
        } catch (Exception unused2) {
            DownloadDialog.dialog = null;
        } finally {
            // The finally block clears the field on every path, including when dismiss throws.
            DownloadDialog.dialog = null;
        }
    }
}
