/*
 * Checks the text-and-image screens opened from the More and drawer rows: FAQs, guest and policy
 * lists, care pages, contact, directions, stores, promotions and the inside map. Each screen is
 * launched on the content the first-start setup stores, and outgoing intents are read with
 * Flow.nextStarted after earlier starts are cleared. Helpers such as contact, howToGet and
 * promotion run one check per park with that park's screen, values and banner keys. The promotion
 * check leaves a code in a static field, which the after-method resets so it cannot reach a later
 * test's cart.
 */
package in.sylanor.content;

import static in.sylanor.content.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.sylanor.adlabs.AquaBookTicket_DateActivity;
import in.sylanor.adlabs.AquaClothingActivity;
import in.sylanor.adlabs.AquaFAQActivity;
import in.sylanor.adlabs.AquaGetImagicaActivity;
import in.sylanor.adlabs.AquaGuestActivity;
import in.sylanor.adlabs.AquaPolicyActivity;
import in.sylanor.adlabs.AquaPromotionsActivity;
import in.sylanor.adlabs.AquaSafetyActivity;
import in.sylanor.adlabs.BookTicket_DateActivity;
import in.sylanor.adlabs.ContactUsActivity;
import in.sylanor.adlabs.ContactUsAquaActivity;
import in.sylanor.adlabs.DoDontActivity;
import in.sylanor.adlabs.FAQActivity;
import in.sylanor.adlabs.GetImagicaActivity;
import in.sylanor.adlabs.GuestActivity;
import in.sylanor.adlabs.ImagicaCareActivity;
import in.sylanor.adlabs.InsideActivity;
import in.sylanor.adlabs.MapActivity;
import in.sylanor.adlabs.MapAquaActivity;
import in.sylanor.adlabs.PromotionsActivity;
import in.sylanor.adlabs.RulesActivity;
import in.sylanor.adlabs.StoreActivity;
import in.sylanor.adlabs.StoreAquaActivity;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;
import in.sylanor.util.Constant;
import in.sylanor.util.TouchImageView;

