/*
 * A Glide target that receives a Bitmap of the width and height given to the constructor. It puts
 * the Bitmap into imageView and then hides progressView, which keeps its space in the layout.
 */
package com.vellevio.download;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ImageTarget extends SimpleTarget<Bitmap> {

	final c.b.b.a.a.d_2 progressView;
	final ImageView imageView;
	final FramePhotoAdapter adapter;

	ImageTarget(FramePhotoAdapter adapter, int width, int height, ImageView imageView, c.b.b.a.a.d_2 progressView) {
		super(width, height);
		this.adapter = adapter;
		this.imageView = imageView;
		this.progressView = progressView;
	}
	

		@Override
		public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
			this.imageView.setImageBitmap(bitmap);
			progressView.setVisibility(View.INVISIBLE);
	}
};
