/*
 * MediaController for the save screen that keeps a reference to its SaveActivity but adds no
 * behavior of its own.
 */
package com.vellevio;

import android.content.Context;
import android.widget.MediaController;

class SaveMediaController extends MediaController {
    final SaveActivity activity;

    SaveMediaController(SaveActivity saveActivity, Context context) {
        super(context);
        activity = saveActivity;
    }
}
