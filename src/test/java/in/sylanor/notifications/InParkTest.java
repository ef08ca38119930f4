/*
 * Checks in-park notifications under Robolectric, with the test backend started and a signed-in
 * user. The first test fakes a Wi-Fi connection, broadcasts the Wi-Fi-enabled action and runs the
 * WifiActiveService that the broadcast starts. It then advances the main looper in 30-second steps
 * and counts zone requests and notifications as the access point changes. The second test opens
 * the notifications list and taps a row into its detail screen.
 */
package in.sylanor.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcNotificationInformation;
import in.sylanor.adlabs.AcNotifications;
import in.sylanor.adlabs.AcSnowPark;
import in.sylanor.adlabs.WifiReceiver;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** In-park notifications: a Wi-Fi zone entered, and the list of the park's notifications. */
@RunWith(RobolectricTestRunner.class)
public class InParkTest {
    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Every test here runs as a signed-in user.
        AppData.signedIn("9800000031");
    }

    /**
     * Counts backend hits on the in-park notification endpoint, so a test can compare the count
     * before and after a step.
     */
    private static int zoneRequests() {
        return Backend.requests("/webservice_get_inpark_notification.php");
    }

    @Test
    public void waterParkZoneEnteredNotifiesOnceThatDay() {
        // The connection's BSSID is what the test changes later to walk off the zone's access
        // point and back.
        WifiInfo wave = ShadowWifiInfo.newInstance();
        shadowOf(wave).setSSID("ParkGuest");
        shadowOf(wave).setBSSID("02:00:00:00:02:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wave);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // A one-slot array lets the lambda hand the started intent out, since it cannot assign a
        // local variable.
        Intent[] started = new Intent[1];
        Flow.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(WifiReceiver.WifiActiveService.class.getName(), started[0].getComponent().getClassName());
        // The theme park's notification window is open today too; the visitor is at the water park.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("tp_to_date", "2099-12-31").commit();
        // Robolectric only records the service start, so the service is built and started here by
        // hand.
        Robolectric.buildService(WifiReceiver.WifiActiveService.class, started[0]).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int asked = zoneRequests();
        // The first 30-second step lets the service ask the backend once; the wait then expects
        // exactly one posted notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Flow.idleUntil(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Waves start every 30 minutes at the Wave Pool.", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens AcSnowPark with the same text in the "noti_msg" extra.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AcSnowPark.class.getName(), tap.getComponent().getClassName());
        assertEquals("Waves start every 30 minutes at the Wave Pool.", tap.getStringExtra("noti_msg"));

        // Staying at the zone's access point posts nothing more; walking off and back posts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Flow.idleUntilTasksDone();
        // One request so far: the second step at the same access point asked the backend nothing.
        assertEquals(asked + 1, zoneRequests());
        shadowOf(wave).setBSSID("02:00:00:00:09:09");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(wave).setBSSID("02:00:00:00:02:01");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Flow.idleUntilTasksDone();
        // Across the walk-off and the return, exactly one more zone request is made, and the
        // manager still holds a single notification.
        assertEquals(asked + 2, zoneRequests());
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void listShowsTheCurrentNotificationsAndOpensOne() {
        AcNotifications list = Flow.launch(new Intent(app, AcNotifications.class));
        ListView lv = (ListView) list.findViewById(R.id.lvNotification);
        // The list loads asynchronously; once it has rows it must hold exactly two.
        Flow.idleUntil(() -> lv.getAdapter().getCount() > 0);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Food Court offer\n10% off on all meals at the Food Court today.\n",
                Flow.texts(lv.getAdapter().getView(0, null, lv)));
        // Clicking the second row starts the detail screen, with the notification's image URL in
        // the "image_name" extra.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent one = shadowOf(list).getNextStartedActivity();
        assertEquals(AcNotificationInformation.class.getName(), one.getComponent().getClassName());
        assertEquals("http://appcms.park.example/imagica/media/notification_wave_pool.png", one.getStringExtra("image_name"));
        // Launches the detail screen and gathers all the text in its window to find the title and
        // message.
        String shown = Flow.texts(Flow.launch(one).getWindow().getDecorView());
        assertTrue(shown.contains("Wave Pool\nWaves start every 30 minutes at the Wave Pool.\n"));
    }
}
