/*
 * Checks that the book button on a water park ride row starts the queue booking for that ride.
 * After a first start stores the content, the test finds the "Wave Pool" row and waits until the
 * row shows a loaded wait. It then clicks the row's button and launches the intent that the click
 * starts. Finally it compares the booking screen's header, wait time and one slot with what the
 * row showed.
 */
package in.sylanor.queue;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AquamagicaRideActivity;
import in.sylanor.adlabs.BookQueueActivity;
import in.sylanor.data.ItemData;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QueueFromWaterParkTest {

    @Test
    public void waterParkRideButtonOpensTheBookingOfThatRide() {
        AppData.firstStart();
        AquamagicaRideActivity rides = Flow.launch(new Intent(RuntimeEnvironment.getApplication(),
                AquamagicaRideActivity.class));
        ListView list = rides.findViewById(R.id.list);
        int i = 0;
        while (!"Wave Pool".equals(((ItemData) list.getAdapter().getItem(i)).getName())) i++;
        // Holds the last view bound while polling, so the click and the later wait text use the
        // same row that showed the loaded wait.
        View[] row = new View[1];
        // A copy of i that the lambda can capture, since i changes in the loop.
        int at = i;
        // Each poll binds the row again, because the wait text arrives after the list is first
        // shown.
        Flow.idleUntil(() -> wait(row[0] = list.getAdapter().getView(at, null, list)).endsWith(" min wait"));
        row[0].findViewById(R.id.btnBookAquaQueue).performClick();
        Intent intent = Flow.nextStarted(rides);
        assertEquals("115", intent.getStringExtra("rideId"));

        BookQueueActivity book = Flow.launch(intent);
        assertEquals("Wave Pool", Flow.text(book, R.id.txt_header));
        // The booking screen shows the row's wait in another form: a row text "25 min wait"
        // becomes "Wait time - 25Minutes".
        assertEquals("Wait time - " + wait(row[0]).replace(" min wait", "Minutes"),
                Flow.text(book, R.id.tvRideDuration));
        assertEquals("10:00 - 11:00", QueueBookingTest.slots(book).getItemAtPosition(1));
    }

    /**
     * Used both for polling the row and for the later comparison.
     */
    static String wait(View row) {
        return Flow.text(row, R.id.txt_wait);
    }
}
