package com.vellevio;

import android.view.View;

class EditImageToggleClickListener2 implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageToggleClickListener2(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    /**
     * Toggles the colour panel. Showing it hides the other three, so only the colour panel of the
     * four is shown. 4 is INVISIBLE, which keeps layout space.
     */
    @Override
    public void onClick(View view) {
        if (this.activity.colorPanel.getVisibility() == 0) {
            this.activity.colorPanel.setVisibility(4);
            return;
        }
        this.activity.colorPanel.setVisibility(0);
        this.activity.backgroundPanel.setVisibility(4);
        this.activity.layoutPanel.setVisibility(4);
        this.activity.effectPanel.setVisibility(4);
    }
}
