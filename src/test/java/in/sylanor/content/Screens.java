package in.sylanor.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import in.sylanor.testing.Flow;

/** Small helpers of the content tests. */
final class Screens {
    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent that a tab host gives tab i (Robolectric runs no tab content, so the test starts it). */
    static Intent tab(Activity host, int i) {
        TabHost th = ((TabActivity) host).getTabHost();
        th.setCurrentTab(i);
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(th).getCurrentTabSpec());
        return spec.getContentAsIntent();
    }

    /** Row i as the list draws it. */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Each row's texts of the given views, joined by '|' (none while the list has no adapter yet). */
    static List<String> rows(AdapterView<?> list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                sb.append(sb.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
            }
            out.add(sb.toString());
        }
        return out;
    }

    /** Every text of every row. */
    static String texts(AdapterView<?> list) {
        return String.join("", Flow.rows(list));
    }

    /** Taps row i as the list would: the row's own listener if it has one, else the list's. */
    static void tapRow(AdapterView<?> list, int i) {
        View row = row(list, i);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, i, list.getAdapter().getItemId(i));
        }
    }
}
