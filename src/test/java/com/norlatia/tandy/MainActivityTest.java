/*
 * Runs the launcher under Robolectric on a new database with analytics in dry run. It checks the
 * three tabs' labels and the start tab, and that each videos button and each more row opens
 * WebViewActivity with its own address or opens the list chooser. It also checks that each screen
 * logs one analytics screen view. Tab switches are flushed by idling the main looper, and started
 * activities are read back from the activity's shadow.
 */
package com.norlatia.tandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.norlatia.tandy.list.InventoryListActivity;
import com.norlatia.tandy.list.ListTypeSelectionActivity;
import com.norlatia.tandy.list.ShoppingListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private FragmentTabHost tabHost;

    /**
     * Each test gets a new activity, because startMainActivity resets the database holder and
     * turns on analytics dry run before building it.
     */
    @Before
    public void start() throws Exception {
        activity = AppRun.startMainActivity();
        tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
    }

    private void openTab(int index) {
        // Idling after setCurrentTab lets the tab's fragment transaction run, so its views exist
        // before the test looks them up.
        tabHost.setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String urlOfNextWebView() {
        // Each call takes one started intent, so the test reads one right after each click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("URL_STRING_KEY");
    }

    @Test
    public void startsWithThreeTabsStoreLocatorFirst() {
        ShadowTabHost tabs = shadowOf(tabHost);
        assertEquals("Store Locator", shadowOf(tabs.getSpecByTag("store_locator")).getIndicatorLabel());
        assertEquals("Videos", shadowOf(tabs.getSpecByTag("videos")).getIndicatorLabel());
        assertEquals("More", shadowOf(tabs.getSpecByTag("more")).getIndicatorLabel());
        assertEquals("store_locator", tabHost.getCurrentTabTag());
        // The tab's tag doubles as its fragment's tag, so the current fragment can be found by it.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("store_locator") instanceof StoreLocatorFragment);

        // Back from another tab, the store locator builds its view, with its map, again.
        openTab(1);
        openTab(0);
        assertNotNull(activity.findViewById(R.id.map));
    }

    @Test
    public void eachVideoButtonOpensItsPlaylistInTheAppsWebView() {
        openTab(1);
        // Buttons pair with playlist ids by index; the eighth button, view all, has no playlist
        // and expects the channel page, which is why lists is one shorter.
        int[] buttons = {R.id.handtools_button, R.id.setting_hardware_button, R.id.dye_and_finish_button,
                R.id.stamping_and_carving_button, R.id.lacing_button, R.id.kit_and_project_button,
                R.id.misc_button, R.id.view_all_button};
        String[] lists = {"PL2v0zL3aZty8UudUW4dlP9tkqGH-fTg7w", "PL2v0zL3aZty8wJ7tcYTLLTrkFkEGXae0V",
                "PL2v0zL3aZty-RVYhF0BmyHEDaULF7pQmO", "PL2v0zL3aZty_LfJYbMRc0Wrp_RMOJp3Yf",
                "PL2v0zL3aZty-RPep7sBL6AB6gquOi3ZZ4", "PL2v0zL3aZty8yNu4tTDJRPiVRfL17aCpP",
                "PL2v0zL3aZty-3Hvc_-07zEAxnCzI89fd6"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            String url = urlOfNextWebView();
            // The url doubles as the assertion message, so a failure shows the address that was
            // opened.
            assertEquals(url, i < lists.length ? "https://www.youtube.com/playlist?list=" + lists[i]
                    : "https://m.youtube.com/user/ExampleCraftChannel", url);
        }

        activity.findViewById(R.id.lacing_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Building the web view screen from one click's intent checks that the extra is what its
        // WebView actually loads.
        WebViewActivity webViewActivity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // WebViewActivity passes its WebView straight to setContentView, so it is the content
        // frame's first child.
        WebView webView = (WebView) ((ViewGroup) webViewActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(started.getStringExtra("URL_STRING_KEY"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void moreRowsOpenListsThenTheWebPagesInOrder() {
        openTab(2);
        ListView listView = (ListView) activity.findViewById(R.id.list_view);
        String[] rows = {"Lists", "Blog", "Facebook", "Twitter", "Pinterest", "Instagram", "Google+"};
        // Seven rows: Lists first, then the six web pages.
        assertEquals(rows.length, listView.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], listView.getAdapter().getItem(i));
        }

        // Row 0 opens the list chooser rather than a web view.
        listView.performItemClick(null, 0, 0);
        assertEquals(ListTypeSelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String[] urls = {"http://blog.hobby-journal.example/", "https://www.facebook.com/sampleshop",
                "https://twitter.com/sampleshop", "http://www.pinterest.com/sampleshop/",
                "http://instagram.com/sampleshop", "https://plus.google.com/000000000000000000000/posts"};
        for (int i = 0; i < urls.length; i++) {
            // Rows 1 to 6 match urls 0 to 5, hence the offset by one.
            listView.performItemClick(null, i + 1, i + 1);
            assertEquals(urls[i], urlOfNextWebView());
        }
    }

    @Test
    public void eachScreenSendsOneScreenView() throws Exception {
        // The store locator's view is sent at start, opening videos and more adds two, and the two
        // list screens add one each: five in all, in that order.
        openTab(1);
        openTab(2);
        Robolectric.buildActivity(ShoppingListActivity.class).setup();
        Robolectric.buildActivity(InventoryListActivity.class).setup();
        // The hits can be logged after the screens start, so the test runs the looper until five
        // appear, failing after the ten second limit.
        AppRun.idleUntil(() -> AppRun.screenViews().size() >= 5);
        assertEquals(Arrays.asList("StoreLocator", "Videos", "More", "ShoppingList", "InventoryList"),
                AppRun.screenViews());
    }
}
