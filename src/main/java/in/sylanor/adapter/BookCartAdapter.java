/*
 * Binds BookCartData items to the cart list. Each row shows the HTML-rendered title and
 * description, the trimmed quantity, the total with an INR suffix, an asynchronously loaded
 * thumbnail and a cancel icon. Tapping the cancel icon hands the item's id and type to
 * BookCartActivity.confirm_dialog, so the adapter only displays data and leaves the handling of a
 * cancel to the activity. The context must be a BookCartActivity for that cast to succeed.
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

import in.sylanor.adlabs.BookCartActivity;
import in.sylanor.data.BookCartData;

import java.util.List;

public class BookCartAdapter extends BaseAdapter {

	private Context context;
	
	private static LayoutInflater inflater = null;
	private static SharedPreferences mediaPrefs = null;

	private List<BookCartData> _listDataHeader;
	String str = null;
	
	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	public BookCartAdapter(Context context,
			List<BookCartData> listDataHeader) {
		this.context = context;
		this._listDataHeader = listDataHeader;

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// No placeholder images are configured here, only memory and disk caching, EXIF
		// orientation handling and RGB_565 decoding, so nothing is drawn into the view while an
		// image loads or after it fails.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return this._listDataHeader.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the BookCartData item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on each call, and parent supplies only layout parameters because
		// attachToRoot is false.
		View vi = inflater.inflate(R.layout.row_book_cart, parent, false);
		
		TextView lblListHeader = (TextView) vi
				.findViewById(R.id.lblListHeader);
		TextView txt_qty = (TextView) vi.findViewById(R.id.txt_qty);
		TextView txt_total=(TextView)vi.findViewById(R.id.txt_total);
		
		TextView lblListHeaderDetail = (TextView) vi
				.findViewById(R.id.lblListHeaderDetail);
		
		ImageView img_cancel =(ImageView)vi.findViewById(R.id.img_cancel);
		
		ImageView iconStart = (ImageView) vi.findViewById(R.id.iconStart);

			lblListHeader.setText(Html.fromHtml(_listDataHeader.get(position)
					.getTitle().trim()));
			txt_qty.setText(_listDataHeader.get(position)
					.getQty().trim());
			lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(position)
					.getDesc().trim()));
			// The total is shown as returned by getTotal with " INR" appended, while the quantity
			// is shown as trimmed text with no numeric reformatting.
			txt_total.setText(_listDataHeader.get(position)
					.getTotal()+" INR");
		
			String src = _listDataHeader.get(position).getImage();
			Log.v("imag_pat",src);
			
			// Loading is skipped for an empty path; the attached listeners have empty bodies.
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

			  // The listener captures position, so a tap reads whatever item is at that index in
			  // the list at that moment and passes its id and type to confirm_dialog on the
			  // hosting activity.
			  img_cancel.setOnClickListener(new View.OnClickListener() {

		    	            @Override
		    	            public void onClick(View v) {
		    	            	((BookCartActivity) context).confirm_dialog(_listDataHeader.get(position).get_id(),_listDataHeader.get(position).getType());
		    	            }
		    	        });

			return vi;

	}

}
