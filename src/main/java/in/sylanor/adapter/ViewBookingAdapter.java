/*
 * Feeds booking line items into a BaseAdapter, building one row per position with title,
 * whole-number quantity, total and a thumbnail. The constructor initialises the shared Universal
 * Image Loader singleton and builds display options that show the same placeholder drawable while
 * loading, for an empty URI and on failure, caching in memory and on disk. getView reads the item
 * at the given position from the list handed to the constructor and, when the image path is
 * non-empty, asks the loader to fill the row's icon asynchronously.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.sylanor.data.ViewBookingData;

import java.util.List;

public class ViewBookingAdapter extends BaseAdapter {

private Context context;

private List<ViewBookingData> _listDataHeader;

private static LayoutInflater inflater = null;


private static SharedPreferences mediaPrefs = null;
String label = null;
ImageLoader imageLoader = ImageLoader.getInstance();
DisplayImageOptions options;

public ViewBookingAdapter(Context context,
                        List<ViewBookingData> listDataHeader) {
    this.context = context;
    this._listDataHeader = listDataHeader;


    imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    // RGB_565 stores each pixel in 2 bytes instead of 4, halving bitmap memory at the cost of
    // transparency; considerExifParams lets the loader honour orientation tags in the image.
    options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.loading_1).showImageForEmptyUri(R.drawable.loading_1)
            .showImageOnFail(R.drawable.loading_1).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

}

@Override
public int getCount() {
    return _listDataHeader.size();
}

@Override
public Object getItem(int position) {
    return position;
}

@Override
public long getItemId(int position) {
    return position;
}

public View getView(final int position, View convertView, ViewGroup parent) {

    // Each call inflates a new row view from row_view_booking and looks up its views.
    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View vi1 = vi.inflate(R.layout.row_view_booking, parent, false);
    TextView lblListHeader = (TextView) vi1.findViewById(R.id.lblListHeader);

    TextView txt_qty = (TextView) vi1.findViewById(R.id.txt_qty);
    TextView txt_total = (TextView) vi1.findViewById(R.id.txt_total);
    ImageView iconStart=(ImageView)vi1.findViewById(R.id.iconStart);



    // The title is trimmed and parsed as HTML, so tags or entities in it render as formatting
    // rather than literal text.
    lblListHeader.setText(Html.fromHtml(_listDataHeader.get(position).getTitle().trim()));
    // Keeps only the part before the first dot: "3.00" becomes "3", while a value with no dot such
    // as "7" passes through whole.
    String wholeQty = _listDataHeader.get(position).getQty().trim().split("\\.", 2)[0];
    txt_qty.setText("Quantity - "+wholeQty);
    txt_total.setText(_listDataHeader.get(position).getTotal());

    String src=_listDataHeader.get(position).getImage();
    Log.v("imag_pat",src);


    // With an empty path no load is started and the icon keeps the drawable set by the row layout.
    if (src.length() > 0) {
        // The loader shows the options' placeholder while loading and on failure, then sets the
        // decoded bitmap on iconStart.
        imageLoader.displayImage(src,iconStart, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(
                            String imageUri, View view, Bitmap loadedImage) {

                    }

                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
    }

    return vi1;
}
}
