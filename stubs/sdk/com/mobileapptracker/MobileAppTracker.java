// Stand-in for the MobileAppTracker ad-tracking SDK: records the calls in events and does nothing else.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAppTracker {
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The conversion key is dropped here; the real SDK uses it with the advertiser id to identify
     * its measurement requests.
     */
    public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        MobileAppTracker tracker = new MobileAppTracker();
        tracker.events.add("init " + advertiserId);
        return tracker;
    }

    public void setExistingUser(boolean existing) {
        events.add("existingUser " + existing);
    }

    public void measureSession() {
        events.add("session");
    }

    public void setReferralSources(Activity activity) {
        events.add("referralSources " + activity.getClass().getSimpleName());
    }
}
