/*
 * Glide target that puts a loaded theme bitmap into the given ImageView and then hides the
 * loadingView passed with it.
 */
package com.vellevio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ThemeImageTarget extends SimpleTarget<Bitmap>
{
	final c.b.b.a.a.d_2 loadingView;
	final ImageView imageView;
	final  EditVideoActivity activity;
	/**
	 * Leaves the size to SimpleTarget's default, unlike the sized constructor below.
	 */
	ThemeImageTarget(EditVideoActivity activity, ImageView imageView, c.b.b.a.a.d_2 loadingView)
	{
		this.activity = activity;
		this.imageView = imageView;
		this.loadingView = loadingView;
	}

	/** Decoded for width x height, as the frame bar's icons are. */
	ThemeImageTarget(EditVideoActivity activity, int width, int height, ImageView imageView, c.b.b.a.a.d_2 loadingView)
	{
		super(width, height);
		this.activity = activity;
		this.imageView = imageView;
		this.loadingView = loadingView;
	}
	
	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation transition) {
		// The image is set before loadingView is hidden, so the slot isn't left empty between the
		// two steps.
		imageView.setImageBitmap(resource);
		loadingView.setVisibility(View.INVISIBLE);
	}
}
