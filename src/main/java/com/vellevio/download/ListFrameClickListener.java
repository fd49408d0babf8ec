package com.vellevio.download;

import android.content.Intent;
import android.view.View;

import com.vellevio.ListFrameActivity;

/**
 * Opens ListFrameActivity for one style entry.
 */
class ListFrameClickListener implements View.OnClickListener {
    final StyleFrameAdapter adapter;

    final int position;

    ListFrameClickListener(StyleFrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ListFrameActivity.class);
        // url goes in as "link" and style as "style". Both are read from items when the click
        // happens.
        intent.putExtra("link", adapter.items.get(position).url);
        intent.putExtra("style", adapter.items.get(position).style);
        adapter.activity.startActivity(intent);

    }

}
