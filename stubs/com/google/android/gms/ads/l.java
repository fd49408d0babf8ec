// Stands in for the ads SDK's InterstitialAd (offline SDK: never loaded, show does nothing).
package com.google.android.gms.ads;

public class l {
    /** destroy */
    public void a() {
    }

    /** isLoaded */
    public boolean b() {
        return false;
    }

    /** show */
    public void c() {
    }

    /** loadAd */
    public void a(AdRequest request) {
    }

    /** setAdListener */
    public void a(AdListener adListener) {
    }
}
