/*
 * Stand-in for the Google Maps Android API, which this app is built against: no served Maps
 * package has getMap() on a support-library fragment, and the map renderer can not run here. It
 * keeps what the app hands it and logs, under the tag "GoogleMap", what a real map would show.
 */
package com.google.android.gms.maps.model;

/**
 * The smallest latitude and longitude box holding every point that its builder was given.
 */
public final class LatLngBounds {
    private final LatLng southwest;
    private final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public String toString() {
        return southwest + " to " + northeast;
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        /**
         * @throws IllegalStateException when no point was included
         */
        public LatLngBounds build() {
            if (south > north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
