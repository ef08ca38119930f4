/*
 * Checks that the heart on an item's INFO tab adds that item to the favourites tabs and removes it
 * again, for both parks. favouriteAndBack favourites the first row of the rides, shows and
 * restaurants lists through DetailTabsTest.detailFrom and toggleHeart, then reads the favourites
 * host's three tabs. The rides tab is driven through an activity controller so that it can be
 * stopped while the heart is toggled off and resumed afterwards, showing that its list reloads on
 * return. Each park's test supplies its own list intents and expected names.
 */
package in.sylanor.content;

import static in.sylanor.content.Screens.app;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.adlabs.themepark.R;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.sylanor.adlabs.AquaEntertainmentActivity;
import in.sylanor.adlabs.AquaRestaurantsActivity;
import in.sylanor.adlabs.AquamagicaRideActivity;
import in.sylanor.adlabs.EntertainmentTabActivity;
import in.sylanor.adlabs.FavTabActivity;
import in.sylanor.adlabs.FavTabAquaActivity;
import in.sylanor.adlabs.RestaurantsActivity;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Flow;

/** The heart of an item's INFO tab puts it into the favourites tabs and takes it out again, for both parks. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void content() {
        // Every test starts from the first-start content with no favourites stored.
        AppData.firstStart();
    }

    /** Taps the heart in the INFO tab of a detail host. */
    private static void toggleHeart(Intent detail) {
        // The detail host is launched first because its INFO tab intent comes from it (tab 0); the
        // click toggles, so calling this twice for one item removes it again.
        Flow.launch(Screens.tab(Flow.launch(detail), 0)).findViewById(R.id.linearlike).performClick();
    }

    private static List<String> names(Activity favTab) {
        // Reads the name text of every row in the favourites list.
        return Screens.rows(favTab.findViewById(R.id.list), R.id.txt_name);
    }

    /** Favourites one ride, show and restaurant, sees each in its tab, then un-favourites the ride from its tab. */
    private static void favouriteAndBack(Class<? extends Activity> favHost, Intent rides, Intent shows,
                                         Intent restaurants, String ride, String show, String restaurant) {
        toggleHeart(DetailTabsTest.detailFrom(rides, 0));
        toggleHeart(DetailTabsTest.detailFrom(shows, 0));
        toggleHeart(DetailTabsTest.detailFrom(restaurants, 0));

        Activity host = Flow.launch(new Intent(app(), favHost));
        // Favourites tabs are indexed 1 for shows and 2 for restaurants; each must list exactly
        // the one item favourited.
        assertEquals(Collections.singletonList(show), names(Flow.launch(Screens.tab(host, 1))));
        assertEquals(Collections.singletonList(restaurant), names(Flow.launch(Screens.tab(host, 2))));
        // The rides tab is built with a controller, not launched like the others, so its pause,
        // stop, restart and resume can be driven below.
        ActivityController<?> favRides = Robolectric.buildActivity(
                classOf(Screens.tab(host, 0)), Screens.tab(host, 0)).setup();
        assertEquals(Collections.singletonList(ride), names(favRides.get()));

        ListView list = favRides.get().findViewById(R.id.list);
        Flow.forgetStarts();
        Screens.tapRow(list, 0);
        Intent detail = Flow.nextStarted(favRides.get());
        // The detail opened from a favourite carries the ride's name as its "header" extra.
        assertEquals(ride, detail.getStringExtra("header"));
        // The rides tab is stopped before the heart is toggled, as when the detail screen covers
        // it.
        favRides.pause().stop();
        toggleHeart(detail);
        favRides.restart().resume();
        // Only after restart and resume is the list asserted empty, so the removal must be picked
        // up when the tab comes back.
        assertEquals(Collections.emptyList(), names(favRides.get()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            // The tab intent names its screen only by class name, so the class is loaded by that
            // name to build the controller; a missing class fails the test as an assertion error.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void themeParkFavouritesComeAndGo() {
        favouriteAndBack(FavTabActivity.class, DetailTabsTest.themeRides(),
                Screens.tab(Flow.launch(new Intent(app(), EntertainmentTabActivity.class)
                        .putExtra("type", "entertainment")), 0),
                new Intent(app(), RestaurantsActivity.class).putExtra("type", "restaurants"),
                "Sky Drop", "Meet the Mascot", "Food Court");
    }

    @Test
    public void waterParkFavouritesComeAndGo() {
        favouriteAndBack(FavTabAquaActivity.class, new Intent(app(), AquamagicaRideActivity.class),
                new Intent(app(), AquaEntertainmentActivity.class), new Intent(app(), AquaRestaurantsActivity.class),
                "Wave Pool", "Rain Dance", "Poolside Cafe");
    }
}
