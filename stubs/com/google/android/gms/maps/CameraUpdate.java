/*
 * Stand-in for Google Maps (play-services-maps), a map renderer that cannot run here (see SupportMapFragment);
 * a camera move, which the map has nowhere to show.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {
}
