/*
 * Covers queue booking: the terms popup on the ride list, each park's ride list, booking a slot
 * and its history, and refusals before and after the server call. Tests launch screens with
 * intents built by rideList and bookQueue. They wait for RecyclerView adapters and the slot
 * spinner to fill, and read row text by binding a view holder by hand. Backend state is read back
 * through QueueApi calls and request counters, so each check compares values before and after a
 * step. The date stored under "SharedPreferences_Yesterday_Date" decides whether the terms popup
 * shows; acceptedToday sets it to today.
 */
package in.sylanor.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.BookQueueActivity;
import in.sylanor.adlabs.ParkSelectionActivity;
import in.sylanor.adlabs.QueueBookingsHistoryActivity;
import in.sylanor.adlabs.RideListForBookQueueActivity;
import in.sylanor.adlabs.RideThrillActivity;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QueueBookingTest {
    /**
     * The yyyy-MM-dd form in which the ride list stores the day the terms were accepted.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    Context c;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Backend.start();
        c = RuntimeEnvironment.getApplication();
        prefs = c.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
    }

    @Test
    public void termsShownOnFirstOpenOfTheDayOnly() {
        // No acceptance date is stored yet, so the first open shows the terms popup.
        Flow.launch(rideList("Theme Park"));
        PopupWindow popup = latestPopup(null);
        View v = popup.getContentView();
        assertTrue(Flow.text(v, R.id.tvTermsAndConditionsData)
                .startsWith("1. A queue booking is valid only for the slot booked."));
        // Accept without the checkbox leaves the popup open; with it checked, the popup closes and
        // today's date is stored.
        v.findViewById(R.id.btnAcceptTermsAndCondition).performClick();
        assertTrue(popup.isShowing());
        ((CheckBox) v.findViewById(R.id.cbTermsAndCondition)).setChecked(true);
        v.findViewById(R.id.btnAcceptTermsAndCondition).performClick();
        assertFalse(popup.isShowing());
        assertEquals(DAY.format(Calendar.getInstance().getTime()), prefs.getString("SharedPreferences_Yesterday_Date", ""));

        int asked = Backend.requests("/getterms");
        // A second open on the same day shows the 8 theme park rides with no new terms request.
        rides(Flow.launch(rideList("Theme Park")), 8);
        assertEquals(asked, Backend.requests("/getterms"));

        // Backdating the stored acceptance by one day makes the next open fetch the terms again
        // and show a new popup, hence latestPopup is told to skip the first one.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        prefs.edit().putString("SharedPreferences_Yesterday_Date", DAY.format(yesterday.getTime())).commit();
        Flow.launch(rideList("Theme Park"));
        assertTrue(latestPopup(popup).isShowing());
        assertEquals(asked + 1, Backend.requests("/getterms"));
    }

    @Test
    public void ridesOfEachParkListedWithQueueAndWaitTimes() {
        // Marks the terms as accepted today so no popup gets in the way.
        acceptedToday();
        ParkSelectionActivity parks = Flow.launch(new Intent(c, ParkSelectionActivity.class));
        parks.findViewById(R.id.btnThemePark).performClick();
        RideListForBookQueueActivity theme = Flow.launch(Flow.nextStarted(parks));
        RecyclerView rv = rides(theme, 8);
        assertTrue(row(rv, 0).startsWith("Loop Coaster\nThrill\nPark: Theme Park\nDuration: 3 minutes\n"));
        View skyDrop = rowView(rv, 1);
        assertEquals("Sky Drop\nThrill\nPark: Theme Park\nDuration: 5 minutes\nCapacity: 20 persons\n"
                + "Queue count: 45\nEstimated time: 10 minutes\nBook queue\n", Flow.texts(skyDrop));
        // The Sky Drop row passes its estimated time as rideDuration, "10", not its 5-minute
        // duration.
        skyDrop.findViewById(R.id.btnBookQueueForRide).performClick();
        Intent book = Flow.nextStarted(theme);
        assertEquals("101", book.getStringExtra("rideId"));
        assertEquals("10", book.getStringExtra("rideDuration"));

        parks.findViewById(R.id.btnWaterPark).performClick();
        RecyclerView water = rides(Flow.launch(Flow.nextStarted(parks)), 3);
        assertTrue(row(water, 0).startsWith("Tube Slide\nSlides\nPark: Water Park\n"));
        assertTrue(row(water, 0).contains("Queue count: 9\nEstimated time: 4 minutes\n"));
        assertTrue(row(water, 1).startsWith("Wave Pool\n"));
        assertTrue(row(water, 2).startsWith("Lazy River\n"));
    }

    @Test
    public void slotBookedForTwoLowersItsBalanceAndShowsInHistory() {
        AppData.signedIn("9811100002");
        BookQueueActivity book = Flow.launch(bookQueue("102", "Loop Coaster", "3"));
        assertEquals("Wait time - 3Minutes", Flow.text(book, R.id.tvRideDuration));
        Spinner slots = slots(book);
        // The test books position 1, the 10:00 - 11:00 slot, which the backend's todaysSlots lists
        // at index 0.
        assertEquals("10:00 - 11:00", slots.getItemAtPosition(1));
        // Balance before booking; booking 2 people must leave it at before - 2.
        int before = balance("102", 0);
        slots.setSelection(1);
        Flow.idleUntil(() -> true);
        book("2", book);
        // The pax field is cleared after a successful booking, so its emptying marks the end of
        // the call.
        Flow.idleUntil(() -> Flow.text(book, R.id.etNumberOfPax).isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("message:Slot booked"));
        assertEquals(before - 2, balance("102", 0));

        QueueBookingsHistoryActivity history = Flow.launch(new Intent(c, QueueBookingsHistoryActivity.class));
        RecyclerView rows = history.findViewById(R.id.recyclerYourBooking);
        Flow.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The token id comes from the backend's first booking for the phone; the row also shows
        // today's date as dd-MMM-yyyy.
        Object token = bookings("9811100002").get(0).get("id");
        assertTrue(row(rows, 0).startsWith("Token id: " + token + "\nRide name: Loop Coaster\nNo. of people: 2\n"
                + "Slot start time: 10:00\nSlot end time: 11:00\nBooking date time: "
                + new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime())));
        RecyclerView terms = history.findViewById(R.id.rvHistoryTerms);
        // The terms list gets its adapter asynchronously.
        Flow.idleUntil(() -> terms.getAdapter() != null);
        assertEquals("Show your token id at the ride entrance.\nA missed slot cannot be moved to a later one.\n\n",
                row(terms, 0));
    }

    @Test
    public void bookingRefusedWithoutSlotOverTenOrOverTheSlotsBalance() {
        AppData.signedIn("9811100003");
        BookQueueActivity book = Flow.launch(bookQueue("106", "Tea Cups", "0"));
        Spinner slots = slots(book);
        // Request count before the refusals; neither a missing slot nor 11 people (over the limit
        // of 10) may reach the server.
        int asked = Backend.requests("/BookAttractionSlot");
        book("2", book);
        assertEquals("Please select ride slot", ShadowToast.getTextOfLatestToast());
        slots.setSelection(1);
        Flow.idleUntil(() -> true);
        book("11", book);
        assertEquals("Maximum 10 people allowed.", ShadowToast.getTextOfLatestToast());
        Flow.idleUntilTasksDone();
        assertEquals(asked, Backend.requests("/BookAttractionSlot"));

        // Booking 4 succeeds, and the server then refuses 2 with "Only 1 place left", so the slot
        // held 5 (4 + 1); the refused count stays in the field and only one booking is stored.
        book("4", book);
        Flow.idleUntil(() -> Flow.text(book, R.id.etNumberOfPax).isEmpty());
        book("2", book);
        Flow.idleUntil(() -> "Only 1 place left in this slot.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", Flow.text(book, R.id.etNumberOfPax));
        assertEquals(1, balance("106", 0));
        assertEquals(1, bookings("9811100003").size());
    }

    @Test
    public void themeRideButtonOpensTheBookingOfThatRideAndBackClosesIt() {
        AppData.firstStart();
        RideThrillActivity rides = Flow.launch(new Intent(c, RideThrillActivity.class));
        ListView list = rides.findViewById(R.id.list);
        View[] row = new View[1];
        // Waits until the first row's wait text ends in " min", which shows the wait times have
        // loaded.
        Flow.idleUntil(() -> Flow.text(row[0] = list.getAdapter().getView(0, null, list), R.id.txt_wait).endsWith(" min"));
        assertEquals("Sky Drop", Flow.text(row[0], R.id.txt_name));
        row[0].findViewById(R.id.btnBookRideQueue).performClick();
        Intent intent = Flow.nextStarted(rides);
        assertEquals("101", intent.getStringExtra("rideId"));

        BookQueueActivity book = Flow.launch(intent);
        assertEquals("Sky Drop", Flow.text(book, R.id.txt_header));
        // The booking screen rewrites the row's " min" as "Minutes", so a row reading "N min" must
        // show "Wait time - NMinutes".
        assertEquals("Wait time - " + Flow.text(row[0], R.id.txt_wait).replace(" min", "Minutes"),
                Flow.text(book, R.id.tvRideDuration));
        assertEquals("10:00 - 11:00", slots(book).getItemAtPosition(1));
        book.findViewById(R.id.linear_back).performClick();
        assertTrue(book.isFinishing());
    }

    /**
     * The ride list picks its park from the "parkName" extra.
     */
    Intent rideList(String park) {
        return new Intent(c, RideListForBookQueueActivity.class).putExtra("parkName", park);
    }

    /** The extras the ride list's Book button puts (rideDuration holds the ride's wait time). */
    Intent bookQueue(String id, String name, String waitTime) {
        return new Intent(c, BookQueueActivity.class).putExtra("rideId", id).putExtra("rideName", name)
                .putExtra("rideDuration", waitTime);
    }

    void acceptedToday() {
        prefs.edit().putString("SharedPreferences_Yesterday_Date", DAY.format(Calendar.getInstance().getTime()))
                .commit();
    }

    /**
     * Waits for the latest popup that is not notThis; null accepts any popup.
     */
    static PopupWindow latestPopup(PopupWindow notThis) {
        PopupWindow[] p = new PopupWindow[1];
        Flow.idleUntil(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && p[0] != notThis);
        return p[0];
    }

    static RecyclerView rides(Activity list, int count) {
        RecyclerView rv = list.findViewById(R.id.recyclerViewRideList);
        // Waits for the adapter to be set and to hold exactly count rides.
        Flow.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    static Spinner slots(BookQueueActivity book) {
        Spinner s = book.findViewById(R.id.spnAttractionSlot);
        // The slot spinner is ready once it holds its 9 entries.
        Flow.idleUntil(() -> s.getCount() == 9);
        return s;
    }

    static void book(String pax, BookQueueActivity book) {
        ((EditText) book.findViewById(R.id.etNumberOfPax)).setText(pax);
        book.findViewById(R.id.btnBookSlot).performClick();
    }

    @SuppressWarnings("unchecked")
    static View rowView(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    static String row(RecyclerView rv, int position) {
        return Flow.texts(rowView(rv, position));
    }

    @SuppressWarnings("unchecked")
    static int balance(String rideId, int slot) {
        return (Integer) ((List<Map<String, Object>>) Backend.call("QueueApi", "todaysSlots", rideId)).get(slot)
                .get("balance");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> bookings(String phone) {
        return (List<Map<String, Object>>) Backend.call("QueueApi", "bookings", phone);
    }
}
