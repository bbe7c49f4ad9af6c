/*
 * Drives the store locator tab with the feed served by FeedServer and the geocoder answered by
 * GeocoderAnswer. The map's effects are read from the lines it logs under the "GoogleMap" tag.
 * Each test starts a new app and waits for the first camera move, which comes once the feed's
 * stores are drawn. Each later search is awaited by counting camera moves. The tests cover the
 * full feed, postal and country searches, short, empty and failing feeds, an empty query, and the
 * popup actions of a tapped store.
 */
package com.norlatia.tandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import stub.FeedServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswer.class)
public class StoreLocatorTest {
    /**
     * Kept in alphabetical order, because markerTitles returns names sorted.
     */
    private static final List<String> ALL_STORES = Arrays.asList("Boulder Store", "Calgary Store", "Cheyenne Store",
            "Colorado Springs Store", "Denver Store", "Fort Worth Store", "Sydney Store", "Toronto Store");
    /**
     * The five stores a search near Denver is expected to draw, in alphabetical order.
     */
    private static final List<String> NEAR_DENVER = Arrays.asList("Boulder Store", "Cheyenne Store",
            "Colorado Springs Store", "Denver Store", "Fort Worth Store");

    private MainActivity activity;
    private StoreLocatorFragment storeLocator;

    @Before
    public void start() throws Exception {
        // The geocoder's answer and its list of questions are static, so they are cleared before
        // each test.
        GeocoderAnswer.reset();
        activity = AppRun.startMainActivity();
        storeLocator = (StoreLocatorFragment) activity.getSupportFragmentManager().findFragmentByTag("store_locator");
        // The first camera move shows that the start-up stores were drawn.
        awaitCameraMoves(1);
    }

    private List<String> mapLog() {
        return AppRun.logged("GoogleMap");
    }

    private void awaitCameraMoves(int count) throws Exception {
        awaitLogged("Would have moved the camera", count);
    }

    /**
     * Counts matches over the whole log, so count is a running total; a test that has seen n moves
     * waits for n+1 after its next search.
     */
    private void awaitLogged(final String start, final int count) throws Exception {
        AppRun.idleUntil(() -> {
            int times = 0;
            for (String message : mapLog()) {
                times += message.startsWith(start) ? 1 : 0;
            }
            return times >= count;
        });
    }

