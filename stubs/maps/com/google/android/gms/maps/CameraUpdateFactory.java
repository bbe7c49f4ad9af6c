/*
 * Stand-in for the Google Maps Android API, which this app is built against: no served Maps
 * package has getMap() on a support-library fragment, and the map renderer can not run here. It
 * keeps what the app hands it and logs, under the tag "GoogleMap", what a real map would show.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
