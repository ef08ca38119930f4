/*
 * Fills a list with one row per peak-day entry: a box coloured from the entry's colour string and
 * a text label from its is_special value. Each row is built by a fresh inflate.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.PeakDayData;

import java.util.List;

public class PdateAdapter extends BaseAdapter {
    private List<PeakDayData> values;
    private Context context;
    private static LayoutInflater inflater = null;

    public PdateAdapter(Context context, List<PeakDayData> tableList) {
        this.context = context;
        this.values = tableList;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public PeakDayData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row instead of reusing a
        // scrolled-off one.
        View vi = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi = inflater.inflate(R.layout.raw_pdate, parent, false);
        ImageView img_box = (ImageView) vi.findViewById(R.id.img_box);
        TextView txt_header = (TextView) vi.findViewById(R.id.txt_header);
        // The trimmed string goes to Color.parseColor, which accepts forms like "#RRGGBB" or
        // "#AARRGGBB" and throws IllegalArgumentException on anything it cannot parse.
        img_box.setBackgroundColor(Color.parseColor(String.valueOf(values.get(position).getColor().trim())));

        txt_header.setText(""+String.valueOf(values.get(position).getIs_special().trim()));

        return vi;
    }
}
