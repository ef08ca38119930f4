/*
 * Shows a list of ContentHolderData entries as rows of title, description and an optional banner
 * image. The list is passed in once and read by position on each getCount, getItem and getView
 * call, and getView builds a fresh row_new_dos view per call.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.data.ContentHolderData;

import java.util.List;

public class AquaGuestAdapter extends BaseAdapter {
    private Context context;
    private List<ContentHolderData> values;
    private static LayoutInflater inflater = null;
    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public AquaGuestAdapter(Context context,
                            List<ContentHolderData> tableList) {
        this.context = context;
        this.values = tableList;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public ContentHolderData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call; convertView is not used.
        View vi = inflater.inflate(R.layout.row_new_dos, parent, false);

        ImageView img_banner = (ImageView) vi.findViewById(R.id.img_banner);
        TextView txt_title = (TextView) vi.findViewById(R.id.txt_title);
        TextView txt_des = (TextView) vi.findViewById(R.id.txt_des);

        // getTitle and getDis must be non-null, since both are trimmed before display.
        txt_title.setText(String.valueOf(values.get(position).getTitle()
                .trim()));
        txt_des.setText(String.valueOf(values.get(position).getDis().trim()));

        // An empty photo URL hides the banner with GONE so the row collapses around the texts.
        // getPhoto_url must be non-null for length() to succeed.
        if (values.get(position).getPhoto_url().length() > 0) {
            img_banner.setVisibility(View.VISIBLE);
        } else {
            img_banner.setVisibility(View.GONE);
        }
        // Glide is called with the URL either way; for an empty URL the view is already hidden.
        // Loading shows a 30 percent thumbnail first and caches all variants on disk.
        Glide.with(context)
                .load(values.get(position).getPhoto_url())
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_banner);
        return vi;
    }

}
