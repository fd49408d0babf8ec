/*
 * Ad callbacks for the theme screen. Most events are only logged, but a loaded banner resizes the
 * grid to fit between a top band and the banner.
 */
package com.vellevio;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

class ThemeAdListener extends AdListener {
    final ThemeActivity activity;

    ThemeAdListener(ThemeActivity themeActivity) {
        activity = themeActivity;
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
        // Grid height is the screen height minus the top band (width*219/1440) minus the banner
        // height. With width 1440, height 2560 and a 150 px banner, that gives 2560-219-150 =
        // 2191.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ThemeActivity.screenHeight - (ThemeActivity.screenWidth * 219) / 1440 - AdSize.BANNER.getHeightInPixels(activity));
        layoutParams.gravity = Gravity.TOP;
        // This uses integer math: a width of 1080 gives 1080*219/1440 = 164 px.
        layoutParams.topMargin = (ThemeActivity.screenWidth * 219) / 1440;
        activity.gridView.setLayoutParams(layoutParams);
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
