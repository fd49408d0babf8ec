/*
 * Handles a tap on a duration row by making that row the single enabled NamedToggle, which
 * DurationApplyClickListener later reads to pick the duration.
 */
package com.vellevio;

import android.view.View;
import android.widget.AdapterView;

import com.vellevio.model.NamedToggle;

import java.util.ArrayList;

class DurationItemClickListener implements AdapterView.OnItemClickListener {
    final EditVideoActivity activity;
    final ArrayList items;

    DurationItemClickListener(EditVideoActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps exactly one item enabled: all are cleared, then only the clicked position is set.
        // position must lie within items.
        for (int i = 0; i < items.size(); i++) {
            // The raw list is cast element by element, so any element that is not a NamedToggle
            // throws ClassCastException.
            NamedToggle namedToggle = (NamedToggle) this.items.get(i);
            namedToggle.enabled = false;
        }
        NamedToggle namedToggle = (NamedToggle) this.items.get(position);
        namedToggle.enabled = true;
    }
}
