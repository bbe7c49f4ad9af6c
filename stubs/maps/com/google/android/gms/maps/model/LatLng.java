/*
 * Stand-in for the Google Maps Android API, which this app is built against: no served Maps
 * package has getMap() on a support-library fragment, and the map renderer can not run here. It
 * keeps what the app hands it and logs, under the tag "GoogleMap", what a real map would show.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
