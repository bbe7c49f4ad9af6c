/*
 * Records a screen view under the given screen name through the application's app tracker; the
 * fragments here call sendEvent once their view is created.
 */
package com.norlatia.tandy;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsManager {

    /**
     * The activity's application must be a TandyApplication, or the cast throws
     * ClassCastException.
     */
    public static void sendEvent(Activity activity, String screenName){
        // Get tracker.
        Tracker t = ((TandyApplication) activity.getApplication()).getTracker(TandyApplication.TrackerName.APP_TRACKER);

        // Set screen name.

        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
