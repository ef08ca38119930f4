/*
 * Opens each park's More screen, checks its banner keys with the backend, and taps its rows in
 * order. Each row must start the screen at the same index in the screens array. The theme park and
 * snow park menus share one set of rows, screens and banners.
 */
package in.sylanor.home;

import android.app.Activity;
import android.content.Intent;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.*;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The More menus: each row opens its info screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenusTest {
    /**
     * These rows and THEME_SCREENS are paired by index, so both arrays must keep the same length
     * and order. The banner list is passed separately and is not indexed against them.
     */
    private static final int[] THEME_ROWS = {R.id.lin_get_imagica, R.id.lin_inside, R.id.lin_imagica_care,
            R.id.lin_rules, R.id.lin_faqs, R.id.lin_guest, R.id.lin_contact};
    private static final Class<?>[] THEME_SCREENS = {GetImagicaActivity.class, InsideActivity.class,
            ImagicaCareActivity.class, RulesActivity.class, FAQActivity.class, GuestActivity.class,
            ContactUsActivity.class};
    private static final String[] THEME_BANNERS = {"about_how_to_get_imagica", "about_inside_imagica_map",
            "about_imagica_cares", "about_rules_regulations", "about_faqs", "about_guest_services", "about_contact_us"};

    @Before
    public void setUp() {
        AppData.firstStart();
    }

    /**
     * Rows and screens are walked together by index, so a screens array shorter than rows throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void menu(Class<? extends Activity> screen, int[] rows, Class<?>[] screens, String... banners) {
        Activity a = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        // The banners are checked once, right after launch and before any row is tapped.
        Backend.bannersAsked(banners);
        for (int i = 0; i < rows.length; i++) {
            // Each row is looked up inside the middle layout rather than the whole window. It must
            // start its screen with no extras.
            Nav.opens(a, a.findViewById(R.id.middlelayout).findViewById(rows[i]), screens[i]);
        }
    }

    @Test
    public void themeParkMore() {
        menu(MoreActivity.class, THEME_ROWS, THEME_SCREENS, THEME_BANNERS);
    }

    @Test
    public void snowParkMore() {
        menu(AcSnowParkMore.class, THEME_ROWS, THEME_SCREENS, THEME_BANNERS);
    }

    @Test
    public void waterParkMore() {
        // This menu has eight rows and eight screens but nine banner keys. The height banner has
        // no row to tap, so banners need not match rows one for one.
        menu(MoreAquaActivity.class, new int[]{R.id.lin_get_imagica, R.id.lin_do, R.id.lin_clothing, R.id.lin_guest,
                R.id.lin_safty, R.id.lin_policy, R.id.lin_contact, R.id.lin_faq}, new Class<?>[]{
                AquaGetImagicaActivity.class, DoDontActivity.class, AquaClothingActivity.class,
                AquaGuestActivity.class, AquaSafetyActivity.class, AquaPolicyActivity.class,
                ContactUsAquaActivity.class, AquaFAQActivity.class}, "about_how_to_get_aquamagica", "about_dos_donts",
                "about_clothing_and_footwear", "about_guest_services_aquamagica", "about_safety_warning", "about_policy",
                "about_contact_us_aquamagica", "about_faq_aquamagica", "about_height_aquamagica");
    }
}
