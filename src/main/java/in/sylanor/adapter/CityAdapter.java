/*
 * Shows a list of cities, one freshly inflated row per entry, each showing its trimmed place name.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.IksulaCityData;

import java.util.List;

/**
 * Overrides count and item lookup to use its own list reference, which is the same list given to
 * the superclass.
 */
public class CityAdapter extends ArrayAdapter<IksulaCityData> {
    private Context context;
    private List<IksulaCityData> values;
    private static LayoutInflater inflater=null;
    int layoutResourceId;

    /**
     * The layout id is passed to the superclass and stored, while getView inflates city_view_row
     * directly.
     */
    public CityAdapter(Context context, int layoutResourceId, List<IksulaCityData> tableList) {
        super(context,layoutResourceId,tableList);

        this.layoutResourceId=layoutResourceId;
        this.context = context;
        this.values = tableList;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public IksulaCityData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and inflates a new row on every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.city_view_row, parent,
                false);

        TextView textViewItem = (TextView) vi.findViewById(R.id.textViewItem);
        // The place name is trimmed before display, so it must be non-null.
        textViewItem.setText(String.valueOf(values.get(position).getPlace_name().trim()));

        return vi;
    }

}
