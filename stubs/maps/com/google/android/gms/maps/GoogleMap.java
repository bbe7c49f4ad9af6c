/*
 * Stand-in for the Google Maps Android API, which this app is built against: no served Maps
 * package has getMap() on a support-library fragment, and the map renderer can not run here. It
 * keeps what the app hands it and logs, under the tag "GoogleMap", what a real map would show.
 */
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The markers on one map and its camera.
 */
public final class GoogleMap {
    private static final String TAG = "GoogleMap";

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private int markersAdded;

    GoogleMap() {
    }

    /**
     * A real map passes its taps on to the listener; nothing here taps, so it is not kept.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void clear() {
        Log.i(TAG, "Would have removed every marker");
    }

    /**
     * Each marker gets an id that no other marker of this map has had.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markersAdded++, options.getPosition());
        Log.i(TAG, "Would have drawn marker " + marker.getId() + " '" + options.getTitle() + "' at "
                + marker.getPosition());
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        Log.i(TAG, "Would have moved the camera to " + update);
    }
}
