/*
 * Opens the theme picker with request code 3, so the activity's result callback receives the pick
 * under that code.
 */
package com.vellevio;

import android.content.Intent;
import android.view.View;

class EditVideoThemeClickListener implements View.OnClickListener {
    final EditVideoActivity activity;

    EditVideoThemeClickListener(EditVideoActivity editVideoActivity) {
        this.activity = editVideoActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, ThemeActivity.class);
        this.activity.startActivityForResult(intent, 3);
    }
}
