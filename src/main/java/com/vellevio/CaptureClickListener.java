/*
 * Saves the edited photo. It acts only while the opacity panel is invisible: it bakes the GPU
 * filter into a bitmap shown in photoView, then captures canvasLayout and hands that capture to
 * SaveTask.
 */
package com.vellevio;

import android.graphics.Bitmap;
import android.view.View;

import com.vellevio.collagephoto.BitmapLoader2;

class CaptureClickListener implements View.OnClickListener
{
	final EditNewPhotoActivity activity;
	
	CaptureClickListener(EditNewPhotoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity. opacityPanel.getVisibility() == View.INVISIBLE) {

			Bitmap bitmap = activity. gpuImageView .getGPUImage().getBitmapWithFilterApplied();
			activity.photoView .setImageBitmap(bitmap);
			// The GPU view is hidden only after the filtered bitmap is in photoView, so the
			// capture shows that bitmap in its place.
			activity. gpuImageView .setVisibility(View.INVISIBLE);
			activity. gpuImageView .invalidate();
			activity. new SaveTask (BitmapLoader2.captureView(activity. canvasLayout),false).execute();
			
		}
	}
}
