/*
 * Click handler for Apply in the duration dialog; items and durations are parallel, so row i
 * stands for durations[i].
 */
package com.vellevio;

import android.app.Dialog;
import android.view.View;

import com.vellevio.model.NamedToggle;

import java.util.ArrayList;

/**
 * Apply in the duration dialog: the video is made again with the checked row's seconds per photo.
 */
class DurationApplyClickListener implements View.OnClickListener {
    final EditVideoActivity activity;
    final Dialog dialog;
    final ArrayList<NamedToggle> items;
    final float[] durations;

    DurationApplyClickListener(EditVideoActivity activity, Dialog dialog, ArrayList<NamedToggle> items, float[] durations) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.durations = durations;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Each enabled row calls setDuration. DurationItemClickListener leaves exactly one
        // enabled, so one call is normal; durations needs at least items.size() entries.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).enabled) {
                activity.setDuration(durations[i]);
            }
        }
    }
}
