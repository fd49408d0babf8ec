// Stands in for the ads SDK's AdSize under its obfuscated name.
package com.google.android.gms.ads;

public class e_2 extends AdSize {
    private e_2() {
        super(0, 0);
    }
}
