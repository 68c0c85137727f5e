/*
 * Builds a new Bundle holding one string under the given key, for use as fragment arguments.
 */
package app.shared.helper.bundle;

import android.os.Bundle;

/**
 * Builds fragment argument bundles.
 */
public final class Bundles {

    public static Bundle withString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
