/*
 * Glide target for DownloadFrameAdapter cells. When the bitmap arrives, it is placed in the cell's
 * image view and the loader view is made invisible. No target size is passed to super.
 */
package com.vellevio.download;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ProgressHidingTarget extends SimpleTarget<Bitmap> {
    final DownloadFrameAdapter adapter;
    final ImageView imageView;
    final c.b.b.a.a.d_2 progress;

    ProgressHidingTarget(DownloadFrameAdapter adapter, ImageView imagePhoto, c.b.b.a.a.d_2 progress) {
        super();
        this.adapter = adapter;
        this.imageView = imagePhoto;
        this.progress = progress;
    }

    @Override
    public void onResourceReady(Bitmap bm, GlideAnimation animation) {
        imageView.setImageBitmap(bm);
        // INVISIBLE keeps the loader's layout space, which changes nothing here since it sits
        // centered over the image.
        progress.setVisibility(View.INVISIBLE);
    }

}
