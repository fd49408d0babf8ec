package com.vellevio;

import android.content.DialogInterface;

/**
 * The duration dialog closed: the duration menu is off again, so its next tap opens the dialog.
 */
class EditVideoDismissListener implements DialogInterface.OnDismissListener {
    final EditVideoActivity activity;

    EditVideoDismissListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.durationShown = false;
    }
}
