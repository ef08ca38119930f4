/*
 * Checks the theme park's ride category tabs and the water park's ride list: each row's name, wait
 * and status texts, refreshing when a list returns to the front, view recycling, and the intent a
 * row tap starts. The tab host is launched with type "attractions", and the test starts each tab's
 * content itself from Screens.tab. A test may change a ride's queue through Backend "setInQueue",
 * and "resetQueues" after every test keeps that change from reaching the other tests.
 */
package in.sylanor.content;

import static in.sylanor.content.Screens.app;
import static in.sylanor.content.Screens.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.adlabs.themepark.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.sylanor.adlabs.Aqua_Ride_TD_InfoActivity;
import in.sylanor.adlabs.AquamagicaRideActivity;
import in.sylanor.adlabs.AquamagicaRide_DetailActivity;
import in.sylanor.adlabs.RideThrillActivity;
import in.sylanor.adlabs.RideTabActivity;
import in.sylanor.adlabs.Ride_DetailActivity;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

/** Ride lists of both parks with the wait times of webservice_queue.php, and a ride's detail from its row. */
@RunWith(RobolectricTestRunner.class)
public class RidesTest {

    @Before
    public void content() {
        // Runs before each test; the ride names, ids and wait times asserted below depend on the
        // content it leaves.
        AppData.firstStart();
    }

    @After
    public void queues() {
        // Runs after every test because the refresh test changes ride 101's queue.
        Backend.call("ContentApi", "resetQueues");
    }

    private static Activity rideTabs() {
        return Flow.launch(new Intent(app(), RideTabActivity.class).putExtra("type", "attractions"));
    }

    private static List<String> waits(ListView list) {
        // A row without wait data yields empty fields, as in "Carousel||".
        return rows(list, R.id.txt_name, R.id.txt_wait, R.id.txt_status);
    }

    @Test
    public void themeParkCategoriesListTheirRidesWithWaitTimesAndOpenTheDetail() {
        Activity host = rideTabs();
        ((RideTabActivity) host).storeState("SharedPreferences_Tab", 2);
        assertEquals(2, app().getSharedPreferences("Adlabs", Context.MODE_PRIVATE).getInt("SharedPreferences_Tab", 0));
        // There is one list per tab index 0 to 3; a closed ride shows "-" and "Closed", while a
        // ride without queue data shows empty texts.
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Sky Drop|20 min|Open till 19:00", "Loop Coaster|30 min|Open till 19:00"),
                Arrays.asList("River Boat|10 min|Open till 19:00", "Carousel||"),
                Arrays.asList("Mini Train|5 min|Open till 19:00", "Tea Cups|10 min|Open till 19:00"),
                Arrays.asList("Haunted Manor|15 min|Open till 19:00", "Space Dome|-|Closed"));
        for (int tab = 0; tab < 4; tab++) {
            // Each tab's content is launched separately, and the rows are polled because wait
            // times arrive asynchronously.
            ListView list = Flow.launch(Screens.tab(host, tab)).findViewById(R.id.list);
            List<String> want = expected.get(tab);
            Flow.idleUntil(() -> waits(list).equals(want));
        }

        // Tab 0 is launched again so a row tap can be checked on a fresh screen.
        Activity thrill = Flow.launch(Screens.tab(host, 0));
        Flow.forgetStarts();
        // tapRow uses the row's own click listener when one is set, otherwise the list's item
        // click.
        Screens.tapRow(thrill.findViewById(R.id.list), 1);
        Intent detail = Flow.nextStarted(thrill);
        assertEquals(Ride_DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 of tab 0 is the second ride, so the detail must carry its id 102 with the matching
        // header and share text.
        assertEquals(102, detail.getIntExtra("w_id", 0));
        assertEquals("Loop Coaster", detail.getStringExtra("header"));
        assertEquals("Try Loop Coaster at the park!", detail.getStringExtra("share"));
    }

    @Test
    public void themeParkWaitTimesRefreshWhenTheListComesBackToFront() {
        // An ActivityController is used so the test can drive the lifecycle; setup creates, starts
        // and resumes the activity.
        ActivityController<RideThrillActivity> thrill =
                Robolectric.buildActivity(RideThrillActivity.class, Screens.tab(rideTabs(), 0)).setup();
        ListView list = thrill.get().findViewById(R.id.list);
        Flow.idleUntil(() -> waits(list).get(0).equals("Sky Drop|20 min|Open till 19:00"));

        // Changing ride 101's queue to 480 must show up as a 40 min wait in place of 20 min once
        // the list returns.
        Backend.call("ContentApi", "setInQueue", 101, 480);
        // Stopping and then restarting and resuming brings the list back to the front, which must
        // reload the wait times.
        thrill.pause().stop();
        thrill.restart().resume();
        Flow.idleUntil(() -> waits(list).get(0).equals("Sky Drop|40 min|Open till 19:00"));
    }

    @Test
    public void aRecycledRowDoesNotKeepAnotherRidesWaitTime() {
        Activity family = Flow.launch(Screens.tab(rideTabs(), 1));
        ListView list = family.findViewById(R.id.list);
        Flow.idleUntil(() -> waits(list).get(0).equals("River Boat|10 min|Open till 19:00"));

        // Passing River Boat's drawn row as convertView for row 1 imitates list recycling;
        // Carousel has no wait data, so its fields must be cleared rather than keep "10 min".
        android.view.View riverBoat = Screens.row(list, 0);
        android.view.View carousel = list.getAdapter().getView(1, riverBoat, list);
        assertEquals("Carousel", Flow.text(carousel, R.id.txt_name));
        assertEquals("", Flow.text(carousel, R.id.txt_wait));
        assertEquals("", Flow.text(carousel, R.id.txt_status));
    }

    @Test
    public void waterParkRidesShowTheirWaitTimesInTheListAndTheDetail() {
        Activity rides = Flow.launch(new Intent(app(), AquamagicaRideActivity.class));
        // Water park rows read as "name|N min wait", with no status column.
        Flow.idleUntil(() -> rows(rides.findViewById(R.id.list), R.id.txt_name, R.id.txt_wait).equals(Arrays.asList(
                "Wave Pool|10 min wait", "Lazy River|3 min wait", "Tube Slide|30 min wait")));

        Flow.forgetStarts();
        // Row 2 is Tube Slide, so the detail must carry id 117.
        Screens.tapRow(rides.findViewById(R.id.list), 2);
        Intent detail = Flow.nextStarted(rides);
        assertEquals(AquamagicaRide_DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(117, detail.getIntExtra("w_id", 0));
        assertEquals("Tube Slide", detail.getStringExtra("header"));

        // Tab 0 of the water ride detail must be the info activity, and its wait text must match
        // the list's 30 min.
        Intent infoTab = Screens.tab(Flow.launch(detail), 0);
        assertEquals(Aqua_Ride_TD_InfoActivity.class.getName(), infoTab.getComponent().getClassName());
        Activity info = Flow.launch(infoTab);
        Flow.idleUntil(() -> "30 min wait".equals(Flow.text(info, R.id.txt_wait)));
    }
}
