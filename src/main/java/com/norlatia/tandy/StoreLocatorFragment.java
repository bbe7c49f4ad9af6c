/*
 * Shows stores on an embedded map, lets the user search for them, and offers call, email or
 * directions for a tapped store. When the view is created, it starts fetching the full store list
 * as JSON, sets up the map and wires the search button. Once the feed arrives, every store is
 * drawn and the camera fits them. Search text containing a digit is geocoded and answered with the
 * nearest stores. Other text is matched against store countries and their spelling variations from
 * a second feed, falling back to the stores nearest the geocoded text. Markers are mapped to store
 * numbers, so a tap can look its store up again in allStoresList.
 */
package com.norlatia.tandy;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norlatia.tandy.model.CountryVariations;
import com.norlatia.tandy.model.StoreLocation;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class StoreLocatorFragment extends Fragment implements GoogleMap.OnMarkerClickListener{
    private static final String TAG = "StoreLocatorFragment";
    private final String STORES_API_ENDPOINT = "https://mobilefeed.sampleshop.example/feed/stores";
    private final String COUNTRY_VARIATIONS_API_ENDPOINT = "https://mobilefeed.sampleshop.example/feed/countries";
    private final float MAP_ZOOM_DISTANCE = 9f;
    /**
     * Miles per meter; for example, 16093 m times this gives about 10 miles.
     */
    private float METERS_TO_MILES_CONVERSION_VAL = .0006213712f;
    private int MAX_MILES_AWAY_FOR_STORE = 200;
    /**
     * Caps how many of the nearest stores a location search returns.
     */
    private int MAX_STORES_TO_SHOW_FOR_SEARCH = 5;

    private GoogleMap theMap;
    /**
     * Marker id to store number, filled while markers are drawn and read on a tap; cleared
     * together with the map on every redraw.
     */
    private HashMap<String, Integer> markerIdsOnMap;
    /**
     * Markers currently drawn, kept so the camera can be fitted around their positions.
     */
    private ArrayList<Marker> markersOnMap;
    /**
     * Empty until the store feed has loaded, so a search before then or after it failed finds no
     * store.
     */
    private List<StoreLocation> allStoresList = new ArrayList<>();
    /**
     * The stores now drawn: the whole feed once it loads, or a search result.
     * showStoresOnMapFromCurrentList draws from this list.
     */
    private List<StoreLocation> currentStoresList;
    private EditText searchEditText;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.store_locator_fragment, container, false);
    return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The store request is asynchronous, and its handler draws into theMap and the marker
        // collections, which setupMap creates right after this call.
        getStoreLocations();
        setupMap();
        setupSearch();

        AnalyticsManager.sendEvent(getActivity(), "StoreLocator");
    }

    public void onCreate(Bundle savedInstanceState) {
        // Keeps this fragment instance and its loaded store list across configuration changes. The
        // view is still rebuilt, which is why onDestroyView removes the nested map fragment.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the nested map fragment so the layout can inflate it again when the view is
        // rebuilt. The child manager counts its state as saved once this fragment stops, as it
        // has by now, so the commit allows state loss. It can still throw IllegalStateException
        // once the activity is destroyed, so that case is only logged.
        try {
            SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            if (fragment != null)
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.w(TAG, e);
        }

    }

    private void setupSearch(){
        searchEditText = getView().findViewById(R.id.search_edittext);

        Button searchButton = getView().findViewById(R.id.search_button);
        searchButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String searchText = searchEditText.getText().toString();
                        // Empty text only shows a message. A digit anywhere sends the text down
                        // the postal-code path, so "Route 66" is geocoded as a place rather than
                        // matched as a country.
                        if(searchText.length() > 0){
                            dismissKeyboard();
                            if(stringContainsNumber(searchText)){
                                searchDomesticWithZip(searchText);
                            }else{
                                searchWithCountryText(searchText);
                            }
                        }else{
                            Toast.makeText(getActivity(), getActivity().getString(R.string.please_enter_text_for_search_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * Geocodes the text, then replaces the drawn stores with those nearest the first result and
     * fits the camera to them.
     */
    private void searchDomesticWithZip(String zipCode){
        Geocoder geocoder = new Geocoder(getActivity());
        try {
            // Asks for at most one match and uses only the first; the lookup blocks until the
            // geocoder answers.
            List<Address> addresses = geocoder.getFromLocationName(zipCode, 1);
            if(addresses != null && !addresses.isEmpty()){
                Address address = addresses.get(0);

                currentStoresList = getStoresNearLocation(address.getLatitude(), address.getLongitude());
                showStoresOnMapFromCurrentList();
                zoomMapToMarkers();
            }else{
                Toast.makeText(getActivity(), getActivity().getString(R.string.unable_to_geocode_zipcode), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.unable_to_geocode_zipcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First keeps stores whose country equals the text exactly, including case. It then fetches
     * the country variations and adds stores whose country lists the text as a variation, ignoring
     * case. A store matching both ways is added once.
     */
    private void searchWithCountryText(final String countryString){
        // Exact matches are collected before the request, so they come first in the result.
        final List<StoreLocation> resultsList = new ArrayList<>();
        for(StoreLocation store : allStoresList){
            if(store.country.equals(countryString)){
                resultsList.add(store);
            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // Variations are fetched again on every country search, and the exact matches are drawn
        // only if this request succeeds.
        client.get(COUNTRY_VARIATIONS_API_ENDPOINT, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String stringResponse = new String(response,"UTF-8");

                    Type cvListType = new TypeToken<List<CountryVariations>>(){}.getType();
                    List<CountryVariations> countryVariationsList = new Gson().fromJson(stringResponse, cvListType);
                    for(CountryVariations var : countryVariationsList){
                        for(StoreLocation store : allStoresList){
                            if(store.country.equals(var.Country)){
                                // Variations arrive as one string separated by comma and space;
                                // for example, "USA, United States, America" gives three entries.
                                // A comma with no following space stays inside an entry.
                                String[] storeCountryVarArray = var.Variation.split(", ");
                                for(int i=0; i<storeCountryVarArray.length; i++){
                                    String countryVariationString = storeCountryVarArray[i];
                                    // Both sides are upper-cased before comparing, so "usa"
                                    // matches the variation "USA".
                                    if(countryVariationString.toUpperCase().equals(countryString.toUpperCase())
                                            && !resultsList.contains(store)){
                                        resultsList.add(store);
                                    }
                                }
                            }
                        }
                    }

                    currentStoresList = resultsList;

                    // With no country match, it falls back to geocoding the text as a place and
                    // showing the nearest stores. If that fails too, it returns without redrawing,
                    // so the previous markers stay on the map.
                    if(currentStoresList.size() == 0){
                        LatLng latLong = getLatLngFromSearchString(countryString);
                        if(latLong == null){
                            return;
                        }
                        currentStoresList = getStoresNearLocation(latLong.latitude, latLong.longitude);
                    }

                    showStoresOnMapFromCurrentList();
                    zoomMapToMarkers();

                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String stringResponse = null;
                try {
                    stringResponse = new String(errorResponse,"UTF-8");
                } catch (Exception e1) {
                    // A missing or unreadable body is shown as null.
                }
                Toast.makeText(getActivity(), "Error retrieving country store data: " + stringResponse, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Leaves the camera as it is when no marker is shown, because build() throws
     * IllegalStateException when no point was included. Padding is in pixels.
     */
    private void zoomMapToMarkers(){
        if(markersOnMap.isEmpty()){
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markersOnMap) {
            builder.include(marker.getPosition());
        }
        LatLngBounds bounds = builder.build();
        int padding = 20; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        theMap.animateCamera(cu);
    }

    /**
     * Writes distanceInMiles onto the shared store objects, so those values change in
     * allStoresList as well. It sorts nearest first and returns the first
     * MAX_STORES_TO_SHOW_FOR_SEARCH, or every store when there are fewer. The geocode format is
     * "lat,long", e.g. "40.7,-74.0".
     */
    private List<StoreLocation> getStoresNearLocation(double latitude, double longitude){
        List<StoreLocation> sortedStoresList = new ArrayList<>();
        for(StoreLocation store : allStoresList){
            // A geocode without a comma throws ArrayIndexOutOfBoundsException, and a non-number
            // throws NumberFormatException; in the postal-code search, that lands in its catch and
            // shows the geocoding message.
            String[] geoCodeParts = store.geocode.split(",");
            double currentStoreLat = Double.parseDouble(geoCodeParts[0]);
            double currentStoreLong = Double.parseDouble(geoCodeParts[1]);

            float[] dist = new float[1];
            // distanceBetween writes the distance in meters into dist[0].
            Location.distanceBetween(latitude,
                    longitude,
                    currentStoreLat,
                    currentStoreLong,
                    dist);

            // For example, 32187 m becomes about 20 miles.
            store.distanceInMiles = (dist[0] * METERS_TO_MILES_CONVERSION_VAL);
            sortedStoresList.add(store);
        }

        // The comparator reads the distanceInMiles values just written, so the sort must come
        // after the loop; nearest stores come first.
        Collections.sort(sortedStoresList, new StoresComparator());
        List<StoreLocation> resultsStores= new ArrayList<>();
        for(int i=0; i<MAX_STORES_TO_SHOW_FOR_SEARCH && i<sortedStoresList.size(); i++){
            resultsStores.add(sortedStoresList.get(i));
       }

        return resultsStores;
    }

    private void dismissKeyboard(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the search field's window token, so it no longer covers
        // the map once results are drawn.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    private boolean stringContainsNumber(String string){
        // matches() needs the whole string to match, so the .* on both sides let the digit sit
        // anywhere; for example, "90210" and "Area 51" both return true.
        return string.matches(".*\\d.*");
    }

    private void setupMap(){
        // The map fragment is declared in this fragment's layout and is found through the child
        // manager, so this must run after the view is inflated.
        SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        theMap = fragment.getMap();
        // Marker taps are answered by onMarkerClick in this class.
        theMap.setOnMarkerClickListener(this);
        markerIdsOnMap = new HashMap<>();
        markersOnMap = new ArrayList<>();
    }

    /**
     * Runs on every view creation, so a retained fragment fetches the feed again when its view is
     * rebuilt.
     */
    private void getStoreLocations(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(STORES_API_ENDPOINT, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String stringResponse = new String(response,"UTF-8");

                    Type storeListType = new TypeToken<List<StoreLocation>>(){}.getType();
                    // Replaces the empty starting list with the whole feed. currentStoresList then
                    // points at that same list, so every store gets drawn.
                    allStoresList = new Gson().fromJson(stringResponse, storeListType);
                    currentStoresList = allStoresList;
                    showStoresOnMapFromCurrentList();
                    zoomMapToMarkers();

                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String stringResponse = null;
                try {
                    stringResponse = new String(errorResponse,"UTF-8");
                } catch (Exception e1) {
                    // A missing or unreadable body is shown as null.
                }
                Toast.makeText(getActivity(), "Error retrieving store data: " + stringResponse, Toast.LENGTH_LONG).show();

            }
        });
    }

    private void showStoresOnMapFromCurrentList(){
        // The id map, marker list and map are cleared together so they stay in step; otherwise ids
        // of removed markers would still resolve to stores.
        markerIdsOnMap.clear();
        markersOnMap.clear();
        theMap.clear();

        for(StoreLocation store : currentStoresList){
            String[] geoCodeParts = store.geocode.split(",");
            double latitude = Double.parseDouble(geoCodeParts[0]);
            double longitude = Double.parseDouble(geoCodeParts[1]);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .title(store.store_name);

            Marker marker = theMap.addMarker(markerOptions);
            // Keyed by the marker's id, which onMarkerClick uses to get the store number back.
            markerIdsOnMap.put(marker.getId(), store.store_number);
            markersOnMap.add(marker);
        }
    }

    /**
     * Returns the first geocoded point, or null when nothing matched or the lookup threw; only the
     * case where it threw shows a message.
     */
    private LatLng getLatLngFromSearchString(String searchString){
        Geocoder geocoder = new Geocoder(getActivity());
        try {
            List<Address> addresses = geocoder.getFromLocationName(searchString, 1);
            if(addresses != null && !addresses.isEmpty()){
                Address address = addresses.get(0);
                return new LatLng(address.getLatitude(),address.getLongitude());
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.country_not_found_error), Toast.LENGTH_LONG).show();
        }

        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The store number is looked up again in allStoresList, not in the current search result.
        int storeNumberClicked = markerIdsOnMap.get(marker.getId());
        showStoreSelectionPopup(getStoreObjFromNumber(storeNumberClicked));
        // Returning false keeps the map's default handling of the tap, which centers on the marker
        // and opens its info window.
        return false;
    }

    /**
     * Linear scan that returns the first store with that number, or null when no store has it.
     */
    private StoreLocation getStoreObjFromNumber(int storeNumber){
        for(StoreLocation storeLocation : allStoresList){
            if(storeLocation.store_number == storeNumber){
                return storeLocation;
            }
        }

        return null;
    }

    private void showStoreSelectionPopup(final StoreLocation storeLocation){
        // The order of these choices fixes the indexes the click handler tests: 0 calls, 1 emails,
        // 2 opens directions.
        final CharSequence[] choices = {getActivity().getString(R.string.call_this_store), getActivity().getString(R.string.email_this_store), getActivity().getString(R.string.map_to_store)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.please_choose));
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected) {
                if(indexSelected == 0){
                    callStore(storeLocation);
                }else if(indexSelected == 1){
                    emailStore(storeLocation);
                }else if(indexSelected == 2){
                    mapToStore(storeLocation);
                }
            }
        });
        builder.show();
    }

    private void mapToStore(StoreLocation storeLocation){
        // Joins street, city, comma, state and postcode; for example, "12 Main St Springfield, IL
        // 62701".
        String addressString = storeLocation.street_addr + " "
                + storeLocation.city
                + ", " + storeLocation.state
                + " " + storeLocation.zip_code;
        // Uri.encode escapes spaces and commas, so the whole address stays one daddr query value;
        // the link opens in the app the system picks for it.
        String uri = "https://maps.google.com/maps?f=d&daddr=" + Uri.encode(addressString);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(i);
    }

    private void emailStore(StoreLocation storeLocation){
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{storeLocation.email_addr});
        i.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.email_inquiry_subject));
        try {
            // The catch covers the case where no activity accepts the chooser intent.
            startActivity(Intent.createChooser(i, "Send email..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.no_email_clients_installed), Toast.LENGTH_SHORT).show();
        }
    }

    private void callStore(StoreLocation storeLocation){
        // Strips spaces and dashes, so "555 123-4567" becomes "5551234567"; other characters, such
        // as parentheses, stay.
        String storeNumberFiltered =storeLocation.phone_number.replaceAll(" ","" ).replaceAll("-","" );
        // ACTION_CALL dials at once rather than opening the dialer, and it requires the call-phone
        // permission.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + storeNumberFiltered));
        startActivity(callIntent);
    }

    /**
     * Orders stores by ascending distanceInMiles. Equal distances compare as 0, and
     * Collections.sort is stable, so those stores keep their feed order.
     */
    public class StoresComparator implements Comparator<StoreLocation>
    {
        @Override
        public int compare(StoreLocation lhs, StoreLocation rhs) {
            return lhs.distanceInMiles > rhs.distanceInMiles ? 1 : (lhs.distanceInMiles < rhs.distanceInMiles) ? -1 : 0 ;
        }
    }
}
