/*
 * Stand-in for the AppLovin SDK (com.applovin:applovin-sdk), an ad service that the registry does
 * not serve: initializeSdk() has nothing to start.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.Objects;

public final class AppLovinSdk {

    public static void initializeSdk(Context context) {
        Objects.requireNonNull(context, "context");
    }
}
