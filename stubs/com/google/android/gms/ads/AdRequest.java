/*
 * Stand-in for Google Mobile Ads' AdRequest (see MobileAds): the extras a request carries.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Merges all adapters' network extras into one bundle; Google's AdRequest keeps each adapter's
 * apart.
 */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return extras;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new Bundle(extras));
        }
    }
}
