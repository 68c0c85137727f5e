/*
 * Stand-in for Google Maps (play-services-maps), a map renderer that cannot run here (see SupportMapFragment);
 * makes camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    /**
     * Both arguments are dropped; the returned update carries no target, unlike the library's.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }
}
