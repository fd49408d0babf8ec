// Stands in for the ads SDK's AdListener under its obfuscated name: the plain events go to the short names.
package com.google.android.gms.ads;

public abstract class b_2 extends AdListener {
    /** onAdClosed */
    public void a() {
    }

    /** onAdFailedToLoad */
    public void a(int errorCode) {
    }

    /** onAdLeftApplication */
    public void c() {
    }

    /** onAdLoaded */
    public void d() {
    }

    /** onAdOpened */
    public void e() {
    }

    @Override
    public final void onAdClosed() {
        a();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }

    @Override
    public final void onAdLeftApplication() {
        c();
    }

    @Override
    public final void onAdLoaded() {
        d();
    }

    @Override
    public final void onAdOpened() {
        e();
    }
}
