/*
 * Links the menu's rate button to the store; ImageScaleTouchListener handles the press and calls
 * onRelease.
 */
package com.vellevio;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Menu rate button: opens the app's store page when the finger lifts.
 */
class RateTouchListener extends ImageScaleTouchListener {

    RateTouchListener(MenuActivity activity, ImageView imageView) {
        super(activity, imageView);
    }

    @Override
    void onRelease() {
        // The id is the running app's package name, so the link follows whatever application id
        // the build has.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
