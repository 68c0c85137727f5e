/*
 * Stand-in for Google Maps (play-services-maps), a map renderer that cannot run here (see SupportMapFragment);
 * draws nothing: the camera moves go nowhere, and a style is only checked.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MapStyleOptions;

import org.json.JSONArray;
import org.json.JSONException;

public final class GoogleMap {
    public void moveCamera(CameraUpdate update) {
    }

    /** A style must be a JSON array, as Google's style format is; otherwise it is refused. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }
}
