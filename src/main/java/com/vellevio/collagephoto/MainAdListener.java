package com.vellevio.collagephoto;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.e_2;

/**
 * Listener that listens to the ad events
 */

class MainAdListener extends b_2 {

    final MainMagazineActivity activity;

    MainAdListener(MainMagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        Log.i("Ads", "onAdFailedToLoad");
    }

    @Override
    public void c() {
        Log.i("Ads", "onAdLeftApplication");
    }

    /**
     * Moves the options bar to the bottom at 20% of screen height (384 px on a 1920 px screen).
     */
    @Override
    public void d() {


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(activity.screenWidth, (int) (activity.screenHeight * 0.2));
        lp.gravity = Gravity.BOTTOM;
        // The bottom margin is the dp value from e_2.a.a() converted to pixels.
        lp.bottomMargin = activity.dpToPx((float) e_2.a.a());
        activity.optionsBar.setLayoutParams(lp);

    }

    @Override
    public void e() {
        Log.i("Ads", "onAdOpened");
    }


    @Override
    public void a() {
        Log.i("Ads", "onAdClosed");
    }
}
