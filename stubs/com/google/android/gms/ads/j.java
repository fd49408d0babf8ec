// Stands in for the ads SDK's MobileAds (offline SDK: initializing does nothing).
package com.google.android.gms.ads;

import android.content.Context;

public class j {
    /** initialize */
    public static void a(Context context, String applicationId) {
    }
}
