package com.norlatia.tandy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.norlatia.tandy.db.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.FeedServer;

/**
 * Starts the app as its launcher does, with the feed stand-in up and analytics in dry run, and
 * reads what it did.
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * The feed stand-in is up, analytics sends nothing, and the next screen gets a new database.
     */
    public static void prepare() throws Exception {
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FeedServer.start();
    }

    public static MainActivity startMainActivity() throws Exception {
        prepare();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper, where the app's feed callbacks land, until the condition holds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The messages logged under the tag, oldest first.
     */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The screen names of the analytics hits that dry run held back, oldest first.
     */
    public static List<String> screenViews() {
        List<String> screens = new ArrayList<>();
        for (String message : logged("GAv4")) {
            if (message.contains("Would have sent hit") && message.contains("t=screenview")) {
                screens.add(message.replaceAll(".*[ ,]cd=([^,]*),.*", "$1"));
            }
        }
        return screens;
    }
}
