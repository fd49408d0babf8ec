/*
 * Ad listener for the grid screen: the failure, leave-app, open and close callbacks only log under
 * the "Ads" tag. onAdLoaded resizes the given layout to start below the header and the loaded
 * banner.
 */
package com.vellevio;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

class GridChangeAdListener extends AdListener {
    final GridChangeActivity activity;
    final FrameLayout layout;

    GridChangeAdListener(GridChangeActivity gridChangeActivity, FrameLayout frameLayout) {
        this.activity = gridChangeActivity;
        this.layout = frameLayout;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.i("Ads", "onAdFailedToLoad");
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("Ads", "onAdLeftApplication");
    }

    /**
     * With the ad loaded, the layout starts at screenHeight/12 plus the banner's height, and leaves
     * screenHeight/10 free at the bottom. Example: height 1920 gives top 160 + that height and height
     * 1568 − it.
     */
    @Override
    public void onAdLoaded() {
        Log.i("Ads", "onAdLoaded");
        // Both sizes use integer division and read the static screen sizes and width from
        // MenuActivity, so those must be set before the ad loads.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MenuActivity.screenWidth,
                (MenuActivity.screenHeight - (MenuActivity.screenHeight / 12)) - (MenuActivity.screenHeight / 10) - AdSize.BANNER.getHeightInPixels(this.activity));
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = (MenuActivity.screenHeight / 12) + AdSize.BANNER.getHeightInPixels(this.activity);
        this.layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onAdOpened() {
        Log.i("Ads", "onAdOpened");
    }

    @Override
    public void onAdClosed() {
        Log.i("Ads", "onAdClosed");
    }
}