/** The text-and-image screens, each opened as its More row or drawer row opens it, on what the splash stored. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void content() {
        // The first-start content supplies every text, number and link asserted here.
        AppData.firstStart();
        // Clears recorded starts so that the first nextStarted in each test returns an intent that
        // test caused.
        Flow.forgetStarts();
    }

    /** The promotions' book button leaves its code in a static field that the carts read. */
    @After
    public void noPromoCode() {
        // The static field outlives the test in the same process, so it is put back to empty after
        // every test.
        Constant.promo_code = "";
    }

    private static Activity open(Class<? extends Activity> screen) {
        return Flow.launch(new Intent(app(), screen));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static List<String> faqs(Class<? extends Activity> screen) {
        ExpandableListAdapter a = ((ExpandableListView) open(screen).findViewById(R.id.Explv)).getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Each question must have exactly one answer child; a group with none or two fails
            // here.
            assertEquals(1, a.getChildrenCount(g));
            // Group and child views are built without parents and their texts joined as "question
            // = answer".
            out.add(Flow.texts(a.getGroupView(g, true, null, null)).trim() + " = "
                    + Flow.texts(a.getChildView(g, 0, true, null, null)).trim());
        }
        return out;
    }

    @Test
    public void faqsShowEachQuestionWithItsAnswer() {
        assertEquals(Arrays.asList("What time does the park open? = The theme park opens at 10 am.",
                "Can I re-enter the park? = Re-entry is allowed with a hand stamp."), faqs(FAQActivity.class));
        assertEquals(Arrays.asList("Do I need swimwear? = Yes, nylon swimwear is required.",
                "Are lockers available? = Lockers are at the entrance."), faqs(AquaFAQActivity.class));
    }

    @Test
    public void contentHolderListsShowTheirRows() {
        // Each entry is the screen class followed by strings expected somewhere in its rows; an
        // entry with four items stands for two rows, with three items for one.
        Object[][] screens = {
                {GuestActivity.class, "First aid", "First aid is near the main gate.", "Lost and found"},
                {RulesActivity.class, "Outside food", "Outside food is not allowed.", "Tickets"},
                {AquaGuestActivity.class, "Lockers", "Lockers are near the changing rooms."},
                {AquaPolicyActivity.class, "Refunds", "Tickets are not refundable."},
                {AquaSafetyActivity.class, "Height", "Check the height limit of each ride."},
                {DoDontActivity.class, "Do", "Follow the lifeguard.", "Don't"},
                {AquaClothingActivity.class, "Swimwear", "Wear nylon swimwear."}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            ListView list = open((Class<? extends Activity>) s[0]).findViewById(R.id.list);
            // For example, GuestActivity has four items and must show 2 rows, while
            // AquaGuestActivity has three and must show 1.
            assertEquals(s[0].toString(), s.length == 4 ? 2 : 1, list.getAdapter().getCount());
            // Texts of all rows are joined into one string, so each expected string only has to
            // appear in some row.
            String rows = Screens.texts(list);
            for (int i = 1; i < s.length; i++) assertTrue(s[0] + ": " + rows, rows.contains((String) s[i]));
        }
    }

    @Test
    public void caresArePagedWithACount() {
        Activity cares = open(ImagicaCareActivity.class);
        ViewPager pager = cares.findViewById(R.id.pager_imagica_care);
        assertEquals(2, pager.getAdapter().getCount());
        // The count starts at "1/2" for the first of two pages; one tap of next moves to page
        // index 1 and shows "2/2".
        assertEquals("1/2", text(cares.findViewById(R.id.txt_count)));
        cares.findViewById(R.id.imgnext).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(cares.findViewById(R.id.txt_count)));
    }

    private static void contact(Class<? extends Activity> screen, String number, String email, String website,
                                String... banners) {
        // CALL_PHONE is granted first, since the contact row is expected to start ACTION_CALL with
        // the number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity a = open(screen);
        // Opening the screen is expected to have asked the back-end for exactly these banner keys.
        Backend.bannersAsked(banners);
        assertEquals(number, text(a.findViewById(R.id.txt_contact)));
        a.findViewById(R.id.lin_contact).performClick();
        Intent call = Flow.nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
        a.findViewById(R.id.lin_email).performClick();
        // The email row starts a chooser, so the mail intent is unwrapped from its EXTRA_INTENT
        // before the mailto address is read.
        Intent mail = Flow.nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(email, mail.getData().getSchemeSpecificPart());
        a.findViewById(R.id.lin_website).performClick();
        assertEquals(website, Flow.nextStarted(a).getDataString());
    }

    @Test
    public void contactUsCallsWritesAndBrowsesToTheStoredContact() {
        contact(ContactUsActivity.class, "02212345678", "info@park.example", "http://www.park.example",
                "contactus_website", "contactus_email", "contactus_contact_number");
        contact(ContactUsAquaActivity.class, "02287654321", "water@park.example", "http://water.park.example",
                "aqua_website", "aqua_email", "aqua_contactnumber");
    }

    private static void howToGet(Class<? extends Activity> screen, String cab, String park,
                                 Class<? extends Activity> map) {
        // Granted so the cab button's ACTION_CALL can be asserted.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity a = open(screen);
        ListView air = a.findViewById(R.id.list_air);
        ListView rail = a.findViewById(R.id.list_rail);
        // Rows are read as "title|description"; the air list has two routes and the rail list one.
        assertEquals(Arrays.asList("Airport|75 km", "Second airport|90 km"), Screens.rows(air, R.id.txt_title,
                R.id.txt_des));
        assertEquals(Arrays.asList("Railway station|20 km"), Screens.rows(rail, R.id.txt_title, R.id.txt_des));

        Screens.row(rail, 0).findViewById(R.id.btn_book).performClick();
        Intent call = Flow.nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + cab, call.getDataString());
        Screens.row(air, 1).findViewById(R.id.txt_direc1).performClick();
        // The directions link escapes the route's name into the from parameter and passes the
        // park's number, "1" or "2" as given by the caller.
        assertEquals("http://maps.park.example/route?from=Second+airport&park=" + park,
                Flow.nextStarted(a).getDataString());

        a.findViewById(R.id.txt_direc3).performClick();
        Intent where = Flow.nextStarted(a);
        assertEquals(map.getName(), where.getComponent().getClassName());
        // The map screen gets the railway station's coordinates and address as extras; the doubles
        // are compared within 1e-9.
        assertEquals(18.45, where.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(73.2, where.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("Khopoli Railway Station", where.getStringExtra("add"));
    }

    @Test
    public void howToGetListsRoutesCallsACabAndShowsTheMap() {
        howToGet(GetImagicaActivity.class, "02233334444", "1", MapActivity.class);
        howToGet(AquaGetImagicaActivity.class, "02255556666", "2", MapAquaActivity.class);
    }

    @Test
    public void storesShowTheirTextAndOpenTheirLink() {
        // Each entry is the store screen, its expected text and the link its button must open with
        // ACTION_VIEW.
        Object[][] stores = {{StoreActivity.class, "Buy park souvenirs online.", "http://www.shop.example/theme"},
                {StoreAquaActivity.class, "Swimwear and more.", "http://www.shop.example/water"}};
        for (Object[] s : stores) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<? extends Activity>) s[0]);
            assertEquals(s[1], text(a.findViewById(R.id.txt_store)));
            a.findViewById(R.id.btngoto).performClick();
            Intent link = Flow.nextStarted(a);
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(s[2], link.getDataString());
        }
    }

    private static void promotion(Class<? extends Activity> screen, String title, String code,
                                  Class<? extends Activity> booking, String... banners) {
        Activity a = open(screen);
        Backend.bannersAsked(banners);
        ListView list = a.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = Screens.row(list, 0);
        assertEquals(title, text(row.findViewById(R.id.txt_title)));
        row.findViewById(R.id.btn_book).performClick();
        Intent start = Flow.nextStarted(a);
        assertEquals(booking.getName(), start.getComponent().getClassName());
        // The code is only set once the booking screen is launched, so it is checked after the
        // launch and not straight after the tap.
        Flow.launch(start);
        assertEquals(code, Constant.promo_code);
    }

    @Test
    public void aPromotionsBookCarriesItsCodeIntoTheBooking() {
        promotion(PromotionsActivity.class, "Weekday offer", "WEEKDAY10", BookTicket_DateActivity.class,
                "promotions_1", "promotions_2");
        promotion(AquaPromotionsActivity.class, "Splash offer", "SPLASH10", AquaBookTicket_DateActivity.class,
                "promotions_1_aquamagica", "promotions_2_aquamagica");
    }

    @Test
    public void insideMapZoomsOutAfterAPinch() {
        Activity inside = open(InsideActivity.class);
        TouchImageView map = inside.findViewById(R.id.snoop);
        // Starting at zoom 2.0, one tap of minus gives 1.8 and one tap of plus returns to 2.0;
        // floats are compared within 1e-4.
        map.setZoom(2f);
        inside.findViewById(R.id.img_minus).performClick();
        assertEquals(1.8f, map.getCurrentZoom(), 1e-4);
        inside.findViewById(R.id.img_plus).performClick();
        assertEquals(2f, map.getCurrentZoom(), 1e-4);
    }
}
