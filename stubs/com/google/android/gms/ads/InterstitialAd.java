// Stands in for the ads SDK's InterstitialAd (offline SDK: never loaded, show does nothing).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * Skips the SDK's unset-unit-id check.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
    }
}
