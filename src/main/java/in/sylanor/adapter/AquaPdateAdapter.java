/*
 * Lists PeakDayData entries, each as a freshly inflated raw_pdate row showing a box filled with
 * the entry's color and its is_special text.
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

public class AquaPdateAdapter extends BaseAdapter {

    private Context context;
    private List<PeakDayData> values;
    private static LayoutInflater inflater = null;


    public AquaPdateAdapter(Context context, List<PeakDayData> tableList) {
        this.context = context;
        values = tableList;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row attached to parent's layout
        // params.
        View vi = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.raw_pdate, parent, false);

        ImageView img_box = (ImageView) vi.findViewById(R.id.img_box);
        TextView txt_header = (TextView) vi.findViewById(R.id.txt_header);

        // The trimmed color string goes to Color.parseColor, which accepts forms such as #RRGGBB
        // or #AARRGGBB and a few color names, and throws IllegalArgumentException on anything
        // else.
        img_box.setBackgroundColor(Color.parseColor(""+String.valueOf(
                values.get(position).getColor().trim())));
        txt_header.setText(String.valueOf(values.get(position).getIs_special().trim()));

        return vi;
    }

}
