/*
 * Application class that hands out Google Analytics trackers, creating each one on first request
 * and reusing it afterwards; extending MultiDexApplication installs multidex support for the app.
 */
package in.sylanor.adlabs;

import android.provider.Settings;
import android.support.multidex.MultiDexApplication;

import com.adlabs.themepark.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnalyticsApp extends MultiDexApplication {

    private final long TIME_INTERVAL = 20000;
    private final int BATCH_SIZE = 20;
    private final int EVENT_QUEUE_SIZE = 1000;

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";// Put your
                                                                      // property
                                                                      // id
                                                                      // here.

    public enum TrackerName {
        APP_TRACKER
        ,
        GLOBAL_TRACKER
        ,
        ECOMMERCE_TRACKER 
    }

    /**
     * Cache of created trackers with at most one per TrackerName, filled only by getTracker.
     */
    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    
    public static int GENERAL_TRACKER = 0;

    /**
     * Synchronized so two threads asking for the same name cannot both create a tracker.
     * APP_TRACKER is built from the PROPERTY_ID string and GLOBAL_TRACKER from the global_tracker
     * XML. Any other name, which here is ECOMMERCE_TRACKER, is built from the ecommerce_tracker
     * XML.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!mTrackers.containsKey(trackerName)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            if (trackerName == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (trackerName == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            mTrackers.put(trackerName, t);

        }
        return mTrackers.get(trackerName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static final String SERVER_URL = "http://anylist.c.appier.net/l/a/";

}
