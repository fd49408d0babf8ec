/*
 * Backs a grid of photo paths. Each cell is a new square ImageView, one screen width divided by
 * the column count, framed orange when it is the parent grid's marked item. Bitmaps come from
 * Glide at cell size and are kept in a map by path, so a cell drawn again shows the kept bitmap at
 * once. The adapter holds the caller's list itself, so move reorders that same list.
 */
package com.vellevio.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellevio.ui.view.ReorderGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Square thumbnails of the photo paths, in list order, for a grid of the given columns. The
 * thumbnails are kept by path until clear().
 */
public class GridAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<String> paths;
    final int size;
    final HashMap<String, Bitmap> thumbs = new HashMap<>();

    public GridAdapter(Context context, ArrayList<String> paths, int columns) {
        this.context = context;
        this.paths = paths;
        // For example, 1080 px across and 3 columns give 360 px cells; integer division drops any
        // remainder.
        this.size = context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    /** Drops the kept thumbnails, so a photo saved again under its path is shown anew. */
    public void clear() {
        thumbs.clear();
    }

    /** Moves the photo at from to position to, shifting those between. */
    public void move(int from, int to) {
        // remove shifts the later items down before add, so to counts positions after the removal:
        // moving 0 to 2 in [a, b, c, d] gives [b, c, a, d].
        paths.add(to, paths.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView view = new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(4, 4, 4, 4);
        // The item marked for moving is framed in orange.
        view.setBackgroundColor(((ReorderGridView) parent).selected == position ? Color.parseColor("#ff9800") : Color.WHITE);
        final String path = paths.get(position);
        if (thumbs.containsKey(path)) {
            view.setImageBitmap(thumbs.get(path));
        } else {
            // The SimpleTarget sizes ask Glide for a cell-sized bitmap. When it arrives it is kept
            // by path and shown in the view made for this call.
            Glide.with(context).load(path).asBitmap().into(new SimpleTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                    thumbs.put(path, bitmap);
                    view.setImageBitmap(bitmap);
                }
            });
        }
        return view;
    }
}
