/*
 * Toggles backgroundPanel: a tap hides it if it is visible. Otherwise it shows it and hides the
 * color, effect and layout panels, so at most one of them stays open.
 */
package com.vellevio;

import android.view.View;

class ImageMenuToggleClick implements View.OnClickListener {
    final EditImageActivity activity;

    ImageMenuToggleClick(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.backgroundPanel.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the panel's layout space, so surrounding views do not shift.
            this.activity.backgroundPanel.setVisibility(View.INVISIBLE);
            return;
        }
        this.activity.backgroundPanel.setVisibility(View.VISIBLE);
        this.activity.colorPanel.setVisibility(View.INVISIBLE);
        this.activity.effectPanel.setVisibility(View.INVISIBLE);
        this.activity.layoutPanel.setVisibility(View.INVISIBLE);
        this.activity.effectPanel.setVisibility(View.INVISIBLE);
    }
}
