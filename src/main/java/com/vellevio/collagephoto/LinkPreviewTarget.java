/*
 * Receives the Glide-loaded bitmap for SaveActivity's preview and closes the loading dialog. It
 * then sizes both the previewImage layout and a rescaled copy of the bitmap from the static screen
 * sizes, so the view and its bitmap have the same pixel size. Either way the preview is centred
 * horizontally, 8% of the screen height below the top.
 */
package com.vellevio.collagephoto;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellevio.ProgressDialogHelper;

/**
 * Fits a URI-loaded preview into a square one screen width wide, keeping the bitmap's aspect
 * ratio.
 */
class LinkPreviewTarget extends SimpleTarget<Bitmap> {

    final SaveActivity activity;

    LinkPreviewTarget(SaveActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {

        // Closes the "Loading.." dialog shown by loadPreview, even when resource is null.
        ProgressDialogHelper.dismiss();

        if(resource ==null){
            return;

        }

        // Landscape or square images take the full width; taller images take the full square
        // height. A 3000x4000 image on a 1080 px screen becomes 810x1080.
        float aspectRatio = (float) resource.getWidth() / resource.getHeight();

        Bitmap bmp = null;

        if (aspectRatio >= 1) {
            // A 4000x3000 image has a ratio of about 1.333, so on a 1080 px screen it gets a
            // 1080x810 view; the int cast truncates the height toward zero.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(SaveActivity.screenWidth,(int) (SaveActivity.screenWidth / aspectRatio));

            fl.gravity= Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            fl.topMargin = (int) (SaveActivity.screenHeight * 0.08);
            activity.previewImage.setLayoutParams(fl);

            // As in the other branch, the height comes first and the width second.
            bmp = CollageUtils.scaleBitmap(resource, (int) (SaveActivity.screenWidth / aspectRatio), SaveActivity.screenWidth);
            activity.previewImage.setImageBitmap(bmp);
        } else {
            // A portrait image is always screenWidth tall, and its width is screenWidth times the
            // ratio, truncated.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams((int) (SaveActivity.screenWidth * aspectRatio),SaveActivity.screenWidth);
            fl.gravity= Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            fl.topMargin = (int) (SaveActivity.screenHeight * 0.08);
            activity.previewImage.setLayoutParams(fl);

            // Here screenWidth fills the height slot and the truncated width comes second,
            // matching the layout params above.
            bmp = CollageUtils.scaleBitmap(resource, SaveActivity.screenWidth,(int) (SaveActivity.screenWidth * aspectRatio));



            activity.previewImage.setImageBitmap(bmp);

        }
    }
}
