/*
 * Checks that the theme park's show category tabs and restaurant list, and the water park's shows
 * and restaurants, list the expected names. For each list it then taps the last row and checks
 * that the right detail activity starts with that item's id and name. lists does all the checking,
 * and tab contents come from Screens.tab.
 */
package in.sylanor.content;

import static in.sylanor.content.Screens.app;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.adlabs.themepark.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.sylanor.adlabs.AquaEntertainmentActivity;
import in.sylanor.adlabs.AquaEntertainmentDeatilTabActivity;
import in.sylanor.adlabs.AquaRestaurantsActivity;
import in.sylanor.adlabs.AquaRestaurantsDeatilTabActivity;
import in.sylanor.adlabs.EntertainmentDetailTabActivity;
import in.sylanor.adlabs.EntertainmentTabActivity;
import in.sylanor.adlabs.RestaurantsActivity;
import in.sylanor.adlabs.RestaurantsDeatilTabActivity;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Flow;

/** Show categories and restaurants of both parks list their items, and a row opens the item's detail. */
@RunWith(RobolectricTestRunner.class)
public class ShowsRestaurantsTest {

    @Before
    public void content() {
        // Runs before each test; the names and ids asserted below depend on the content it leaves.
        AppData.firstStart();
    }

    /** Checks the names listed, then taps the last row and checks the detail it opens. */
    private static void lists(Intent screen, List<String> names, Class<? extends Activity> detail, int lastId) {
        Activity a = Flow.launch(screen);
        ListView list = a.findViewById(R.id.list);
        // Rows are read straight after the launch without polling, so each list must already be
        // filled when the launch returns.
        assertEquals(names, Screens.rows(list, R.id.txt_name));
        Flow.forgetStarts();
        // The last row is names.size() - 1; every caller passes at least one name, so the index is
        // never -1.
        Screens.tapRow(list, names.size() - 1);
        Intent next = Flow.nextStarted(a);
        assertEquals(detail.getName(), next.getComponent().getClassName());
        // The "w_id" extra is read with a default of 0, so a missing extra fails the assertion.
        assertEquals(lastId, next.getIntExtra("w_id", 0));
        assertEquals(names.get(names.size() - 1), next.getStringExtra("header"));
    }

    @Test
    public void themeParkShowCategoriesAndRestaurants() {
        Activity shows = Flow.launch(new Intent(app(), EntertainmentTabActivity.class).putExtra("type",
                "entertainment"));
        // Tabs 0, 1 and 2 hold one, two and one shows, so the last ids checked are 109, 111 and
        // 112; the restaurant list's last id is 114.
        lists(Screens.tab(shows, 0), Arrays.asList("Meet the Mascot"), EntertainmentDetailTabActivity.class, 109);
        lists(Screens.tab(shows, 1), Arrays.asList("Night Parade", "Stunt Show"), EntertainmentDetailTabActivity.class,
                111);
        lists(Screens.tab(shows, 2), Arrays.asList("Street Band"), EntertainmentDetailTabActivity.class, 112);
        lists(new Intent(app(), RestaurantsActivity.class).putExtra("type", "restaurants"),
                Arrays.asList("Food Court", "Pizza Corner"), RestaurantsDeatilTabActivity.class, 114);
    }

    @Test
    public void waterParkShowsAndRestaurants() {
        // The water park lists have no tab host, so their intents are launched directly, each with
        // a single item.
        lists(new Intent(app(), AquaEntertainmentActivity.class), Arrays.asList("Rain Dance"),
                AquaEntertainmentDeatilTabActivity.class, 118);
        lists(new Intent(app(), AquaRestaurantsActivity.class), Arrays.asList("Poolside Cafe"),
                AquaRestaurantsDeatilTabActivity.class, 119);
    }
}
