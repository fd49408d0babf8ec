package com.vellevio.download;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Load target for DownloadFrameAdapter cells. It shows the bitmap and hides the progress view, and
 * saves nothing.
 */
class ProgressHidingTarget extends c.a.a.h.b.g<Bitmap> {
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
    public void a(Bitmap bm, c.a.a.h.a.c_2 animation) {
        imageView.setImageBitmap(bm);
        progress.setVisibility(View.INVISIBLE);
    }

}
