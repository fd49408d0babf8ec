package com.vellevio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a frame's icon in the frame bar and hides its spinner once it has loaded.
 */
class ThumbnailTarget extends c.a.a.h.b.g<Bitmap> {
    final EditVideoActivity activity;
    final ImageView imageView;
    final c.b.b.a.a.d_2 loadingView;

    ThumbnailTarget(EditVideoActivity activity, int width, int height, ImageView imageView, c.b.b.a.a.d_2 loadingView) {
        super(width, height);
        this.activity = activity;
        this.imageView = imageView;
        this.loadingView = loadingView;
    }

    @Override
    public void a(Bitmap resource, c.a.a.h.a.c_2 transition) {
        imageView.setImageBitmap(resource);
        loadingView.setVisibility(View.INVISIBLE);
    }
}
