/*
 * Ad callbacks for MainMagazineActivity. A loaded ad resizes the activity's optionsBar, and every
 * other event is only logged under the Ads tag.
 */
package com.vellevio.collagephoto;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Listener that listens to the ad events
 */

class MainAdListener extends AdListener {

    final MainMagazineActivity activity;

    MainAdListener(MainMagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("Ads", "onAdFailedToLoad");
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("Ads", "onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {


        // The bar spans the full screen width and 20% of the screen height; on a 1920 px tall
        // screen that is 384 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(activity.screenWidth, (int) (activity.screenHeight * 0.2));
        // Bottom gravity, together with the margin below, lifts the bar off the bottom edge by the
        // banner height.
        lp.gravity = Gravity.BOTTOM;
        // The bottom margin is the dp value from AdSize.BANNER.getHeight() converted to pixels.
        lp.bottomMargin = activity.dpToPx((float) AdSize.BANNER.getHeight());
        activity.optionsBar.setLayoutParams(lp);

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