    /** Starts the app again on a feed that answers the stores with this status and body. */
    private void restartWithStores(int status, String body) throws Exception {
        // prepare clears earlier answers and the database, so the answer is set after it and
        // before the activity starts fetching.
        AppRun.prepare();
        FeedServer.answer("/feed/stores", status, body);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The titles of the markers drawn since the map was last cleared, in order of name. */
    private List<String> markerTitles() {
        List<String> log = mapLog();
        List<String> titles = new ArrayList<>();
        // Only lines after the last clear count, so each search's markers replace earlier ones;
        // the log must hold a clear line, or lastIndexOf gives -1 and subList throws.
        for (String message : log.subList(log.lastIndexOf("Would have removed every marker"), log.size())) {
            if (message.startsWith("Would have drawn marker")) {
                // Keeps the text between the last two single quotes, e.g. "Would have drawn marker
                // m0 'Denver Store' at 39.7392,-104.9903" gives "Denver Store".
                titles.add(message.replaceAll(".*'(.*)'.*", "$1"));
            }
        }
        // The TreeSet sorts by name and drops repeats, so a store drawn twice counts once.
        return new ArrayList<>(new TreeSet<>(titles));
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.search_edittext)).setText(text);
        activity.findViewById(R.id.search_button).performClick();
        // Idling runs the work posted by the click; results that come later are awaited by the
        // caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEveryStoreOfTheFeedWithTheCameraFittedToThem() {
        assertEquals(ALL_STORES, markerTitles());
        assertTrue(mapLog().contains("Would have drawn marker m0 'Denver Store' at 39.7392,-104.9903"));
        // The last map line is the camera fit: southwest corner first, then northeast, padded by
        // 20 px.
        assertEquals("Would have moved the camera to bounds -33.8688,-114.0719 to 51.0447,151.2093 padded 20px",
                mapLog().get(mapLog().size() - 1));
    }

    @Test
    public void postalCodeSearchShowsTheFiveNearestStoresOrSaysItFoundNothing() throws Exception {
        // The geocoder answers a point near Denver, so the postal search is expected to draw the
        // five stores nearest it.
        GeocoderAnswer.answer(39.75, -105.0);
        search("80202");
        awaitCameraMoves(2);
        assertEquals(NEAR_DENVER, markerTitles());

        GeocoderAnswer.reset();
        // With no answer set the geocoder returns an empty list, and the screen shows a toast; the
        // text still reaches the geocoder exactly once.
        search("00000");
        assertEquals(activity.getString(R.string.unable_to_geocode_zipcode), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("00000"), GeocoderAnswer.asked);
    }

    @Test
    public void aDigitAnywhereMakesAPostalSearch() throws Exception {
        GeocoderAnswer.answer(43.65, -79.38);
        // The text holds a digit, so it goes to the geocoder as a postal search even though it
        // begins with a country name.
        search("Canada 1");
        assertEquals(Arrays.asList("Canada 1"), GeocoderAnswer.asked);
        awaitCameraMoves(2);
        assertEquals(5, markerTitles().size());
        assertTrue(markerTitles().contains("Toronto Store"));
    }

    @Test
    public void countrySearchMatchesTheCountryOrAVariationOrElseAPlace() throws Exception {
        search("Canada");
        awaitCameraMoves(2);
        assertEquals(Arrays.asList("Calgary Store", "Toronto Store"), markerTitles());

        // Lower case and the long form, expected to match as a variation of a country.
        search("united states of america");
        awaitCameraMoves(3);
        assertEquals(NEAR_DENVER, markerTitles());

        // Matched without the geocoder too, since asked stays empty through these three searches.
        search("Oz");
        awaitCameraMoves(4);
        assertEquals(Arrays.asList("Sydney Store"), markerTitles());
        assertEquals(Arrays.asList(), GeocoderAnswer.asked);

        GeocoderAnswer.answer(39.75, -105.0);
        // No country or variation matches, so the text falls through to the geocoder.
        search("Rocky Mountains");
        awaitCameraMoves(5);
        assertEquals(Arrays.asList("Rocky Mountains"), GeocoderAnswer.asked);
        assertEquals(NEAR_DENVER, markerTitles());
    }

    @Test
    public void aFeedOfFewerThanFiveStoresOfNoneOrThatFailedLeavesTheMapAndSearchWorking() throws Exception {
        // A feed of one store, fewer than five, so a postal search draws just that one.
        restartWithStores(200, "[{\"store_number\": 101, \"store_name\": \"Denver Store\", \"country\": \"USA\", "
                + "\"geocode\": \"39.7392,-104.9903\"}]");
        awaitCameraMoves(2);
        GeocoderAnswer.answer(39.75, -105.0);
        search("80202");
        awaitCameraMoves(3);
        assertEquals(Arrays.asList("Denver Store"), markerTitles());

        restartWithStores(200, "[]");
        // The fourth clear in this test's log: first start, restart, search, then this restart
        // with an empty feed.
        awaitLogged("Would have removed every marker", 4);
        assertEquals(Arrays.asList(), markerTitles());

        GeocoderAnswer.reset();
        // With the stores feed failing, searching "Canada" is expected to reach the geocoder, so
        // the test waits for that and not for a camera move.
        restartWithStores(500, "down");
        search("Canada");
        AppRun.idleUntil(() -> GeocoderAnswer.asked.contains("Canada"));
    }

    @Test
    public void emptySearchTextAsksForText() {
        // Empty text shows an error toast and never reaches the geocoder.
        search("");
        assertEquals(activity.getString(R.string.please_enter_text_for_search_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), GeocoderAnswer.asked);
    }

    /** Taps the first store's marker, as the map would, and picks a choice of its popup. */
    private Intent choose(int choice) throws Exception {
        // markersOnMap is private, so it is read by reflection; index 0 is the first marker in
        // that list.
        Field markers = StoreLocatorFragment.class.getDeclaredField("markersOnMap");
        markers.setAccessible(true);
        storeLocator.onMarkerClick(((List<Marker>) markers.get(storeLocator)).get(0));
        // Popup items 0, 1 and 2 are call, email and directions, as the test below uses them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aTappedStoreCanBeCalledEmailedOrMapped() throws Exception {
        Intent call = choose(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is put in a tel: URI with no separators.
        assertEquals("tel:3035550101", call.getDataString());

        // Email goes through a chooser, and the send intent is the chooser's EXTRA_INTENT.
        Intent chooser = choose(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(Arrays.asList("store101@sampleshop.example"), Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals(activity.getString(R.string.email_inquiry_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent directions = choose(2);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The destination address is percent-encoded: spaces as %20, the comma as %2C.
        assertEquals("https://maps.google.com/maps?f=d&daddr=1200%20Larimer%20St%20Denver%2C%20CO%2080202", directions.getDataString());
    }
}
