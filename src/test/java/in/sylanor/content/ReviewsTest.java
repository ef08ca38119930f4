/*
 * Drives the REVIEWS tab of ride, show and restaurant details in both parks under Robolectric and
 * checks the listed rows, the item's rating and the comments the backend stores. Each test builds
 * the tab's intent by opening a detail from a list row and taking tab 3, then launches it once for
 * each visitor. postTwoAndDeleteOwn changes identity between launches by signing in and then
 * overwriting the booking name and email in the "Adlabs" preferences. The asserted ratings go 1,
 * then 2 after the second post, then 1 again after the deletion.
 */
package in.sylanor.content;

import static in.sylanor.content.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.adlabs.themepark.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import in.sylanor.adlabs.AquaEntertainmentActivity;
import in.sylanor.adlabs.AquaRestaurantsActivity;
import in.sylanor.adlabs.AquamagicaRideActivity;
import in.sylanor.adlabs.EntertainmentTabActivity;
import in.sylanor.adlabs.RestaurantsActivity;
import in.sylanor.data.ItemReviewData;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

/** The REVIEWS tab of rides, shows and restaurants of both parks: list, post with stars, delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    @Before
    public void content() {
        // Runs before each test; the row positions and item ids used below depend on the content
        // it leaves.
        AppData.firstStart();
    }

    /** The REVIEWS tab intent of row i's detail. */
    private static Intent reviewsOf(Intent list, int i) {
        // Screens.tab sets the current tab and returns that tab's content intent without starting
        // it, so callers launch the returned intent themselves.
        return Screens.tab(Flow.launch(DetailTabsTest.detailFrom(list, i)), 3);
    }

    /**
     * Stars count from 1, so 2 clicks img_start2_enter; 0 clicks no star and avoids indexing
     * star[-1], and anything above 5 would overrun the array. The text is set after the star, and
     * img_enter submits both.
     */
    private static void post(Activity a, String text, int stars) {
        int[] star = {R.id.img_start1_enter, R.id.img_start2_enter, R.id.img_start3_enter, R.id.img_start4_enter,
                R.id.img_start5_enter};
        if (stars > 0) a.findViewById(star[stars - 1]).performClick();
        ((EditText) a.findViewById(R.id.edit_enter_review)).setText(text);
        a.findViewById(R.id.img_enter).performClick();
    }

    /**
     * Gives "name|text" for each row, or an empty list while the adapter is unset, so the idle
     * waits below can poll it.
     */
    private static List<String> shown(Activity a) {
        return Screens.rows(a.findViewById(R.id.list), R.id.txt_name, R.id.txt_text);
    }

    private static int rating(int wId) {
        // Builds a new ItemImpl on every call, so each read reflects the latest post or deletion.
        return new ItemImpl(app()).getrating(wId);
    }

    /** Two visitors review the item; the second deletes theirs with a long press. */
    private static void postTwoAndDeleteOwn(Intent reviews) {
        // The item id comes from the tab intent's "w_id" extra, with 0 if it is absent.
        int wId = reviews.getIntExtra("w_id", 0);
        AppData.signedIn("9800000001");
        Activity ravi = Flow.launch(reviews);
        // Posting only begins once the send panel lin_send is visible for the signed-in visitor.
        Flow.idleUntil(() -> ravi.findViewById(R.id.lin_send).getVisibility() == View.VISIBLE);
        post(ravi, "Loved it", 1);
        Flow.idleUntil(() -> shown(ravi).equals(Collections.singletonList("Ravi Kumar|Loved it")));
        // Once this visitor's review is listed, the send panel must be hidden on the same screen.
        assertEquals(View.GONE, ravi.findViewById(R.id.lin_send).getVisibility());
        assertEquals(1, rating(wId));

        // commit writes the preferences synchronously, so the launch below already reads the
        // second visitor's email and first and last names, which the list shows joined.
        app().getSharedPreferences("Adlabs", Context.MODE_PRIVATE).edit()
                .putString("SharedPreferences_Book_Email", "asha@mail.example")
                .putString("SharedPreferences_Book_First_Name", "Asha")
                .putString("SharedPreferences_Book_Last_Name", "Rao").commit();
        Activity asha = Flow.launch(reviews);
        // The second launch must show the first review and also offer the send panel to the new
        // identity.
        Flow.idleUntil(() -> shown(asha).size() == 1 && asha.findViewById(R.id.lin_send).getVisibility()
                == View.VISIBLE);
        post(asha, "Too short", 2);
        Flow.idleUntil(() -> shown(asha).size() == 2);
        // containsAll is used because the order of the two rows is not asserted.
        assertTrue(shown(asha).containsAll(Arrays.asList("Ravi Kumar|Loved it", "Asha Rao|Too short")));
        assertEquals(2, rating(wId));

        ListView list = asha.findViewById(R.id.list);
        // The visitor's own row is located by its text, not by an assumed position, and the
        // adapter item at that position must carry the email written to the preferences.
        int own = shown(asha).indexOf("Asha Rao|Too short");
        assertEquals("asha@mail.example", ((ItemReviewData) list.getItemAtPosition(own)).getEmail());
        // Calls the long-click listener directly with the drawn row, using the position as both
        // position and id, then confirms the dialog's positive button.
        list.getOnItemLongClickListener().onItemLongClick(list, Screens.row(list, own), own, own);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idleUntil(() -> shown(asha).equals(Collections.singletonList("Ravi Kumar|Loved it")));
        assertEquals(1, rating(wId));
        // After the deletion, the backend's stored comments for the item hold only the first
        // visitor's text.
        assertEquals(Collections.singletonList("Loved it"), Backend.call("ContentApi", "comments",
                String.valueOf(wId)));
    }

    @Test
    public void rideReviewsOfBothParks() {
        // Each review test pairs a theme park screen with the water park's equivalent, and the
        // second argument picks the row whose detail is reviewed.
        postTwoAndDeleteOwn(reviewsOf(DetailTabsTest.themeRides(), 1));
        postTwoAndDeleteOwn(reviewsOf(new Intent(app(), AquamagicaRideActivity.class), 1));
    }

    @Test
    public void showReviewsOfBothParks() {
        // The show case starts from tab 2 of the entertainment host and reviews row 0 of that tab.
        postTwoAndDeleteOwn(reviewsOf(Screens.tab(Flow.launch(new Intent(app(), EntertainmentTabActivity.class)
                .putExtra("type", "entertainment")), 2), 0));
        postTwoAndDeleteOwn(reviewsOf(new Intent(app(), AquaEntertainmentActivity.class), 0));
    }

    @Test
    public void restaurantReviewsOfBothParks() {
        postTwoAndDeleteOwn(reviewsOf(new Intent(app(), RestaurantsActivity.class).putExtra("type", "restaurants"),
                1));
        postTwoAndDeleteOwn(reviewsOf(new Intent(app(), AquaRestaurantsActivity.class), 0));
    }

    @Test
    public void aReviewWithoutTextOrStarsGetsTheMessageAndIsNotSent() {
        Intent reviews = reviewsOf(DetailTabsTest.themeRides(), 0);
        AppData.signedIn("9800000001");
        Activity a = Flow.launch(reviews);
        Flow.idleUntil(() -> a.findViewById(R.id.lin_send).getVisibility() == View.VISIBLE);

        // Clearing the latest dialog ensures Flow.alertMessage reads the one raised by this post,
        // not an earlier one.
        ShadowAlertDialog.reset();
        post(a, "No stars given", 0);
        assertEquals("Please enter a comment", Flow.alertMessage());
        ShadowAlertDialog.reset();
        // The second attempt inverts the first: four stars but empty text, and it gets the same
        // message.
        post(a, "", 4);
        assertEquals("Please enter a comment", Flow.alertMessage());
        // Pending tasks are drained first, so any request that had been started would have reached
        // the backend before the comments stored under id 101 are checked for emptiness.
        Flow.idleUntilTasksDone();
        assertEquals(Collections.emptyList(), Backend.call("ContentApi", "comments", "101"));
    }
}
