/*
 * Opens or closes EditImageActivity's layoutPanel on each click, with the same visibility test as
 * EditImageColorToggleListener, so the panels take turns.
 */
package com.vellevio;

import android.view.View;

/**
 * Layout panel toggle. Opening it hides the colour, background and effect panels.
 */
class EditImageToggleClickListener implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageToggleClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.layoutPanel.getVisibility() == View.VISIBLE) {
            this.activity.layoutPanel.setVisibility(View.INVISIBLE);
            return;
        }
        // INVISIBLE rather than GONE keeps the hidden panels' space, so opening one does not shift
        // the others.
        this.activity.layoutPanel.setVisibility(View.VISIBLE);
        this.activity.colorPanel.setVisibility(View.INVISIBLE);
        this.activity.backgroundPanel.setVisibility(View.INVISIBLE);
        this.activity.effectPanel.setVisibility(View.INVISIBLE);
    }
}
