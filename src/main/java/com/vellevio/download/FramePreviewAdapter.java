/*
 * Grid adapter for frame previews in portrait 3:4 cells. The cell height comes from itemWidth
 * times 400/300. Each cell adds a top-anchored image and a centered loader view, logs the preview
 * URL built from the entry's name and fileName, and has Glide deliver the bitmap into a
 * UsedFrameBadgeTarget. That target sets the image, hides the loader and may add a badge to the
 * same cell, which is why it receives the cell root and position.
 */
package com.vellevio.download;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellevio.R;
import com.vellevio.StoragePaths;

import java.util.ArrayList;

public class FramePreviewAdapter extends BaseAdapter {


    private static LayoutInflater inflater = null;
    int itemWidth, itemHeight;


    Context context;


    public FramePreviewAdapter(Context context, ArrayList<GridItem> items, int itemWidth, int itemHeight) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    ArrayList<GridItem> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_frame1, null);
        final FrameLayout frameLayoutRoot = itemView.findViewById(R.id.layout_item);
        frameLayoutRoot.setBackgroundColor(Color.WHITE);
        frameLayoutRoot.getLayoutParams().width = itemWidth;
        // A 3:4 cell: itemWidth 300 gives a height of 400.
        frameLayoutRoot.getLayoutParams().height = itemWidth * 400 / 300;
        // This color replaces the white set just above.
        frameLayoutRoot.setBackgroundColor(Color.parseColor("#f0f2f5"));


        final ImageView imagePhoto = new ImageView(context);
        // The image keeps the same 3:4 ratio at 94% width: itemWidth 300 gives 282 by 376, with an
        // 18 px top margin.
        FrameLayout.LayoutParams photoMarginParams = new FrameLayout.LayoutParams(
                (int) (itemWidth * 0.94), (int) (itemWidth * 0.94 * 400 / 300));
        photoMarginParams.gravity = Gravity.TOP| Gravity.CENTER;
        photoMarginParams.topMargin = (int) (itemWidth * 0.06);
        imagePhoto.setLayoutParams(photoMarginParams);
        frameLayoutRoot.addView(imagePhoto);
        final String link = StoragePaths.getAnimatorLibraryUrl(items.get(position).name , items.get(position).fileName);
        // Writes the URL to the debug log under the tag "xxx".
        Log.d("xxx",link);
        final c.b.b.a.a.d_2 progress = new c.b.b.a.a.d_2(context);
        FrameLayout.LayoutParams loaderMarginParams = new FrameLayout.LayoutParams((int) (itemWidth * 0.27), (int) (itemWidth * 0.27));
        loaderMarginParams.gravity = Gravity.CENTER;
        progress.setLayoutParams(loaderMarginParams);
        progress.setIndeterminateDrawable(new c.b.b.a.a.c.b_2());
        frameLayoutRoot.addView(progress);

        // 300 by 400 matches the cell's 3:4 shape; frameLayoutRoot and position let the target add
        // a badge to this exact cell.
        Glide.with(context).load(link).asBitmap().into(new UsedFrameBadgeTarget(this, 300, 400, imagePhoto, progress, position, frameLayoutRoot));


        return itemView;
    }
}
