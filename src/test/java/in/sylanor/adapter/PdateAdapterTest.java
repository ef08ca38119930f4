/*
 * Robolectric test of the peak-day legend adapter: it builds a two-entry legend, renders the
 * second row and checks that the row shows that entry's label and colour.
 */
package in.sylanor.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.adlabs.themepark.R;

import in.sylanor.data.PeakDayData;
import in.sylanor.testing.Flow;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdateAdapterTest {

    @Test
    public void peakDayLegendRowShowsItsColourAndLabel() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PdateAdapter adapter = new PdateAdapter(context, Arrays.asList(
                new PeakDayData(0, 1, 0L, "Peak day ", " #FF0000 "),
                new PeakDayData(0, 2, 0L, "Holiday", "#0000FF")));

        // A null convertView makes the adapter inflate a fresh row for position 1, the second
        // entry.
        View row = adapter.getView(1, null, new FrameLayout(context));

        assertEquals("Holiday", Flow.text(row, R.id.txt_header));
        // The row's box background must be a ColorDrawable of the entry's "#0000FF", which as
        // opaque RGB equals Color.BLUE.
        assertEquals(Color.BLUE, ((ColorDrawable) row.findViewById(R.id.img_box).getBackground()).getColor());
    }
}
