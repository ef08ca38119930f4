/*
 * Lists cart entries from a list of BookCartData, each row showing title, description, quantity,
 * total with " INR" appended, and an image. Each getView() call inflates a new row and does not
 * reuse convertView. The cancel icon sends the entry's id and type to confirm_dialog() on the
 * hosting context, which must be an AcSnowParkBookCart activity or the cast fails at click time.
 */
package in.sylanor.adlabs;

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

import in.sylanor.data.BookCartData;

import java.util.List;

public class AdSnowParkBookCart extends BaseAdapter {
	private Context context;

	private List<BookCartData> _listDataHeader;
	String str = null;

	private static LayoutInflater inflater = null;
	private static SharedPreferences mediaPrefs = null;
	/**
	 * Shared Universal Image Loader singleton; it is initialised in the constructor before any row
	 * asks it to display an image.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public AdSnowParkBookCart(Context activity,
			List<BookCartData> listDataHeader) {
		context = activity;

		this._listDataHeader = listDataHeader;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// Memory and disk caching, EXIF-based rotation and RGB_565 decoding, which uses 2 bytes
		// per pixel.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return _listDataHeader.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the cart entry.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Since a fresh row is inflated on each call, no earlier row's image or listener can carry
	 * over, at the cost of one inflation per shown row.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View vi = inflater.inflate(
				R.layout.row_book_cart, parent, false);

		TextView lblListHeader = (TextView) vi
				.findViewById(R.id.lblListHeader);

		TextView txt_qty = (TextView) vi.findViewById(R.id.txt_qty);

		TextView txt_total = (TextView) vi.findViewById(R.id.txt_total);

		TextView lblListHeaderDetail = (TextView) vi
				.findViewById(R.id.lblListHeaderDetail);

		ImageView img_cancel = (ImageView) vi.findViewById(R.id.img_cancel);

		ImageView iconStart = (ImageView) vi.findViewById(R.id.iconStart);

		// Title, quantity and description are trimmed before display, and title and description
		// are parsed as HTML.
		lblListHeader.setText(Html
				.fromHtml(_listDataHeader.get(position).getTitle().trim()));

		txt_qty.setText(_listDataHeader.get(position).getQty().trim());

		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(position)
				.getDesc().trim()));

		txt_total.setText(_listDataHeader.get(position).getTotal() + " INR");

		String src = _listDataHeader.get(position).getImage();
		Log.v("imag_pat", src);

		// With an empty URL nothing is loaded and the image view keeps whatever the layout
		// defines.
		if (src.length() > 0) {
			imageLoader.displayImage(src, iconStart, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {

						}
					});

		}

		// The listener captures this row's position, so the entry at that position when clicked is
		// the one passed to confirm_dialog().
		img_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				((AcSnowParkBookCart) context).confirm_dialog(
						_listDataHeader.get(position).get_id(), _listDataHeader
								.get(position).getType());

			}
		});

		return vi;
	}

}
