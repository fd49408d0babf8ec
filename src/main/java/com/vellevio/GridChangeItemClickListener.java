/*
 * Opens the image editor for a tapped grid cell and waits for a result under request code 1.
 */
package com.vellevio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GridChangeItemClickListener implements AdapterView.OnItemClickListener {
    final GridChangeActivity activity;

    GridChangeItemClickListener(GridChangeActivity gridChangeActivity) {
        this.activity = gridChangeActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.activity, EditImageActivity.class);
        // position indexes selectedPaths directly, so the grid's order must match that list.
        intent.putExtra("link", this.activity.selectedPaths.get(position));
        this.activity.startActivityForResult(intent, 1);
    }
}
