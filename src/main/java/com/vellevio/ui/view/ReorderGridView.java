/*
 * Keeps at most one marked position, with -1 meaning none. While one is marked, a click hands the
 * move to the adapter, which must be a GridAdapter, and then clears the mark.
 */
package com.vellevio.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.vellevio.ui.adapter.GridAdapter;

/**
 * A grid whose items can be moved: selectItem marks one, and the next tap on a cell moves the
 * marked item there instead of clicking it.
 */
public class ReorderGridView extends GridView {
    public int selected = -1;

    public ReorderGridView(Context context) {
        super(context);
    }

    public void selectItem(int position) {
        selected = position;
        // invalidateViews redraws the cells so the adapter's orange frame follows the new mark.
        invalidateViews();
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (selected < 0) {
            return super.performItemClick(view, position, id);
        }
        ((GridAdapter) getAdapter()).move(selected, position);
        selectItem(-1);
        return true;
    }
}
