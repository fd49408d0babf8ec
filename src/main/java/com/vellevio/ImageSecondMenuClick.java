/*
 * Toggles effectPanel: a tap hides it if it is visible. Otherwise it shows it and hides the
 * background, layout and color panels.
 */
package com.vellevio;

import android.view.View;

class ImageSecondMenuClick implements View.OnClickListener {
    final EditImageActivity activity;

    ImageSecondMenuClick(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any non-VISIBLE state, including GONE, counts as closed and opens the panel.
        if (this.activity.effectPanel.getVisibility() == View.VISIBLE) {
            this.activity.effectPanel.setVisibility(View.INVISIBLE);
            return;
        }
        this.activity.effectPanel.setVisibility(View.VISIBLE);
        this.activity.backgroundPanel.setVisibility(View.INVISIBLE);
        this.activity.layoutPanel.setVisibility(View.INVISIBLE);
        this.activity.colorPanel.setVisibility(View.INVISIBLE);
    }
}
