// Stands in for the ads SDK's banner AdView (offline SDK: nothing loads, the listener is never told).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Skips the SDK's check for a set size and unit.
     */
    public void loadAd(AdRequest request) {
    }
}
