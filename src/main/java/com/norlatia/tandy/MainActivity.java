/*
 * Builds the launcher screen as a fragment tab host with three tabs: store locator, videos and
 * more. Each tab has a tag and a fragment class, and the host creates that fragment when its tab
 * is shown. The first tab added, the store locator, is current at start.
 */
package com.norlatia.tandy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

/**
 * The launcher: the store locator, videos and more screens as three tabs, the store locator
 * first.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab, since it gives the host the fragment manager and the
        // container into which tab fragments are placed.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // FragmentTabHost also uses each tab's tag as its fragment's tag, which is how tests find
        // the store locator fragment by "store_locator".
        tabHost.addTab(tabHost.newTabSpec("store_locator").setIndicator(getString(R.string.store_locator)),
                StoreLocatorFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("videos").setIndicator(getString(R.string.videos)),
                VideosFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("more").setIndicator(getString(R.string.more)),
                MoreFragment.class, null);
    }
}
