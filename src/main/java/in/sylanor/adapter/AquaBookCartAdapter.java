/*
 * Turns a list of BookCartData entries into cart rows. The title and description are rendered as
 * HTML, the quantity and the total in INR are shown as text, and a remote image is loaded when the
 * entry has one. getView reads everything from the entry at the row's position in the list given
 * to the constructor. The row's cancel icon hands that entry's id and type back to the hosting
 * activity.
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

import in.sylanor.adlabs.AcNovotelBookCart;
import in.sylanor.adlabs.AquaBookCartActivity;
import in.sylanor.data.BookCartData;

import java.util.List;

/**
 * Lists the cart entries. The cancel icon passes the entry's id and type to the confirm_dialog of
 * the cart that shows the list, an AquaBookCartActivity or an AcNovotelBookCart.
 */
public class AquaBookCartAdapter extends BaseAdapter {
	private Context context;
	private List<BookCartData> _listDataHeader;
	private static LayoutInflater inflater = null;
	private static SharedPreferences mediaPrefs = null;
	String str = null;
	/**
	 * Universal Image Loader's process-wide singleton. The constructor initialises it with the
	 * default configuration for this context before any row asks it for an image.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public AquaBookCartAdapter(Context activityContext,
			List<BookCartData> listDataHeader) {
		context = activityContext;
		_listDataHeader = listDataHeader;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory and on disk, rotated according to their EXIF data, and
		// decoded as RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return _listDataHeader.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the BookCartData at it, so a caller needing the entry
		// must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so no value from an earlier row carries over.
		// Attaching the row to parent is left to the list.
		vi = inflater.inflate(R.layout.row_book_cart_aqua, parent, false);
		TextView lblListHeader = (TextView) vi.findViewById(R.id.lblListHeader);
		TextView txt_qty = (TextView) vi.findViewById(R.id.txt_qty);
		TextView txt_total = (TextView) vi.findViewById(R.id.txt_total);
		TextView lblListHeaderDetail = (TextView) vi
				.findViewById(R.id.lblListHeaderDetail);
		ImageView img_cancel = (ImageView) vi.findViewById(R.id.img_cancel);
		ImageView iconStart = (ImageView) vi.findViewById(R.id.iconStart);
		lblListHeader.setText(Html.fromHtml(_listDataHeader.get(position)
				.getTitle().trim()));
		txt_qty.setText(_listDataHeader.get(position).getQty().trim());
		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(position)
				.getDesc().trim()));
		// getTotal is joined to the currency suffix by string concatenation, so a total of 1500
		// shows as 1500 INR.
		txt_total.setText(_listDataHeader.get(position).getTotal() + " INR");

		String src = _listDataHeader.get(position).getImage();
		Log.v("imag_pat", src);
		// getImage must not be null. An empty path skips loading and leaves iconStart as the
		// layout defines it.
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
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
						}
					});

		}
		img_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The context must be an AcNovotelBookCart or an AquaBookCartActivity, or the cast
				// below throws ClassCastException. position is final and captured, so the click
				// reads whichever entry sits at that index when it happens.
				if (context instanceof AcNovotelBookCart) {
					((AcNovotelBookCart) context)
							.confirm_dialog(_listDataHeader.get(position).get_id(),
									_listDataHeader.get(position).getType());
					return;
				}
				((AquaBookCartActivity) context)
						.confirm_dialog(_listDataHeader.get(position).get_id(),
								_listDataHeader.get(position).getType());
			}
		});
		return vi;
	}
}
