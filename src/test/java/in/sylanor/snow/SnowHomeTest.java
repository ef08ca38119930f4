/*
 * Checks the snow park home's two tiles after a first start has stored the content. The rides tile
 * opens a list holding the one stored attraction. The shop tile opens a store screen whose visible
 * button starts a view intent for the store's link.
 */
package in.sylanor.snow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcSnowPark;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The snow park home's tiles: its stored attractions and its store. */
@RunWith(RobolectricTestRunner.class)
public class SnowHomeTest {
    @Test
    public void homeListsTheSnowParksRidesAndOpensItsStore() {
        // The first start downloads the content that the rides list and the store text are read
        // from.
        AppData.firstStart();
        Activity home = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), AcSnowPark.class));

        home.findViewById(R.id.lin_rides).performClick();
        Activity rides = Flow.launch(Flow.nextStarted(home));
        ListView list = rides.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Flow.texts joins the row's texts, each followed by a newline: name, then type.
        assertEquals("Snow Slide\nSnow ride\n", Flow.texts(list.getAdapter().getView(0, null, list)));

        home.findViewById(R.id.lin_shop).performClick();
        Activity store = Flow.launch(Flow.nextStarted(home));
        assertEquals("Warm clothing for the snow park.", Flow.text(store, R.id.txt_store));
        View go = store.findViewById(R.id.btngoto);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        Intent link = Flow.nextStarted(store);
        // The link leaves the app through a view intent rather than opening an in-app screen.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.shop.example/snow", link.getDataString());
    }
}
