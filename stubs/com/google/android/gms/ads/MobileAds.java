// Stands in for the ads SDK's MobileAds (offline SDK: initializing does nothing).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
