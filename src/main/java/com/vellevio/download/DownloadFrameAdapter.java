/*
 * Grid adapter for downloadable frames. Each cell picks its image source in order: a bundled asset
 * under "bother/", then a local border theme file, and otherwise a remote thumbnail. In the remote
 * case it adds a loader view, Glide delivers the bitmap to a ProgressHidingTarget, and a download
 * icon is overlaid. Tapping the photo goes to FrameItemClickListener, which either opens a
 * downloaded frame or starts a ViewDownloadTask. DownloadDismissListener later calls
 * notifyDataSetChanged so cells rebuild from the new files. The listeners read items, context,
 * folder and downloadButton through package-private fields.
 */
package com.vellevio.download;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellevio.MenuActivity;
import com.vellevio.R;
import com.vellevio.SharedLoaderHolder;
import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

import java.util.ArrayList;

public class DownloadFrameAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;


    /**
     * Cell size in pixels, supplied by the caller; the inner views' sizes are derived from width.
     */
    int width, height;
    /**
     * Holds the icon from the most recently built cell that took the remote branch.
     * FrameItemClickListener starts a download only when this is non-null and passes it to the
     * task.
     */
    ImageView downloadButton = null;

    /**
     * Passed as the "style" extra when FrameItemClickListener opens a downloaded frame.
     */
    String folder;

    Context context;

    ArrayList<GridItem> items;

    public DownloadFrameAdapter(Context context, String folder, ArrayList<GridItem> items, int width, int height) {
        this.context = context;
        this.width = width;
        this.folder = folder;
        this.height = height;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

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
        frameLayoutRoot.setBackgroundResource(R.drawable.item_background_photo);
        frameLayoutRoot.getLayoutParams().width = width;
        frameLayoutRoot.getLayoutParams().height = height;
        final ImageView imagePhoto = new ImageView(context);
        // The photo is a centered square at 90% of the cell width, e.g. 270 px for a 300 px cell.
        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams((int) (width * 0.9), (int) (width * 0.9));
        photoParams.gravity = Gravity.CENTER;
        imagePhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imagePhoto.setLayoutParams(photoParams);
        frameLayoutRoot.addView(imagePhoto);
        imagePhoto.setOnClickListener(new FrameItemClickListener(this, position, imagePhoto));
        // A bundled asset takes priority over a downloaded file. In both branches the loader
        // receives width / 2, e.g. 150 for a 300 px cell.
        if (FileUtil.assetExists(context,"bother/"+ items.get(position).name)) {
            SharedLoaderHolder.getLoader(context).load("bother/"+ items.get(position).fileName, imagePhoto, this.width / 2);
        } else {
            if (FileUtil.fileExists(StoragePaths.getBorderThemeFile(items.get(position).name))) {
                SharedLoaderHolder.getLoader(context).load(StoragePaths.getBorderThemeFile(items.get(position).fileName), imagePhoto, this.width / 2);
            } else {
                // Reached only when neither an asset nor a local file exists, so a remote preview
                // is fetched instead.
                final c.b.b.a.a.d_2 progress = new c.b.b.a.a.d_2(context);
                // The loader view is 7% of screen height square, centered over the photo.
                FrameLayout.LayoutParams loaderMarginParams = new FrameLayout.LayoutParams((int) (MenuActivity.screenHeight * 0.07), (int) (MenuActivity.screenHeight * 0.07));
                loaderMarginParams.gravity = Gravity.CENTER;
                progress.setLayoutParams(loaderMarginParams);
                progress.setIndeterminateDrawable(new c.b.b.a.a.c.p());
                frameLayoutRoot.addView(progress);

                // Glide decodes the image to a Bitmap and hands it to ProgressHidingTarget, which
                // shows it and hides the loader.
                Glide.with(context).load(StoragePaths.getThemeFileUrl(items.get(position).fileName)).asBitmap().into(new ProgressHidingTarget(this, imagePhoto, progress));

                downloadButton = new ImageView(context);
                // Icon side, top margin and left margin all come from width: for width 260 they
                // are 32, 32 and 20 px in integer division.
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(width / 8, width / 8);
                iconParams.topMargin = width / 8;
                iconParams.leftMargin = width / 13;
                downloadButton.setLayoutParams(iconParams);
                // Gravity is set after setLayoutParams but still applies, because the view keeps
                // this same params object and it is read at layout time.
                iconParams.gravity = Gravity.LEFT | Gravity.TOP;
                downloadButton.setBackgroundResource(R.drawable.icon_download_2);
                frameLayoutRoot.addView(downloadButton);
                // Taps on the icon are consumed by an empty handler and do nothing.
                downloadButton.setOnClickListener(new NoOpClickListener(this));
            }
        }
        return view;
    }
}
