/*
 * Stand-in for the Google Maps Android API, which this app is built against: no served Maps
 * package has getMap() on a support-library fragment, and the map renderer can not run here. It
 * keeps what the app hands it and logs, under the tag "GoogleMap", what a real map would show.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;

    public Marker(String id, LatLng position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }
}
