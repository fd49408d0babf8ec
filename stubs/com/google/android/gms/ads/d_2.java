// Stands in for the ads SDK's AdRequest under its obfuscated name (a_2 = its Builder).
package com.google.android.gms.ads;

public class d_2 extends AdRequest {
    public static class a_2 extends AdRequest.Builder {
    }
}
