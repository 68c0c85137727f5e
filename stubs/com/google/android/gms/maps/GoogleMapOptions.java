/*
 * Stand-in for Google Maps (play-services-maps), a map renderer that cannot run here (see SupportMapFragment);
 * the map's options, handed to the fragment in its arguments under "MapOptions".
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions implements Parcelable {
    private boolean liteMode, mapToolbarEnabled = true, compassEnabled = true, rotateGesturesEnabled = true,
            scrollGesturesEnabled = true, tiltGesturesEnabled = true, zoomControlsEnabled = true,
            zoomGesturesEnabled = true, scrollGesturesEnabledDuringRotateOrZoom = true;
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;

    public GoogleMapOptions() {
    }

    public GoogleMapOptions liteMode(boolean enabled) { liteMode = enabled; return this; }
    public GoogleMapOptions mapToolbarEnabled(boolean enabled) { mapToolbarEnabled = enabled; return this; }
    public GoogleMapOptions mapType(int type) { mapType = type; return this; }
    public GoogleMapOptions compassEnabled(boolean enabled) { compassEnabled = enabled; return this; }
    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; return this; }
    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; return this; }
    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; return this; }
    public GoogleMapOptions zoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; return this; }
    public GoogleMapOptions zoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; return this; }
    public GoogleMapOptions scrollGesturesEnabledDuringRotateOrZoom(boolean enabled) { scrollGesturesEnabledDuringRotateOrZoom = enabled; return this; }

    public boolean getLiteMode() { return liteMode; }
    public int getMapType() { return mapType; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBooleanArray(new boolean[]{liteMode, mapToolbarEnabled, compassEnabled, rotateGesturesEnabled,
                scrollGesturesEnabled, tiltGesturesEnabled, zoomControlsEnabled, zoomGesturesEnabled,
                scrollGesturesEnabledDuringRotateOrZoom});
        out.writeInt(mapType);
    }

    public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel in) {
            boolean[] b = new boolean[9];
            in.readBooleanArray(b);
            return new GoogleMapOptions().liteMode(b[0]).mapToolbarEnabled(b[1]).compassEnabled(b[2])
                    .rotateGesturesEnabled(b[3]).scrollGesturesEnabled(b[4]).tiltGesturesEnabled(b[5])
                    .zoomControlsEnabled(b[6]).zoomGesturesEnabled(b[7]).scrollGesturesEnabledDuringRotateOrZoom(b[8])
                    .mapType(in.readInt());
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
