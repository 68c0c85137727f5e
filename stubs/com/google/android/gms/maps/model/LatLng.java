/*
 * Stand-in for Google Maps (play-services-maps), a map renderer that cannot run here (see SupportMapFragment);
 * a latitude and longitude in degrees, which the map has nowhere to show.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    /**
     * Keeps neither value; the library's LatLng has latitude and longitude fields.
     */
    public LatLng(double latitude, double longitude) {
    }
}
