/*
 * Checks the detail tabs that open when a list row is tapped, for rides, shows and restaurants of
 * both parks. detailFrom launches a list screen, taps one row and returns the intent that tap
 * started, and the tab helpers then launch the host's tab intents by index. Tabs are addressed by
 * position: 0 is info, 1 photos, 2 videos or, for restaurants, the menu, and 4 share. The
 * before-method loads the content that the asserted names, counts and links come from, so the
 * helpers and tests depend on it running first. detailFrom is also used by FavouritesTest.
 */
package in.sylanor.content;

import static in.sylanor.content.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.adlabs.themepark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.sylanor.adlabs.AquaEntertainmentActivity;
import in.sylanor.adlabs.AquaRestaurantsActivity;
import in.sylanor.adlabs.AquaRestaurantsDeatilTabActivity;
import in.sylanor.adlabs.AquamagicaRideActivity;
import in.sylanor.adlabs.EntertainmentTabActivity;
import in.sylanor.adlabs.RestaurantsActivity;
import in.sylanor.adlabs.RideTabActivity;
import in.sylanor.adlabs.TestImageActivity;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Flow;
import in.sylanor.youtube.OpenYouTubePlayerActivity;

/** An item's detail tabs (info, photos, videos or menu, share), opened from its list row, for both parks. */
@RunWith(RobolectricTestRunner.class)
public class DetailTabsTest {

    @Before
    public void content() {
        // Loads the first-start content; every name, count and link asserted below depends on it.
        AppData.firstStart();
    }

    /** The detail host intent that row i of the list screen builds. */
    static Intent detailFrom(Intent listScreen, int i) {
        Activity list = Flow.launch(listScreen);
        // Earlier starts are cleared so that nextStarted returns the intent started by this row
        // tap and not one from the list's own launch.
        Flow.forgetStarts();
        Screens.tapRow(list.findViewById(R.id.list), i);
        return Flow.nextStarted(list);
    }

    static Intent themeRides() {
        // The rides list is tab 0 of the ride tab host opened with type "attractions"; the
        // returned intent is that tab's, ready to launch.
        return Screens.tab(Flow.launch(new Intent(app(), RideTabActivity.class).putExtra("type", "attractions")), 0);
    }

    /** INFO: texts, signage and the ride's wait (if given); PHOTOS: grid, tap opens the full screen. */
    private static void infoAndPhotos(Activity host, String name, String tagline, int signs, String wait,
                                      int photos) {
        Activity info = Flow.launch(Screens.tab(host, 0));
        assertEquals(name, Flow.text(info, R.id.txt_name));
        assertEquals(tagline, Flow.text(info, R.id.txt_tag_line));
        // The description is expected to begin with the item's name.
        assertTrue(Flow.text(info, R.id.txt_dis).startsWith(name));
        AdapterView<?> signage = info.findViewById(R.id.gridinfo);
        assertEquals(signs, signage.getAdapter().getCount());
        // Only items with signage have a grid entry to look for; shows and restaurants pass 0 and
        // skip this check.
        if (signs > 0) assertTrue(Screens.texts(signage).contains("120 cm\n3 min"));
        // The wait text is waited for rather than read once; the wait argument is the exact text
        // expected, so each park's wording is passed in as it appears.
        if (wait != null) Flow.idleUntil(() -> Flow.text(info, R.id.txt_wait).equals(wait));

        Activity photo = Flow.launch(Screens.tab(host, 1));
        AdapterView<?> grid = photo.findViewById(R.id.gridview);
        assertEquals(photos, grid.getAdapter().getCount());
        Flow.forgetStarts();
        // Photo index 1 is tapped so the asserted "posiion" extra of 1 can't be confused with a
        // default of 0.
        Screens.tapRow(grid, 1);
        Intent full = Flow.nextStarted(photo);
        assertEquals(TestImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("posiion", -1));
        // The full-screen viewer must get the same "w_id" as the detail host, so it shows that
        // item's photos.
        assertEquals(host.getIntent().getIntExtra("w_id", 0), full.getIntExtra("w_id", 0));
    }

