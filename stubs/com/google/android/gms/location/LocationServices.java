/*
 * Stand-in for play-services-location, a device service that cannot run here; its fused client
 * hands on to Android's LocationManager (see FusedLocationProviderClient).
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context.getApplicationContext());
    }
}
