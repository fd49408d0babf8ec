/*
 * Long-press handler that marks the pressed cell as selected in the activity's grid; returning
 * true means no ordinary click follows the long press.
 */
package com.vellevio;

import android.view.View;
import android.widget.AdapterView;

class GridChangeLongClickListener implements AdapterView.OnItemLongClickListener {
    final GridChangeActivity activity;

    GridChangeLongClickListener(GridChangeActivity gridChangeActivity) {
        this.activity = gridChangeActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.gridView.selectItem(position);
        return true;
    }
}
