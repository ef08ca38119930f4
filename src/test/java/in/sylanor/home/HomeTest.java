/*
 * Builds HomeActivity with a push message, checks the message dialog, delivers a second intent
 * through the activity controller, then taps each tile and text row and checks the screen each one
 * starts through Nav.opens. The book and promotions tiles open the same BookMainActivity and
 * differ only by their type extra.
 */
package in.sylanor.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcNotifications;
import in.sylanor.adlabs.AcNovotelBooking;
import in.sylanor.adlabs.AcProductList;
import in.sylanor.adlabs.AcSnowPark;
import in.sylanor.adlabs.AquamagicaActivity;
import in.sylanor.adlabs.BookMainActivity;
import in.sylanor.adlabs.HomeActivity;
import in.sylanor.adlabs.ImagicaActivity;
import in.sylanor.adlabs.ParkSelectionActivity;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The hub: its push message, its tiles with their banners, and the rows of the screens it joins. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String[] BANNERS = {"home_book_tickets", "home_imagica", "home_aquamagica", "home_snow_park",
            "home_promotions_offers", "mcoupon_inpark_vouchers_and_gift_cards"};

    @Test
    public void hubShowsItsMessagesAndBannersAndOpensEachSection() {
        AppData.firstStart();
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the first message dialog
        // is already up when it is read.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("noti_msg", "Gates open at 10")).setup();
        HomeActivity home = c.get();
        assertEquals("Gates open at 10", Flow.dialogText(R.id.txt_msg));
        // reached again from a drawer (CLEAR_TOP | SINGLE_TOP) with another message
        c.newIntent(new Intent(app, HomeActivity.class).putExtra("noti_msg", "Parade at 5"));
        // The second intent must replace the dialog text, which shows that the new-intent path
        // reads noti_msg again.
        assertEquals("Parade at 5", Flow.dialogText(R.id.txt_msg));
        // The six banner keys are checked against the backend after both intents have been
        // handled.
        Backend.bannersAsked(BANNERS);

        // This tile has the same target as the promotions tile and is told apart only by type.
        // Nav.opens also requires type to be the only extra.
        Nav.opens(home, home.findViewById(R.id.lin_book_tickets), BookMainActivity.class, "type", "b");
        Nav.opens(home, home.findViewById(R.id.lin_theme_park), ImagicaActivity.class);
        Nav.opens(home, home.findViewById(R.id.lin_water_park), AquamagicaActivity.class);
        Nav.opens(home, home.findViewById(R.id.lin_snow_park), AcSnowPark.class);
        Nav.opens(home, home.findViewById(R.id.lin_promotions), BookMainActivity.class, "type", "p");
        Nav.opens(home, home.findViewById(R.id.lin_mcoupon), AcProductList.class);
        // The text rows pass no extras, so Nav.opens asserts that getExtras() is null for each
        // one.
        Nav.opens(home, home.findViewById(R.id.txt_queue), ParkSelectionActivity.class);
        Nav.opens(home, home.findViewById(R.id.txt_hotel), AcNovotelBooking.class);
        Nav.opens(home, home.findViewById(R.id.txt_notifications), AcNotifications.class);
    }
}
