/*
 * Binds a list of ViewBookingData rows to a list view of booked items. Each row shows an
 * HTML-rendered title, the whole-number part of the quantity, the total and a thumbnail fetched by
 * the Universal Image Loader. The constructor initialises the loader and builds one set of display
 * options that every row reuses. getView reads the item at the given position and starts an
 * asynchronous image load only when the item has a non-empty image path.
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

public class AquaViewBookingAdapter extends BaseAdapter {

	private Context context;
	
	private static LayoutInflater inflater = null;
    private static SharedPreferences mediaPrefs = null;

	private List<ViewBookingData> _listDataHeader;
	String str = null;
	
	/**
	 * Process-wide loader singleton; the init call in the constructor runs before getView calls
	 * displayImage on it.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	public AquaViewBookingAdapter(Context context,
			List<ViewBookingData> listDataHeader) {
		this.context = context;
		this._listDataHeader = listDataHeader;

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The same loading drawable is shown while loading, for an empty URI and on failure;
		// RGB_565 decodes at two bytes per pixel without alpha, which saves memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_1)
		.showImageForEmptyUri(R.drawable.loading_1)
		.showImageOnFail(R.drawable.loading_1).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return this._listDataHeader.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ViewBookingData at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on each call, and parent is used only for layout parameters
		// because attachToRoot is false.
		View vi = mInflater.inflate(R.layout.row_view_booking_aqua, parent,
				false);

		final TextView lblListHeader = (TextView) vi
				.findViewById(R.id.lblListHeader);
		
		 final TextView txt_qty = (TextView) vi
					.findViewById(R.id.txt_qty);
		 TextView txt_total=(TextView)vi.findViewById(R.id.txt_total);

		ImageView iconStart = (ImageView) vi.findViewById(R.id.iconStart);

			// The title may carry HTML markup, so it is trimmed and rendered through
			// Html.fromHtml.
			lblListHeader.setText(Html.fromHtml(_listDataHeader.get(position).getTitle().trim()));
			
			// show only the whole-number part of the quantity
			String wholeQty = _listDataHeader.get(position).getQty().trim().split("\\.", 2)[0];
			// For example, a quantity of "3.00" is shown as "3", and a value with no dot is shown
			// unchanged.
			txt_qty.setText("Quantity - "+wholeQty);
			txt_total.setText(_listDataHeader.get(position)
					.getTotal());
		
			String src = _listDataHeader.get(position).getImage();
			Log.v("imag_pat",src);
			
			// An empty path skips loading entirely; the listeners passed below have empty bodies
			// and do not react to load events.
			if (src.length() > 0) {
				imageLoader.displayImage(src, iconStart, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {

							}
						});

			}

		return vi;

	}

}
