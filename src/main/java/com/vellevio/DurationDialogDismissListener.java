/*
 * Resets durationShown on EditVideoActivity each time the duration dialog closes.
 */
package com.vellevio;

import android.content.DialogInterface;

/**
 * The duration dialog closed: the duration menu is off again, so its next tap opens the dialog.
 */
class DurationDialogDismissListener implements DialogInterface.OnDismissListener {
    final EditVideoActivity activity;

    DurationDialogDismissListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismiss listeners run on every dismissal, so this covers Apply, Cancel and Back alike.
        activity.durationShown = false;
    }
}
