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
import com.google.firebase.messaging.RemoteMessage;

import in.sylanor.adlabs.AquamagicaActivity;
import in.sylanor.adlabs.HomeActivity;
import in.sylanor.adlabs.ImagicaActivity;
import in.sylanor.adlabs.MyFirebaseMessagingService;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.receiver.Gcm_IntentService;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;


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

    /** Hands the message to the service as the push service does, and returns the notification it posts. */
    static Notification push(Class<? extends Service> service, Intent message) {
        return posted(message.getStringExtra("message"),
                () -> Robolectric.buildService(service, message).create().startCommand(0, 1));
    }

    /** Hands the app's Firebase service a message as Firebase does, and returns the notification it posts. */
    static Notification push(RemoteMessage message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        return posted(message.getData().get("message"), () -> service.onMessageReceived(message));
    }

    private static Notification posted(String text, Runnable delivery) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(nm).size();
        delivery.run();
        Flow.idleUntil(() -> shadowOf(nm).size() > before);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) return n;
        }
        throw new AssertionError("no notification");
    }

    /** A data message to the app, built as the messaging server would send it. */
    private RemoteMessage.Builder message(String text) {
        return new RemoteMessage.Builder(app.getString(R.string.gcm_defaultSenderId) + "@fcm.googleapis.com")
                .addData("message", text);
    }

    /** Opens what the notification's tap opens; returns the dialog's image view after checking the message. */
    static View open(Notification n, Class<?> screen, String message) {
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), tap.getComponent().getClassName());
        assertEquals(message, tap.getStringExtra("noti_msg"));
        Flow.launch(tap);
        assertEquals(message, Flow.dialogText(R.id.txt_msg));
        return ShadowDialog.getLatestDialog().findViewById(R.id.ivNotificationImage);
    }

    @Test
    public void firebaseMessageOpensItsScreenAndALaterOneWithoutImageShowsNoPicture() {
        Notification n = push(message("Rain dance at 4 pm").addData("activity", "AquamagicaActivity")
                .addData("image_url", "http://appcms.park.example/imagica/media/push_rain_dance.png").build());
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(View.VISIBLE, open(n, AquamagicaActivity.class, "Rain dance at 4 pm").getVisibility());

        Notification later = push(message("Park closes at 8").build());
        assertNull(later.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(View.GONE, open(later, HomeActivity.class, "Park closes at 8").getVisibility());
    }

    @Test
    public void gcmMessageReachesItsServiceAndAnUpdateMessageRefreshesTheContent() {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Fireworks at 9")
                .putExtra("activity", "ImagicaActivity");
        app.sendBroadcast(message);
        Intent[] started = new Intent[1];
        Flow.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(Gcm_IntentService.class.getName(), started[0].getComponent().getClassName());
        open(push(Gcm_IntentService.class, started[0]), ImagicaActivity.class, "Fireworks at 9");

        ItemImpl items = new ItemImpl(app);
        items.deleteAll();
        int peakDayRequests = Backend.requests("/webservice_peak_days.php");
        Robolectric.buildService(Gcm_IntentService.class, new Intent().putExtra("message", "Update Data..!!!"))
                .create().startCommand(0, 1);
        Flow.idleUntil(() -> !items.getAll().isEmpty());
        assertEquals(peakDayRequests + 1,
                Backend.requests("/webservice_peak_days.php"));
    }
}
