// Stands in for the ads SDK's AdRequest and its Builder (offline SDK: a request loads nothing).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** addTestDevice */
        public Builder b(String deviceId) {
            return this;
        }

        /** build */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
