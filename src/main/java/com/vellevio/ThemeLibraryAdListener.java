package com.vellevio;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

class ThemeLibraryAdListener extends AdListener {
    final ThemeLibrarySticker sticker;
    final ListView listView;

    ThemeLibraryAdListener(ThemeLibrarySticker themeLibrarySticker, ListView listView) {
        this.sticker = themeLibrarySticker;
        this.listView = listView;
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
     * Once the banner loads, the list sits below a header of screenWidth·219/1440 and also gives
     * up the banner's height. Example: width 1080, height 1920 gives top 164 and height 1756 minus
     * that height.
     */
    @Override
    public void onAdLoaded() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (this.sticker.screenHeight - ((this.sticker.screenWidth * 219) / 1440)) - AdSize.BANNER.getHeightInPixels(this.sticker));
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = (this.sticker.screenWidth * 219) / 1440;
        this.listView.setLayoutParams(layoutParams);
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
