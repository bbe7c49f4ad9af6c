package com.norlatia.tandy;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoder, which Robolectric does not answer: it finds the place that a test set, or
 * nothing, and keeps what it was asked.
 */
@Implements(Geocoder.class)
public class GeocoderAnswer {
    static final List<String> asked = new ArrayList<>();
    private static Address place;

    static void answer(double latitude, double longitude) {
        place = new Address(Locale.US);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
    }

    public static void reset() {
        asked.clear();
        place = null;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        asked.add(locationName);
        return place == null ? Collections.<Address>emptyList() : Collections.singletonList(place);
    }
}
