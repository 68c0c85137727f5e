/*
 * Stand-in for play-services-base's GoogleApiAvailability, a device service that cannot run here.
 * The location stand-ins need only Android's LocationManager, so services count as available
 * (ConnectionResult.SUCCESS) when the context has one, and as missing otherwise.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // minApkVersion is ignored; the real check also compares the installed Play services
        // version.
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
