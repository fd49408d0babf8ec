// Stands in for the ads SDK's base banner view (offline SDK: it stays empty, zero size).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class f_2 extends FrameLayout {
    public f_2(Context context) {
        super(context);
    }

    /** destroy */
    public void a() {
    }

    /** pause */
    public void b() {
    }

    /** resume */
    public void c() {
    }
}
