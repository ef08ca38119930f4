/*
 * Checks push notifications. A data message is broadcast to the app; both services it starts,
 * GCM's and Firebase's, are run by hand; and each posted notification must carry the message text.
 * push returns the chosen service's notification. open follows that notification's tap intent to
 * the target screen, checks the message dialog there and returns its image view, whose visibility
 * shows whether a picture appears. The GCM test also checks that a particular update message makes
 * the app refetch its stored content.
 */
package in.sylanor.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AquamagicaActivity;
import in.sylanor.adlabs.HomeActivity;
import in.sylanor.adlabs.ImagicaActivity;
import in.sylanor.adlabs.MyFirebaseMessagingService;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.receiver.Gcm_IntentService;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push messages: the notification, the screen its tap opens, and the message shown there. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Broadcasts the message to the app as a device's push service does. Both of the app's listeners, GCM's
     * and Firebase's, start their service; each is run and posts the message. Returns the given one's.
     */
    static Notification push(Class<? extends Service> service, Intent message) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit to this app's receivers.
        app.sendBroadcast(message.setPackage(app.getPackageName()));
        List<Intent> started = new ArrayList<>();
        // Drains every recorded service start on each round until exactly two are collected, one
        // per listener.
        Flow.idleUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i);
            return started.size() == 2;
        });
        Notification posted = null;
        // Runs each started service; both must post the message text, and only the one naming the
        // requested service class is kept.
        for (Intent start : started) {
            Notification n = posted(start);
            assertEquals(message.getStringExtra("message"), n.extras.getString(Notification.EXTRA_TEXT));
            if (service.getName().equals(start.getComponent().getClassName())) posted = n;
        }
        // Fails when neither start named the requested service.
        assertNotNull(posted);
        return posted;
    }

    /** Runs the service from its start and returns the notification it posts. */
    @SuppressWarnings("unchecked")
    private static Notification posted(Intent start) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Snapshot of the notifications already posted, so that only the one this service adds is
        // returned, even after the other listener has posted.
        List<Notification> before = new ArrayList<>(shadowOf(nm).getAllNotifications());
        try {
            // The class named in the start intent is loaded by name and run through create and
            // startCommand, because Robolectric only records starts.
            Robolectric.buildService((Class<Service>) Class.forName(start.getComponent().getClassName()), start)
                    .create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
        Notification[] n = new Notification[1];
        Flow.idleUntil(() -> (n[0] = shadowOf(nm).getAllNotifications().stream()
                .filter(p -> !before.contains(p)).findFirst().orElse(null)) != null);
        return n[0];
    }

    /** A data message to the app, as the device's push service broadcasts it. */
    private Intent message(String text) {
        // The c2dm RECEIVE action is the one push messages are delivered under, so both listeners
        // react to it.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", text);
    }

    /** Opens what the notification's tap opens; returns the dialog's image view after checking the message. */
    static View open(Notification n, Class<?> screen, String message) {
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), tap.getComponent().getClassName());
        assertEquals(message, tap.getStringExtra("noti_msg"));
        Flow.launch(tap);
        // The opened screen shows the message in a dialog, which also holds the image view
        // returned below.
        assertEquals(message, Flow.dialogText(R.id.txt_msg));
        return ShadowDialog.getLatestDialog().findViewById(R.id.ivNotificationImage);
    }

    @Test
    public void firebaseMessageOpensItsScreenAndALaterOneWithoutImageShowsNoPicture() {
        // With an "activity" and an "image_url" extra, the notification carries a big picture, its
        // tap opens AquamagicaActivity, and the dialog's image is visible.
        Notification n = push(MyFirebaseMessagingService.class, message("Rain dance at 4 pm")
                .putExtra("activity", "AquamagicaActivity")
                .putExtra("image_url", "http://appcms.park.example/imagica/media/push_rain_dance.png"));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(View.VISIBLE, open(n, AquamagicaActivity.class, "Rain dance at 4 pm").getVisibility());

        // Without those extras the tap opens HomeActivity and the image view is GONE.
        Notification later = push(MyFirebaseMessagingService.class, message("Park closes at 8"));
        assertNull(later.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(View.GONE, open(later, HomeActivity.class, "Park closes at 8").getVisibility());
    }

    @Test
    public void gcmMessageReachesItsServiceAndAnUpdateMessageRefreshesTheContent() {
        open(push(Gcm_IntentService.class, message("Fireworks at 9").putExtra("activity", "ImagicaActivity")),
                ImagicaActivity.class, "Fireworks at 9");

        ItemImpl items = new ItemImpl(app);
        // The item table is emptied so that its refill can be seen.
        items.deleteAll();
        int peakDayRequests = Backend.requests("/webservice_peak_days.php");
        // The message "Update Data..!!!" makes the service reload the items, with exactly one more
        // request to the peak-days endpoint.
        Robolectric.buildService(Gcm_IntentService.class, new Intent().putExtra("message", "Update Data..!!!"))
                .create().startCommand(0, 1);
        Flow.idleUntil(() -> !items.getAll().isEmpty());
        assertEquals(peakDayRequests + 1,
                Backend.requests("/webservice_peak_days.php"));
    }
}
