/*
 * Handles dialog button clicks by doing nothing, since onClick has an empty body.
 */
package com.vellevio;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    EmptyDialogClickListener() {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {}
}
