/*
 * Covers the splash screen's start paths. A first start downloads content into SQLite and opens
 * login. A newer server version opens the update gate. A failed refresh keeps what is stored, and
 * a refusal shows the server's message. A signed-in user goes home, online or offline. Each test
 * launches the splash and reads the intent it starts next. Server behaviour is changed through the
 * back-end replacement, by setting CMS values or by answering one path with a fixed status and
 * body while a body runs. Values set on the shared back-end are reset afterwards.
 */
package in.sylanor.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import in.sylanor.adlabs.HomeActivity;
import in.sylanor.adlabs.LoginNumberActivity;
import in.sylanor.adlabs.SplashActivity;
import in.sylanor.adlabs.UpdateAppActivity;
import in.sylanor.data.ItemData;
import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.data.impl.PdateImpl;
import in.sylanor.data.impl.PeakDayImpl;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The application context, whose stores and preferences the splash fills.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartStoresTheContentAndOpensLogin() {
        Intent next = AppData.firstStart();

        // firstStart launches through the manifest's launcher intent, so that intent must resolve
        // to the splash.
        assertEquals(SplashActivity.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        assertEquals(LoginNumberActivity.class.getName(), next.getComponent().getClassName());
        List<ItemData> items = new ItemImpl(context).getAll();
        assertTrue(items.stream().anyMatch(i -> i.getName().equals("Sky Drop")));
        assertFalse(new ContentBannerImpl(context).getAll().isEmpty());
        assertFalse(new ItemMediaImpl(context).getAll().isEmpty());
        assertEquals(2, new PeakDayImpl(context).getAll().size());
        Calendar saturday = Calendar.getInstance();
        // Next Saturday: DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so 7 - d % 7 adds 6 on
        // a Sunday, 1 on a Friday and 7 on a Saturday itself.
        saturday.add(Calendar.DAY_OF_MONTH, 7 - saturday.get(Calendar.DAY_OF_WEEK) % 7);
        saturday.set(Calendar.HOUR_OF_DAY, 0);
        saturday.set(Calendar.MINUTE, 0);
        saturday.set(Calendar.SECOND, 0);
        saturday.set(Calendar.MILLISECOND, 0);
        // The stored dates are looked up in seconds, hence the division by 1000.
        assertEquals(1, new PdateImpl(context).getAll_data(saturday.getTimeInMillis() / 1000).size());
        assertEquals("02212345678", context.getSharedPreferences("Adlabs", Context.MODE_PRIVATE).getString("Amagica_contact", ""));
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheUpdateGate() {
        Backend.start();
        Backend.call("CmsApi", "set", "androidversion", "5");
        try {
            Intent next = AppData.firstStart();
            assertEquals(UpdateAppActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("A new version of the app is available.", next.getStringExtra("user_message"));
            assertEquals("1", next.getStringExtra("skip"));
        } finally {
            // Reset in finally, since the back-end serves every test in the JVM.
            Backend.call("CmsApi", "set", "androidversion", "1");
        }
    }

    @Test
    public void aFailedRefreshKeepsWhatWasStoredAndARefusalShowsTheServersMessage() {
        AppData.firstStart();
        SharedPreferences prefs = context.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
        // Values the first start stored, compared again after the failed refresh.
        String count = prefs.getString("contentUpdateCount", "");
        int cities = new IksulaCityImpl(context).getAll().size();
        assertTrue(cities > 0);
        Backend.call("CmsApi", "set", "usermessageandroid", "A new version of the app is available.");
        // The content service answers 500 and the location path an empty suggestion set, nested so
        // both hold while the splash runs.
        Backend.answering("/imagica/webservice.php", 500, "", () -> Backend.answering("/ticket/location.json", 200,
                "[{\"pickup_suggestions\":{}}]", () -> {
                    // Waits for the splash's background work before checking the stores.
                    Flow.nextStarted(Flow.launch(new Intent(context, SplashActivity.class)));
                    Flow.idleUntilTasksDone();
                }));
        // The failed refresh replaced nothing: the update count and the city rows stay as before.
        assertEquals(count, prefs.getString("contentUpdateCount", ""));
        assertEquals(cities, new IksulaCityImpl(context).getAll().size());

        // The splash answers with responseCode "1" and a message, which the app must show in an
        // alert.
        Backend.answering("/imagica/webservice_splash.php", 200,
                "{\"responseCode\":\"1\",\"message\":\"The app is being updated, please try later.\"}", () -> {
                    Flow.launch(new Intent(context, SplashActivity.class));
                    Flow.idleUntil(() -> "The app is being updated, please try later.".equals(Flow.alertMessage()));
                });
    }

    @Test
    public void aVerifiedUserWithUnchangedContentGoesHomeAndOfflineTooWithAWarning() {
        AppData.firstStart();
        AppData.signedIn("9876543210");

        Activity again = Flow.launch(new Intent(context, SplashActivity.class));
        assertEquals(HomeActivity.class.getName(), Flow.nextStarted(again).getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash sees the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Flow.launch(new Intent(context, SplashActivity.class));
        // Offline, the splash warns and still goes home on the stored content.
        assertEquals("Please turn on internet to use the app",
                Flow.alertMessage());
        assertEquals(HomeActivity.class.getName(), Flow.nextStarted(offline).getComponent().getClassName());
    }
}
