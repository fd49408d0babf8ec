/*
 * Glide target for SaveActivity that receives the saved image as a bitmap, closes the progress
 * dialog and shows a scaled copy in previewImage. screenWidth is the reference size. Landscape or
 * square images fill that width and take their height from the aspect ratio. Portrait images get a
 * height of screenWidth and a narrower width. Both cases centre the view at the top, below a
 * margin of 8% of the screen height.
 */
package com.vellevio.collagephoto;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellevio.ProgressDialogHelper;

class PreviewImageTarget extends SimpleTarget<Bitmap> {

    final SaveActivity activity;

    PreviewImageTarget(SaveActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {

        // Dismissed before the null check, so the dialog also closes when no bitmap arrives.
        ProgressDialogHelper.dismiss();

        if(resource ==null){
            return;

        }

        // A 1200x800 image gives 1.5, so on a 1080 px wide screen the view becomes 1080 wide and
        // (int)(1080/1.5) = 720 high.
        float aspectRatio = (float) resource.getWidth() / resource.getHeight();

        Bitmap bmp = null;

        if (aspectRatio >= 1) {
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(SaveActivity.screenWidth,(int) (SaveActivity.screenWidth / aspectRatio));

            fl.gravity= Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            fl.topMargin = (int) (SaveActivity.screenHeight * 0.08);
            activity.previewImage.setLayoutParams(fl);

            bmp = CollageUtils.scaleBitmap(resource, (int) (SaveActivity.screenWidth / aspectRatio), SaveActivity.screenWidth);


            activity.previewImage.setImageBitmap(bmp);
        } else {
            // An 800x1200 image gives about 0.667, so on a 1080 px wide screen the view is 720
            // wide and 1080 high.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams((int) (SaveActivity.screenWidth * aspectRatio),SaveActivity.screenWidth);
            fl.gravity= Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            fl.topMargin = (int) (SaveActivity.screenHeight * 0.08);
            activity.previewImage.setLayoutParams(fl);
            bmp = CollageUtils.scaleBitmap(resource, SaveActivity.screenWidth,(int) (SaveActivity.screenWidth * aspectRatio));


            activity.previewImage.setImageBitmap(bmp);

        }
    }
}
