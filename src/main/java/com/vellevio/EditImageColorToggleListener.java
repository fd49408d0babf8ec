/*
 * Shows or hides EditImageActivity's colorPanel on each click, sharing the four panel fields with
 * EditImageToggleClickListener, which does the same for layoutPanel.
 */
package com.vellevio;

import android.view.View;

class EditImageColorToggleListener implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageColorToggleListener(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    /**
     * Toggles the colour panel. Showing it hides the other three, so only the colour panel of the
     * four is shown. Hidden panels are INVISIBLE, so they keep their layout space.
     */
    @Override
    public void onClick(View view) {
        // Only VISIBLE counts as open; a panel that is INVISIBLE or GONE opens on the next click.
        if (this.activity.colorPanel.getVisibility() == View.VISIBLE) {
            this.activity.colorPanel.setVisibility(View.INVISIBLE);
            return;
        }
        this.activity.colorPanel.setVisibility(View.VISIBLE);
        this.activity.backgroundPanel.setVisibility(View.INVISIBLE);
        this.activity.layoutPanel.setVisibility(View.INVISIBLE);
        this.activity.effectPanel.setVisibility(View.INVISIBLE);
    }
}
