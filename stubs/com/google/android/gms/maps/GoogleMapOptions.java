/*
 * Stand-in for Google Maps (play-services-maps), a map renderer that cannot run here (see SupportMapFragment);
 * the map's options, handed to the fragment in its arguments under "MapOptions"; a map that draws
 * nothing has no use for them, so none are kept.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions implements Parcelable {
    public GoogleMapOptions liteMode(boolean enabled) { return this; }
    public GoogleMapOptions mapToolbarEnabled(boolean enabled) { return this; }
    public GoogleMapOptions mapType(int type) { return this; }
    public GoogleMapOptions compassEnabled(boolean enabled) { return this; }
    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) { return this; }
    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) { return this; }
    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) { return this; }
    public GoogleMapOptions zoomControlsEnabled(boolean enabled) { return this; }
    public GoogleMapOptions zoomGesturesEnabled(boolean enabled) { return this; }
    public GoogleMapOptions scrollGesturesEnabledDuringRotateOrZoom(boolean enabled) { return this; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel in) {
            return new GoogleMapOptions();
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
