/*
 * Drives the reserve flow through its screens with a signed-in user and the back-end replacement
 * running. It checks what the back-end stored for the reservation and how the app reacts to the
 * payment page's answer. reserveFirstOffer walks from a counts screen to the confirm screen's
 * WebView, pageAnswer fetches the loaded page and pulls out its status and pnr, and reservation
 * reads the back-end record keyed by the confirmation id in preferences. Each test feeds that
 * answer to the WebView's JavaScript interface as the page would, then checks the screen started
 * next and the back-end's logged status.
 */
package in.sylanor.reserve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AquaSelectDateViewActivity;
import in.sylanor.adlabs.AquaTransFailActivity;
import in.sylanor.adlabs.SelectDateViewActivity;
import in.sylanor.adlabs.TransSuccessActivity;
import in.sylanor.data.impl.BookingHistoryImpl;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;
import in.sylanor.util.AdlabsAndroidInterface;
import in.sylanor.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reserve flow: visitor counts, offers, address, reservation, and the payment page's answer. */
@RunWith(RobolectricTestRunner.class)
public class ReserveFlowTest {
    /**
     * The flow writes the address and confirmation id into these preferences, and reservation()
     * reads the id back from them.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The back-end must be running before any screen asks it for offers or reservations.
        Backend.start();
        prefs = AppData.signedIn("9800000021");
    }

    /** From the counts screen (2 adults, 1 child, a week ahead) to the confirm screen showing the payment page. */
    private WebView reserveFirstOffer(Class<? extends Activity> countsScreen) {
        // A week from today, so the visit date is never in the past whenever the test runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 7);
        Activity counts = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), countsScreen)
                .putExtra("date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime())));
        // Two adult taps and one child tap give the 2 adults and 1 child whose price the tests
        // check.
        counts.findViewById(R.id.lin_adult_up).performClick();
        counts.findViewById(R.id.lin_adult_up).performClick();
        counts.findViewById(R.id.lin_child_up).performClick();
        counts.findViewById(R.id.btn_book).performClick();
        // Each click starts the next screen as an intent, which is launched here to go on.
        Activity pickup = Flow.launch(Flow.nextStarted(counts));
        ListView list = pickup.findViewById(R.id.list);
        // The offer list fills asynchronously, so wait for its adapter before binding row 0.
        Flow.idleUntil(() -> list.getAdapter() != null);
        // Books the first offer by binding row 0 and clicking its own button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_book).performClick();
        Activity address = Flow.launch(Flow.nextStarted(pickup));
        ((EditText) address.findViewById(R.id.edtadd1)).setText("12 Lake Road");
        ((EditText) address.findViewById(R.id.edtlastcity)).setText("Pune");
        ((EditText) address.findViewById(R.id.edtstate)).setText("Maharashtra");
        ((EditText) address.findViewById(R.id.edtzip)).setText("411001");
        // Saves the address; the first test checks it reached the preferences.
        address.findViewById(R.id.btnupdate).performClick();
        Activity confirm = Flow.launch(Flow.nextStarted(address));
        WebView web = confirm.findViewById(R.id.web_booking);
        // The confirm screen loads its payment page only after reserving, so wait until the
        // WebView has been given a URL.
        Flow.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    /** The payment page's answer: its status and pnr, as it would hand them to the app's interface. */
    private static String[] pageAnswer(WebView web) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The shadow WebView only records the URL, so the page is fetched here directly from the
        // back-end replacement.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            in.transferTo(body);
        }
        // Matches a call like paymentDone("1", "X12"): group 1 is the single-digit status, group 2
        // the pnr up to the next quote.
        Matcher m = Pattern.compile("paymentDone\\(\"(\\d)\", \"([^\"]*)\"\\)").matcher(body.toString("UTF-8"));
        if (!m.find()) throw new AssertionError("no answer in the payment page");
        return new String[]{m.group(1), m.group(2)};
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> reservation() {
        // Keyed by the confirmation id that the flow stored in preferences, or by "" if none was
        // stored.
        return (Map<String, String>) Backend.call("ReserveApi", "reservation", prefs.getString("confirmationid", ""));
    }

    @Test
    public void paidReservationReachesTheSuccessScreenAndIsLogged() throws Exception {
        WebView web = reserveFirstOffer(SelectDateViewActivity.class);
        assertEquals("12 Lake Road", prefs.getString("SharedPreferences_Add1", ""));
        // Theme Park Day Ticket: 2 x 1200 + 900, reserved with the booker's name and address.
        Map<String, String> r = reservation();
        // One joined string shows every field at once when the assertion fails.
        assertEquals("TP-DAY 3300 Ravi 12 Lake Road Pune", r.get("offer") + " " + r.get("amount") + " " + r.get("name")
                + " " + r.get("address1") + " " + r.get("city"));

        String pnr = pageAnswer(web)[1];
        ((AdlabsAndroidInterface) shadowOf(web).getJavascriptInterface("AdlabsAndroidInterface")).paymentDone("1", pnr);
        // The interface starts the next screen from the WebView's own activity.
        Intent done = Flow.nextStarted((Activity) web.getContext());
        assertEquals(TransSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(pnr, done.getStringExtra("pnr"));
        Flow.launch(done);
        // Once the success screen is launched, exactly one booking is stored in local history
        // under the theme park's id.
        assertEquals(1, new BookingHistoryImpl(RuntimeEnvironment.getApplication()).getAll(Constant.Imagica).size());
        // The back-end gets the log asynchronously, so poll until the reservation shows logged
        // status "1".
        Flow.idleUntil(() -> "1".equals(reservation().get("logged_status")));
    }

    @Test
    public void unpaidWaterParkReservationReachesTheFailureScreen() throws Exception {
        WebView web = reserveFirstOffer(AquaSelectDateViewActivity.class);
        // The water park counts screen gives another offer and amount than the theme park's for
        // the same 2 adults and 1 child.
        assertEquals("WP-DAY 2750", reservation().get("offer") + " " + reservation().get("amount"));
        String[] answer = pageAnswer(web);
        ((AdlabsAndroidInterface) shadowOf(web).getJavascriptInterface("AdlabsAndroidInterface")).paymentDone(answer[0], answer[1]);
        Activity fail = Flow.launch(Flow.nextStarted((Activity) web.getContext()));
        assertEquals(AquaTransFailActivity.class, fail.getClass());
        // The failure screen shows the confirmation id from preferences as the booking id.
        assertEquals(prefs.getString("confirmationid", ""), Flow.text(fail, R.id.txt_booking_id));
        // The unpaid reservation is logged with status "0".
        Flow.idleUntil(() -> "0".equals(reservation().get("logged_status")));
    }
}
