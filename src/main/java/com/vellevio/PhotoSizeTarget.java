/*
 * Receives the picked photo decoded by Glide and sizes the editor's canvas and photo view to it
 * before handing the bitmap to the activity. Wide or square photos fill the screen width; tall
 * ones fill most of the height and are shrunk until they also fit the width. Both paths store the
 * chosen size in canvasWidth and canvasHeight, call applyBitmap and close the progress dialog. The
 * effect and tool panels are then added whether or not sizing worked.
 */
package com.vellevio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class PhotoSizeTarget extends SimpleTarget<Bitmap>
{
	final EditNewPhotoActivity activity;
	
	PhotoSizeTarget(EditNewPhotoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
		if (resource != null) {
			try {
				float aspectRatio = resource.getWidth() / (float) resource.getHeight();
				
				// Landscape case: a 4000x3000 photo has a ratio of 1.333, so on a 1080-wide screen
				// the canvas becomes 1080x810.
				if (aspectRatio >= 1.0f) {
					
					int width = activity.screenWidth;
					int height = (int) (width / aspectRatio);
					
					FrameLayout.LayoutParams canvasLayoutParams = new FrameLayout.LayoutParams(width, height);
					canvasLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
					// The canvas sits 10% of the screen height below the top, the same in both
					// branches.
					canvasLayoutParams.topMargin = (int) (activity.screenHeight * 0.1);
					activity.canvasLayout.setLayoutParams(canvasLayoutParams);
					
					FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(width, height);
					imageLayoutParams.gravity = Gravity.CENTER;
					
					activity.photoView.setLayoutParams(imageLayoutParams);
					activity.photoView.setImageBitmap(resource);
					
					activity.canvasWidth = width;
					activity.canvasHeight = height;
										
					activity.applyBitmap(resource);
				} else {
					
					// Height starts at 80.5% of the screen height: a 1920-high screen gives 1545.
					int height = (int) (activity.screenHeight - (activity.screenHeight * 0.195));
					int width;
					
					//Be sure that the width of canvas is not greater than the screen width
					for(; ;) {
						// Height steps down one pixel at a time until the width fits. For ratio
						// 0.75 on a 1080x1920 screen, 1545 gives width 1158, and the loop stops at
						// height 1441 with width 1080.
						width = (int) (height * aspectRatio);
						if (width > activity.screenWidth) {
							height--;
						} else {
							break;
						}
					}
					
					FrameLayout.LayoutParams canvasLayoutParams = new FrameLayout.LayoutParams(width, height);
					canvasLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
					canvasLayoutParams.topMargin = (int) (activity.screenHeight * 0.1);
					
					
					activity.canvasLayout.setLayoutParams(canvasLayoutParams);
					
					FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(width, height);
					imageLayoutParams.gravity = Gravity.CENTER;
					
					activity.photoView.setImageBitmap(resource);
					activity.photoView.setLayoutParams(imageLayoutParams);
					
					activity.canvasWidth = width;
					activity.canvasHeight = height;
					
					activity.applyBitmap(resource);
				}
				
				ProgressDialogHelper.dismiss();
				 
			}catch(Exception ex){}
			
		}
		// These run after every outcome above, including a null bitmap or a caught exception.
		activity.addEffectPanel();
		activity.addToolPanel();
		
 }

	/** The photo can't be decoded: as loadPhoto does for a missing file, with the dialog gone and the editor closed. */
	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		ProgressDialogHelper.dismiss();
		Toast.makeText(activity, "Can't pick this photo", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
	
}
