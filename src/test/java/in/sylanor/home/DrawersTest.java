/*
 * Launches each park's home screen, opens its side drawer by tapping the action bar title, and
 * taps every drawer row in turn, checking through Nav.opens the screen each row starts and its
 * exact extras. The drawer helper pairs the ROWS ids with a rows table by index, so each table's
 * order must follow ROWS. After the rows, the drawer must be closed, and the home row must start
 * HomeActivity with that park's own flags and finish the park screen. The snow park test also
 * checks that its favourites row shows an alert instead of starting a screen.
 */
package in.sylanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.*;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** Each drawer (opened by its title), every row's screen, the drawer closing, and the home row. */
@RunWith(RobolectricTestRunner.class)
public class DrawersTest {
    /**
     * Drawer row ids, in the order every rows table follows. The theme and water park tables use
     * all eleven ids, while the snow park table stops before lin_fav, so its loop never reaches
     * that id.
     */
    private static final int[] ROWS = {R.id.lin_book, R.id.lin_offer, R.id.lin_rides, R.id.lin_restaurants,
            R.id.lin_entertainment, R.id.lin_shop, R.id.lin_more, R.id.lin_history, R.id.lin_edit_profile,
            R.id.lin_mcoupon, R.id.lin_fav};

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Taps each row (fav last, when it opens a screen) and the home row; returns the screen for more checks. */
    private static Activity drawer(Class<? extends Activity> screen, Object[][] rows, int homeFlags) {
        Activity a = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        DrawerLayout dl = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        View list = a.findViewById(R.id.mDrawerList);
        // The title sits in the action bar's custom view, and tapping it is what opens the drawer.
        // It must be shown, or the tap would prove nothing.
        View title = a.getActionBar().getCustomView().findViewById(R.id.txt_title);
        assertTrue(title.isShown());
        title.performClick();
        // The open check below needs the slide stepped to its end first.
        Nav.settle(dl);
        assertTrue(dl.isDrawerOpen(list));
        for (int i = 0; i < rows.length; i++) {
            // A row with a second element expects exactly one extra: type set to that string, so
            // {RideTabActivity, "attractions"} gives type=attractions. A one-element row passes no
            // pairs, so Nav.opens demands null extras.
            String[] extras = rows[i].length > 1 ? new String[]{"type", (String) rows[i][1]} : new String[0];
            Nav.opens(a, list.findViewById(ROWS[i]), (Class<?>) rows[i][0], extras);
        }
        // Tapping the rows is expected to leave the drawer closed. The drawer is settled again so
        // that any closing slide finishes before the check.
        Nav.settle(dl);
        assertFalse(dl.isDrawerOpen(list));
        Intent home = Nav.opens(a, list.findViewById(R.id.lin_home), HomeActivity.class);
        // The flags are compared whole, so any extra flag fails. The theme park expects CLEAR_TOP
        // | SINGLE_TOP, and the water and snow parks expect NEW_TASK | CLEAR_TOP.
        assertEquals(homeFlags, home.getFlags());
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void themeParkDrawer() {
        drawer(ImagicaActivity.class, new Object[][]{{BookTicket_DateActivity.class}, {PromotionsActivity.class},
                {RideTabActivity.class, "attractions"}, {RestaurantsActivity.class, "restaurants"},
                {EntertainmentTabActivity.class, "entertainment"}, {StoreActivity.class}, {MoreActivity.class},
                {BookingHistoryActivity.class}, {EditProfileActivity.class}, {AcProductList.class},
                {FavTabActivity.class}}, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Test
    public void waterParkDrawer() {
        drawer(AquamagicaActivity.class, new Object[][]{{AquaBookTicket_DateActivity.class},
                {AquaPromotionsActivity.class}, {AquamagicaRideActivity.class}, {AquaRestaurantsActivity.class},
                {AquaEntertainmentActivity.class}, {StoreAquaActivity.class}, {MoreAquaActivity.class},
                {AquaBookingHistoryActivity.class}, {AquaEditProfileActivity.class}, {AcProductList.class},
                {FavTabAquaActivity.class}}, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void snowParkDrawer() {
        Object[][] rows = {{AcSnowParkSelectDate.class}, {PromotionsActivity.class},
                {AcSnowparkAttractions.class, "attractions"}, {AcSnowparkAttractions.class, "restaurants"},
                {AcSnowparkAttractions.class, "entertainment"}, {AcSnowParkStore.class}, {AcSnowParkMore.class},
                {AcSnowParkBookingHistory.class}, {AcSnowParkEditProfile.class}, {AcProductList.class}};
        Activity a = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), AcSnowPark.class));
        // The favourites row is tapped without opening the drawer, because performClick runs its
        // listener whatever the drawer's position.
        a.findViewById(R.id.mDrawerList).findViewById(R.id.lin_fav).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Favourites not available on Snow park", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The alert is dismissed and this instance finished, so drawer() works on a freshly
        // launched AcSnowPark.
        a.finish();
        drawer(AcSnowPark.class, rows, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
