package com.vellevio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import c.a.a.h.b.g;

/**
 * Shows the loaded theme bitmap in imageView and hides loadingView once it arrives.
 */
class ThemeImageTarget extends g<Bitmap>
{
	final c.b.b.a.a.d_2 loadingView;
	final ImageView imageView;
	final  EditVideoActivity activity;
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
	public void a(Bitmap resource, c.a.a.h.a.c_2 transition) {
		imageView.setImageBitmap(resource);
		loadingView.setVisibility(View.INVISIBLE);
	}
}
