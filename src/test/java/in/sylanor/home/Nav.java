package in.sylanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import in.sylanor.testing.Flow;

import java.time.Duration;


/** Taps a tile or row and checks the screen it starts. */
final class Nav {
    private Nav() {
    }

    /** Taps the view and returns the intent of the activity it starts. */
    static Intent tap(Activity a, View v) {
        Flow.forgetStarts();
        v.performClick();
        return Flow.nextStarted(a);
    }

    /** Taps the view; the started screen must be the given one, with exactly the given string extras (name, value...). */
    static Intent opens(Activity a, View v, Class<?> screen, String... extras) {
        Intent i = tap(a, v);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        if (extras.length == 0) assertNull(i.getExtras());
        else assertEquals(extras.length / 2, i.getExtras().size());
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
        return i;
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames, so the test steps it). */
    static void settle(DrawerLayout dl) {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            dl.computeScroll();
        }
    }
}
