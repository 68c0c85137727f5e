/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service that
 * can't run here. initialize() completes at once, with no adapters, and reports it to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    private static InitializationStatus status;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        synchronized (MobileAds.class) {
            if (status == null) {
                status = () -> Collections.emptyMap();
            }
        }
        if (listener != null) {
            listener.onInitializationComplete(status);
        }
    }
}
