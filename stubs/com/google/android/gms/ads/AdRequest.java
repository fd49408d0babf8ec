// Stands in for the ads SDK's AdRequest and its Builder (offline SDK: a request loads nothing).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Drops the id; the SDK records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
