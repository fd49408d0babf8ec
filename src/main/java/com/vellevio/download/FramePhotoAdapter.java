/*
 * Grid adapter that shows remote frame thumbnails. For each cell it inflates item_frame1, sizes
 * the root to itemWidth by itemHeight, and adds a centered image and a loader view. Glide then
 * delivers the bitmap from the theme file URL into an ImageTarget. Unlike DownloadFrameAdapter, it
 * checks for no asset or local file and always requests the remote URL. Taps on the image go to
 * ItemClickListener with the position and the image view.
 */
package com.vellevio.download;

import android.content.Context;
import android.graphics.Color;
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

public class FramePhotoAdapter extends BaseAdapter {


    private static LayoutInflater inflater = null;
    int itemWidth, itemHeight;


    Context context;


    public FramePhotoAdapter(Context context, ArrayList<GridItem> items, int itemWidth, int itemHeight) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Declared after the constructor, but it is assigned there, so field order has no effect.
     */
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
        // This white color is replaced when the background drawable is set a few steps later; the
        // drawable is what shows.
        frameLayoutRoot.setBackgroundColor(Color.WHITE);
        frameLayoutRoot.getLayoutParams().width = itemWidth;
        frameLayoutRoot.getLayoutParams().height = itemHeight;
        frameLayoutRoot.setBackgroundResource(R.drawable.item_background_photo);


        final ImageView imagePhoto = new ImageView(context);
        // The image is a centered square at 85% of the cell width, e.g. 170 px for a 200 px cell.
        FrameLayout.LayoutParams photoMarginParams = new FrameLayout.LayoutParams((int) (itemWidth * 0.85), (int) (itemWidth * 0.85));
        photoMarginParams.gravity = Gravity.CENTER;
        imagePhoto.setLayoutParams(photoMarginParams);
        frameLayoutRoot.addView(imagePhoto);
        final String link = StoragePaths.getThemeFileUrl(items.get(position).fileName);
        final c.b.b.a.a.d_2 progress = new c.b.b.a.a.d_2(context);
        // The loader is 27% of the cell width, e.g. 54 px for a 200 px cell.
        FrameLayout.LayoutParams loaderMarginParams = new FrameLayout.LayoutParams((int) (itemWidth * 0.27), (int) (itemWidth * 0.27));
        loaderMarginParams.gravity = Gravity.CENTER;
        progress.setLayoutParams(loaderMarginParams);
        progress.setIndeterminateDrawable(new c.b.b.a.a.c.p());
        frameLayoutRoot.addView(progress);

        // ImageTarget receives a fixed 200 and 200 whatever the cell size, plus the views it
        // updates.
        Glide.with(context).load(link).asBitmap().into(new ImageTarget(this, 200, 200, imagePhoto, progress));

        imagePhoto.setOnClickListener(new ItemClickListener(this, position, imagePhoto));
        return itemView;
    }
}
