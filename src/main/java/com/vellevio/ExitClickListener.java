/*
 * Closes the gallery screen when the attached view is clicked, without setting any result.
 */
package com.vellevio;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    ExitClickListener(GalleryActivity v) {
        activity = v;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
