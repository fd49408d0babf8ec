/*
 * Grid adapter listing frame styles for ListStyleFrameActivity. Each cell loads its image from the
 * first source found: a bundled asset "style/<name>", then a file in the style icon dir, and
 * otherwise the remote editor URL. The remote case goes through SaveBitmapTarget, which writes the
 * file, so later rebuilds take the local branch. Tapping the image goes to ListFrameClickListener,
 * which opens ListFrameActivity with the entry's url and style.
 */
package com.vellevio.download;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellevio.ListStyleFrameActivity;
import com.vellevio.MenuActivity;
import com.vellevio.R;
import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class StyleFrameAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    ImageView lastView = null;

    int width, height;

    /**
     * Serves as the Context for inflating and for Glide, starts activities for
     * ListFrameClickListener, and is passed to writeText by SaveBitmapTarget.
     */
    ListStyleFrameActivity activity;


    public StyleFrameAdapter(ListStyleFrameActivity activity, ArrayList<DownloadEntry> items, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.items = items;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Listeners and targets index this list by the position captured when the cell was built.
     */
    ArrayList<DownloadEntry> items;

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
        View view = inflater.inflate(R.layout.item_list_frame, null);
        FrameLayout frameLayoutRoot = (FrameLayout) view.findViewById(R.id.layoutRoot);
        frameLayoutRoot.setBackgroundColor(Color.parseColor("#dfdfdf"));
        frameLayoutRoot.getLayoutParams().width = width;
        frameLayoutRoot.getLayoutParams().height = height;
        final ImageView imagePhoto = new ImageView(activity);
        // The image fills the whole cell, and FIT_CENTER keeps the picture's aspect inside it.
        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(width, height);
        photoParams.gravity = Gravity.CENTER;
        imagePhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imagePhoto.setLayoutParams(photoParams);
        frameLayoutRoot.addView(imagePhoto);
        imagePhoto.setOnClickListener(new ListFrameClickListener(this,position));
        if (FileUtil.assetExists(activity,"style/"+ items.get(position).name)){
            Glide.with(activity).load(Uri.parse("file:///android_asset/style/"+ items.get(position).name)).into(imagePhoto);
        }else if (FileUtil.fileExists(StoragePaths.getStyleIconDir() + "/" + items.get(position).name)) {
            Glide.with(activity).load(new File(StoragePaths.getStyleIconDir() + "/" + items.get(position).name)).into(imagePhoto);

        } else {
            final c.b.b.a.a.d_2 progress = new c.b.b.a.a.d_2(activity);
            // The loader view is 7% of screen height square, centered in the cell.
            FrameLayout.LayoutParams loaderMarginParams = new FrameLayout.LayoutParams((int) (MenuActivity.screenHeight * 0.07), (int) (MenuActivity.screenHeight * 0.07));
            loaderMarginParams.gravity = Gravity.CENTER;
            progress.setLayoutParams(loaderMarginParams);
            progress.setIndeterminateDrawable(new c.b.b.a.a.c.p());
            frameLayoutRoot.addView(progress);

            // asBitmap is needed because SaveBitmapTarget receives a Bitmap, which it both
            // displays and writes to disk.
            Glide.with(activity).load(StoragePaths.getStyleFrameEditorUrl(items.get(position).name)).asBitmap().into(new SaveBitmapTarget(this,imagePhoto,position,progress));

        }
        return view;
    }


}
