package com.vellevio.download;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class ImageTarget extends c.a.a.h.b.g<Bitmap> {

	final c.b.b.a.a.d_2 progressView;
	final ImageView imageView;
	final FramePhotoAdapter adapter;

	/**
	 * Width and height go to the superclass unchanged.
	 */
	ImageTarget(FramePhotoAdapter adapter, int width, int height, ImageView imageView, c.b.b.a.a.d_2 progressView) {
		super(width, height);
		this.adapter = adapter;
		this.imageView = imageView;
		this.progressView = progressView;
	}
	

		/**
		 * Shows the loaded bitmap and hides progressView; INVISIBLE keeps its layout space.
		 */
		@Override
		public void a(Bitmap bitmap, c.a.a.h.a.c_2 animation) {
			this.imageView.setImageBitmap(bitmap);
			progressView.setVisibility(View.INVISIBLE);
	}
};
