/*
 * Backs a grid with a list of AlbumItem and uses list positions as item ids. Each cell is a square
 * FrameLayout built on every getView call. Glide loads the cover path into a centre-cropped
 * ImageView filling the cell, and a semi-transparent caption with the album name is laid along the
 * bottom edge.
 */
package com.vellevio.gallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellevio.gallery.model.AlbumItem;

import java.util.ArrayList;

/**
 * The album grid: each cell shows the album's cover photo, size x size px, with its name below.
 */
public class AlbumListAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<AlbumItem> albums;
    /**
     * Cell side in pixels, used for the cell, the cover and the caption width. It is public, and a
     * new value shows in cells built after the change.
     */
    public int size;

    public AlbumListAdapter(Context context, ArrayList<AlbumItem> albums, int size) {
        this.context = context;
        this.albums = albums;
        this.size = size;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call builds and returns a brand-new cell.
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(cover, new FrameLayout.LayoutParams(size, size));
        Glide.with(context).load(albums.get(position).cover).into(cover);
        TextView name = new TextView(context);
        name.setText(albums.get(position).name);
        name.setTextColor(Color.WHITE);
        // 0x99000000 is black at alpha 0x99, about 60% opaque, behind the white caption text.
        name.setBackgroundColor(0x99000000);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new FrameLayout.LayoutParams(size, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return cell;
    }
}
