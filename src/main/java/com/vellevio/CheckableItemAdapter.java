/*
 * Adapts a list of NamedToggle items for a list view, drawing each one as a CheckedTextView with
 * the toggle's name as its text. The check state and background color of each row follow the
 * toggle's enabled flag. The constructor keeps the caller's list itself rather than a copy, so
 * later edits to that list show on the next getView. Rows are recycled, with the found text view
 * cached in a ViewHolder stored as the row's tag.
 */
package com.vellevio;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.vellevio.model.NamedToggle;

import java.util.ArrayList;

public class CheckableItemAdapter extends BaseAdapter {
    AssetManager assets;
    CheckableItemAdapter.ViewHolder holder;
    private Context context;
    private LayoutInflater inflater;
    private final ArrayList<NamedToggle> items;

    public CheckableItemAdapter(Context context, ArrayList<NamedToggle> toggles) {
        this.context = context;
        this.items = toggles;
        assets = this.context.getAssets();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        holder = null;
        if (view == null) {
            view = new View(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_item_duration, parent, false);
            holder = new ViewHolder();
            holder.label = (CheckedTextView) view.findViewById(R.id.text1);
            view.setTag(holder);
        } else {
            holder = (CheckableItemAdapter.ViewHolder) view.getTag();
        }

        // Text, check state and background are set on every call, so a recycled row never keeps
        // the previous item's state.
        holder.label.setText(items.get(index).getName());
        holder.label.setChecked(items.get(index).isEnabled());
        // An enabled toggle gets the highlight color and a disabled one gets white.
        if (items.get(index).isEnabled()) {
            holder.label.setBackgroundColor(Color.parseColor("#acefe0"));
        } else {
            holder.label.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return view;
    }

    protected class ViewHolder {
        public CheckedTextView label;
    }
}
