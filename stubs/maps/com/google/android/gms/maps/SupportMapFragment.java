/*
 * Stand-in for the Google Maps Android API, which this app is built against: no served Maps
 * package has getMap() on a support-library fragment, and the map renderer can not run here. It
 * keeps what the app hands it and logs, under the tag "GoogleMap", what a real map would show.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment holding one map. Its view is a plain empty area where the map would be drawn.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }
}
