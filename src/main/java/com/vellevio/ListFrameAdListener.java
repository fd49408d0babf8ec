/*
 * Ad listener for the frame list screen. It logs each ad event under the "Ads" tag and, once an ad
 * has loaded, resizes the activity's grid to fit between the header and the banner.
 */
package com.vellevio;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

class ListFrameAdListener extends AdListener {
    final ListFrameActivity activity;

    ListFrameAdListener(ListFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Log.i("Ads", "onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int error) {
        Log.i("Ads", "onAdFailedToLoad");
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("Ads", "onAdLeftApplication");
    }

    @Override
    public void onAdOpened() {
        Log.i("Ads", "onAdOpened");
    }

    @Override
    public void onAdLoaded() {
        // Fit the grid between the header bar and the loaded banner
        int height = activity.screenHeight - ((activity.screenWidth * 155) / 1080) - AdSize.BANNER.getHeightInPixels(activity);
        // Worked example on a 1080x1920 screen: the header is 1080*155/1080 = 155 px, so the grid
        // starts 155 px down and is 1920 minus 155 minus the banner's pixel height tall.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = (activity.screenWidth * 155) / 1080;
        activity.gridView.setLayoutParams(layoutParams);
    }
}