    /** VIDEOS: the grid's video opens as the stored url; SHARE gets the item's share text. */
    private static void videosAndShare(Activity host, String video, String share) {
        Activity videos = Flow.launch(Screens.tab(host, 2));
        AdapterView<?> grid = videos.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        Flow.forgetStarts();
        Screens.tapRow(grid, 0);
        // Each item is set up with exactly one video, and tapping it must start an intent whose
        // data is the stored watch url.
        assertEquals(video, Flow.nextStarted(videos).getData().toString());
        // The play button is only present on some video layouts, so the player intent with its
        // "ytv" scheme is checked only where it exists.
        if (videos.findViewById(R.id.video1) != null) {
            videos.findViewById(R.id.video1).performClick();
            Intent player = Flow.nextStarted(videos);
            assertEquals(OpenYouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("ytv", player.getData().getScheme());
        }

        // Tab 3 is skipped; the share tab is index 4 and carries the share text as its "share"
        // extra, which must also appear somewhere on the launched share screen.
        Intent shareTab = Screens.tab(host, 4);
        assertEquals(share, shareTab.getStringExtra("share"));
        assertTrue(Flow.texts(Flow.launch(shareTab).getWindow().getDecorView()).contains(share));
    }

    @Test
    public void rideDetailsShowInfoPhotosVideosAndShareForBothParks() {
        Activity sky = Flow.launch(detailFrom(themeRides(), 0));
        infoAndPhotos(sky, "Sky Drop", "Thrill ride", 2, "20 min", 3);
        videosAndShare(sky, "https://www.youtube.com/watch?v=vid101x7Qa2", "Try Sky Drop at the park!");

        Activity wave = Flow.launch(detailFrom(new Intent(app(), AquamagicaRideActivity.class), 0));
        // Water-park rides show their wait as "10 min wait" where theme-park rides show "20 min".
        infoAndPhotos(wave, "Wave Pool", "Water ride", 2, "10 min wait", 2);
        videosAndShare(wave, "https://www.youtube.com/watch?v=vid115x7Qa2", "Try Wave Pool at the park!");
    }

    @Test
    public void showDetailsShowInfoPhotosVideosAndShareForBothParks() {
        // Shows are the second tab (index 1) of the entertainment host; FavouritesTest uses tab 0
        // of the same host for a different list.
        Activity parade = Flow.launch(detailFrom(Screens.tab(Flow.launch(new Intent(app(),
                EntertainmentTabActivity.class).putExtra("type", "entertainment")), 1), 0));
        infoAndPhotos(parade, "Night Parade", "Events & Performances", 0, null, 2);
        videosAndShare(parade, "https://www.youtube.com/watch?v=vid110x7Qa2", "Try Night Parade at the park!");

        Activity rain = Flow.launch(detailFrom(new Intent(app(), AquaEntertainmentActivity.class), 0));
        infoAndPhotos(rain, "Rain Dance", "Show", 0, null, 2);
        videosAndShare(rain, "https://www.youtube.com/watch?v=vid118x7Qa2", "Try Rain Dance at the park!");
    }

    @Test
    public void restaurantDetailsShowInfoPhotosMenuAndShareForBothParks() {
        Activity pizza = Flow.launch(detailFrom(new Intent(app(), RestaurantsActivity.class).putExtra("type",
                "restaurants"), 1));
        infoAndPhotos(pizza, "Pizza Corner", "Restaurant", 0, null, 2);
        // Restaurants have a menu list at tab 2 instead of videos, so videosAndShare does not
        // apply and the share extra is checked directly.
        AdapterView<?> menu = Flow.launch(Screens.tab(pizza, 2)).findViewById(R.id.list);
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals("Try Pizza Corner at the park!", Screens.tab(pizza, 4).getStringExtra("share"));

        Activity cafe = Flow.launch(detailFrom(new Intent(app(), AquaRestaurantsActivity.class), 0));
        ((AquaRestaurantsDeatilTabActivity) cafe).storeState("SharedPreferences_Tab", 3);
        assertEquals(3, app().getSharedPreferences("Adlabs", Context.MODE_PRIVATE).getInt("SharedPreferences_Tab", 0));
        infoAndPhotos(cafe, "Poolside Cafe", "Restaurant", 0, null, 2);
        menu = Flow.launch(Screens.tab(cafe, 2)).findViewById(R.id.list);
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals("Try Poolside Cafe at the park!", Screens.tab(cafe, 4).getStringExtra("share"));
    }

    @Test
    public void fullScreenPhotosStepFromThePhotoShown() {
        Activity sky = Flow.launch(detailFrom(themeRides(), 0));
        Activity photo = Flow.launch(Screens.tab(sky, 1));
        Flow.forgetStarts();
        Screens.tapRow(photo.findViewById(R.id.gridview), 0);
        Activity full = Flow.launch(Flow.nextStarted(photo));
        ViewPager pager = full.findViewById(R.id.pager);
        // The viewer pages through all three of Sky Drop's photos, matching the count in its photo
        // grid.
        assertEquals(3, pager.getAdapter().getCount());

        // Starting from the last page makes previous and next each move exactly one page: 2 to 1,
        // then back to 2.
        pager.setCurrentItem(2);
        full.findViewById(R.id.imgprevious).performClick();
        assertEquals(1, pager.getCurrentItem());
        full.findViewById(R.id.imgnext).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
