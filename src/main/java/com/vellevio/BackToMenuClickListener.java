package com.vellevio;

import android.content.Intent;
import android.view.View;

/**
 * Returns from the saved-video screen to MenuActivity in a fresh task, dropping the editing screens.
 */
class BackToMenuClickListener implements View.OnClickListener {
    final SaveActivity activity;

    BackToMenuClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
