/*
 * Launches each park home with a push message and checks that the dialog shows it. It then taps
 * each of the four content tiles twice, once on its row and once on its image, plus the tickets
 * and coupons tiles, checking each started screen and its extras through Nav.opens. The screens
 * and extras arrays are indexed alike: entries 0 to 3 follow ROWS and IMAGES, and entry 4 belongs
 * to the tickets tile.
 */
package in.sylanor.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcProductList;
import in.sylanor.adlabs.AcSnowPark;
import in.sylanor.adlabs.AcSnowParkSelectDate;
import in.sylanor.adlabs.AcSnowParkStore;
import in.sylanor.adlabs.AcSnowparkAttractions;
import in.sylanor.adlabs.AquaEntertainmentActivity;
import in.sylanor.adlabs.AquaRestaurantsActivity;
import in.sylanor.adlabs.AquaTicketsActivity;
import in.sylanor.adlabs.AquamagicaActivity;
import in.sylanor.adlabs.AquamagicaRideActivity;
import in.sylanor.adlabs.EntertainmentTabActivity;
import in.sylanor.adlabs.ImagicaActivity;
import in.sylanor.adlabs.RestaurantsActivity;
import in.sylanor.adlabs.RideTabActivity;
import in.sylanor.adlabs.StoreActivity;
import in.sylanor.adlabs.StoreAquaActivity;
import in.sylanor.adlabs.TicketsActivity;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The park homes' tiles (the row and its image button alike), and their push message. */
@RunWith(RobolectricTestRunner.class)
public class ParkHomesTest {
    /**
     * These are the same ids as the drawer rows, which is why tiles() searches inside the middle
     * layout. A window-wide findViewById could return the drawer's view instead of the tile.
     */
    private static final int[] ROWS = {R.id.lin_rides, R.id.lin_restaurants, R.id.lin_entertainment, R.id.lin_shop};
    /**
     * IMAGES[i] must open the same screen, with the same extras, as ROWS[i].
     */
    private static final int[] IMAGES = {R.id.img_rides, R.id.img_restaurants, R.id.img_entertainment, R.id.img_shop};

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Opens the home with a push message, then taps every tile: rides, restaurants, shows, shop, tickets, coupons. */
    private static void tiles(Class<? extends Activity> home, Class<?>[] screens, String[][] extras) {
        Activity a = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), home).putExtra("noti_msg", "Hello"));
        assertEquals("Hello", Flow.dialogText(R.id.txt_msg));
        View content = a.findViewById(R.id.middlelayout);
        // Only the first four entries go with ROWS and IMAGES; the fifth screen belongs to the
        // tickets tile.
        for (int i = 0; i < 4; i++) {
            Nav.opens(a, content.findViewById(ROWS[i]), screens[i], extras[i]);
            Nav.opens(a, content.findViewById(IMAGES[i]), screens[i], extras[i]);
        }
        // For the snow park this entry expects from=snow_home; for the other parks it expects no
        // extras.
        Nav.opens(a, content.findViewById(R.id.lin_book_tickets), screens[4], extras[4]);
        // In every park the coupons tile opens AcProductList with no extras.
        Nav.opens(a, content.findViewById(R.id.lin_mcoupon), AcProductList.class);
    }

    /**
     * Five empty pairs, one per screen. An empty pair makes Nav.opens require null extras.
     */
    private static final String[][] NONE = {{}, {}, {}, {}, {}};

    @Test
    public void themeParkTiles() {
        tiles(ImagicaActivity.class, new Class<?>[]{RideTabActivity.class, RestaurantsActivity.class,
                EntertainmentTabActivity.class, StoreActivity.class, TicketsActivity.class}, NONE);
    }

    @Test
    public void waterParkTiles() {
        tiles(AquamagicaActivity.class, new Class<?>[]{AquamagicaRideActivity.class, AquaRestaurantsActivity.class,
                AquaEntertainmentActivity.class, StoreAquaActivity.class, AquaTicketsActivity.class}, NONE);
    }

    @Test
    public void snowParkTiles() {
        // All three content tiles go to one attractions screen and are told apart only by type.
        // The shop tile also carries a type.
        tiles(AcSnowPark.class, new Class<?>[]{AcSnowparkAttractions.class, AcSnowparkAttractions.class,
                AcSnowparkAttractions.class, AcSnowParkStore.class, AcSnowParkSelectDate.class},
                new String[][]{{"type", "attractions"}, {"type", "restaurants"}, {"type", "entertainment"},
                        {"type", "shop"}, {"from", "snow_home"}});
    }
}
