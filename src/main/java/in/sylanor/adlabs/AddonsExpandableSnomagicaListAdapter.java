/*
 * Shows bookable add-ons as an expandable list: each group row shows one item's title, description
 * and image, and its single child row holds the quantity controls, price, subtotal, a time-slot
 * spinner and an add-to-cart button. Quantities live in the static map Constant.hashMap_addons,
 * keyed by the item's id, so they outlive row recycling and can be read by other screens. Each
 * quantity change or add-to-cart tap calls setValueBottom() on the hosting context, so that
 * context must be an AcSnowParkAddons. The spinner writes the chosen slot into the static
 * Constant.Snomagica_Time_slot.
 */
package in.sylanor.adlabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.sylanor.data.IksulaAddonsData;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddonsExpandableSnomagicaListAdapter extends BaseExpandableListAdapter {

	/**
	 * Universal Image Loader singleton, shared with every other user in the process; the
	 * constructor initialises it before any group row loads an image.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	private Context _context;
	private List<IksulaAddonsData> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Entries for the time-slot spinner, shared by every child row; the list is stored as given,
	 * not copied.
	 */
	ArrayList<String> time_list;

	/**
	 * Memory and disk caching let recycled group rows show an image again without re-downloading
	 * it; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	DisplayImageOptions options;

	public AddonsExpandableSnomagicaListAdapter(Context context,
			List<IksulaAddonsData> listDataHeader,
			HashMap<String, List<String>> listChildData,
			ArrayList<String> time_slot_list) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		time_list = time_slot_list;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Child rows have no data object of their own; getChildView reads everything from the
		// group's item.
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds() returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A recycled view keeps the text, visibility and listeners of its last binding, so every
		// widget below is set again on each call instead of only on first inflation.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_addons_list_item,
					null);
		}

		final TextView txt_qty = (TextView) convertView
				.findViewById(R.id.txt_qty);

		TextView txt_candRs = (TextView) convertView
				.findViewById(R.id.txt_candRs);

		TextView txt_location = (TextView) convertView
				.findViewById(R.id.txt_location);

		LinearLayout linUp = (LinearLayout) convertView
				.findViewById(R.id.lin_up);
		LinearLayout linDown = (LinearLayout) convertView
				.findViewById(R.id.lin_down);

		LinearLayout lin_city = (LinearLayout) convertView
				.findViewById(R.id.lin_city);

		LinearLayout lin_location = (LinearLayout) convertView
				.findViewById(R.id.lin_location);

		TextView txt_CandCategory = (TextView) convertView
				.findViewById(R.id.txt_CandCategory);
		txt_CandCategory.setText("Addons");

		txt_location.setText("Timeslot");

		// The type match ignores case; only "snomagica" items show the time-slot row, and the city
		// row is hidden for every type.
		if (_listDataHeader.get(groupPosition).getType()
				.equalsIgnoreCase("snomagica")) {
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.VISIBLE);
		} else {
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.GONE);
		}

		final AutoCompleteTextView auto_city = (AutoCompleteTextView) convertView
				.findViewById(R.id.auto_city);
		final AutoCompleteTextView auto_location = (AutoCompleteTextView) convertView
				.findViewById(R.id.auto_location);
		final Spinner auto_location1 = (Spinner) convertView
				.findViewById(R.id.auto_location1);
		ImageView imgCity = (ImageView) convertView.findViewById(R.id.img_city);
		final ImageView img_location = (ImageView) convertView
				.findViewById(R.id.img_location);

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				this._context, R.layout.spinner_item, time_list);

		// Drop down layout style
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);

		// attaching data adapter to spinner
		auto_location1.setAdapter(dataAdapter);
		// indexOf gives -1 when the remembered slot is not in the list, for example the first time
		// through; the spinner then keeps its default first entry.
		int slot_pos = time_list.indexOf(Constant.Snomagica_Time_slot);
		if (slot_pos >= 0)
			auto_location1.setSelection(slot_pos);

		// Every bind overwrites the shared time slot with this spinner's current selection, which
		// is the previously chosen slot when it is still listed, otherwise the first entry.
		// time_list must hold at least one entry, otherwise there is no selected item to call
		// toString() on.
		Constant.Snomagica_Time_slot = (auto_location1.getSelectedItem())
				.toString();

		auto_location1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						Constant.Snomagica_Time_slot = (auto_location1
								.getSelectedItem()).toString();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Tapping the field or its icon opens the suggestion list straight away, without needing
		// typed text to trigger it.
		auto_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				auto_location.showDropDown();
			}
		});

		img_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				auto_location.showDropDown();
			}
		});

		auto_location
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View arg1,
							int pos, long id) {
					}
				});

		final TextView txtSubTotal = (TextView) convertView
				.findViewById(R.id.SubTotal);
		final TextView btn_add_to_cart = (TextView) convertView
				.findViewById(R.id.btn_add_to_cart);
		// Unit price of the item, shown whatever the quantity.
		txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost()
				+ " INR");

		// A stored value, even 0 after decrements, means the item has been touched; subtotal is
		// quantity times unit cost, e.g. 3 × 250 gives "750 INR". An item with no entry shows 0
		// without adding one to the map.
		if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition)
				.get_id()) != null) {
			txt_qty.setText(Constant.hashMap_addons.get(Integer
					.valueOf(_listDataHeader.get(groupPosition).get_id())) + "");

			int addon_cost = _listDataHeader.get(groupPosition)
					.getAddon_cost();

			txtSubTotal.setText(Constant.hashMap_addons.get(Integer
					.valueOf(_listDataHeader.get(groupPosition).get_id()))
					* addon_cost + " INR");
		} else {
			txtSubTotal.setText("0 INR");
			txt_qty.setText("0");
		}

		// Increment: a missing entry or a stored 0 becomes 1, and any value of 1 or more goes up
		// by one, e.g. 2 becomes 3. The captured final views are then refreshed from the map so
		// the row matches the stored value.
		linUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constant.hashMap_addons.get(_listDataHeader
						.get(groupPosition).get_id()) != null) {
					if (Constant.hashMap_addons.get(_listDataHeader.get(
							groupPosition).get_id()) >= 1) {
						int qty_set = Constant.hashMap_addons.get(
								_listDataHeader.get(groupPosition).get_id())
								+ 1;
						Constant.hashMap_addons.put(
								_listDataHeader.get(groupPosition).get_id(),
								qty_set);
					} else {
						Constant.hashMap_addons.put(_listDataHeader
								.get(groupPosition).get_id(), 1);
					}
				} else
					Constant.hashMap_addons.put(
							_listDataHeader.get(groupPosition).get_id(), 1);

				txt_qty.setText(String.valueOf(Constant.hashMap_addons
						.get(Integer.valueOf(_listDataHeader.get(groupPosition)
								.get_id())))
						+ "");

				int addon_cost = _listDataHeader.get(groupPosition)
						.getAddon_cost();

				txtSubTotal
						.setText(Constant.hashMap_addons.get(Integer
								.valueOf(_listDataHeader.get(groupPosition)
										.get_id()))
								* addon_cost + " INR");

				((AcSnowParkAddons) _context).setValueBottom();

			}
		});

		// Decrement with a floor of 0: values above 1 go down by one, while 1, 0 or a missing
		// entry become 0, e.g. 1 becomes 0. This stores an entry even for an item that had none.
		linDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constant.hashMap_addons.get(_listDataHeader
						.get(groupPosition).get_id()) != null) {
					if (Constant.hashMap_addons.get(_listDataHeader.get(
							groupPosition).get_id()) > 1) {
						int qty_set = Constant.hashMap_addons.get(
								_listDataHeader.get(groupPosition).get_id())
								- 1;
						Constant.hashMap_addons.put(
								_listDataHeader.get(groupPosition).get_id(),
								qty_set);
					} else {
						Constant.hashMap_addons.put(_listDataHeader
								.get(groupPosition).get_id(), 0);
					}
				} else
					Constant.hashMap_addons.put(
							_listDataHeader.get(groupPosition).get_id(), 0);

				txt_qty.setText(String.valueOf(Constant.hashMap_addons
						.get(Integer.valueOf(_listDataHeader.get(groupPosition)
								.get_id())))
						+ "");

				int addon_cost = _listDataHeader.get(groupPosition)
						.getAddon_cost();

				txtSubTotal
						.setText(Constant.hashMap_addons.get(Integer
								.valueOf(_listDataHeader.get(groupPosition)
										.get_id()))
								* addon_cost + " INR");

				((AcSnowParkAddons) _context).setValueBottom();

			}
		});

		// For "Bus" items, both city and location text must be non-empty before they are stored
		// under the item's id in the two bus maps; otherwise the mandatory-fields dialog shows and
		// nothing is stored. Other types only refresh the bottom totals.
		btn_add_to_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_listDataHeader.get(groupPosition).getType()
						.equalsIgnoreCase("Bus")) {
					if (auto_city.getText().toString().length() > 0
							&& auto_location.getText().toString().length() > 0) {

						Constant.hashMap_addons_bus_city.put(_listDataHeader
								.get(groupPosition).get_id(), auto_city
								.getText().toString());

						Constant.hashMap_addons_bus_location.put(
								_listDataHeader.get(groupPosition).get_id(),
								auto_location.getText().toString());

						((AcSnowParkAddons) _context).setValueBottom();
					} else {
						showDialogforpost(_context);
					}
				} else {
					((AcSnowParkAddons) _context).setValueBottom();
				}
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group expands to exactly one child row, the controls row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Read live from the list given to the constructor, so the count follows changes made to
		// that list.
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Position doubles as id, as with getChildId.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.book_addons_list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView img_arrow = (ImageView) convertView
				.findViewById(R.id.img_arrow);
		ImageView img_start = (ImageView) convertView
				.findViewById(R.id.iconStart);

		TextView lblListHeaderDetail = (TextView) convertView
				.findViewById(R.id.lblListHeaderDetail);
		// Title and description are parsed as HTML, so markup in them is rendered rather than
		// shown as raw tags.
		lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition)
				.getTitle()));
		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(
				groupPosition).getDescription()));

		// The URL must not be null; it is logged and its length is checked.
		String src = _listDataHeader.get(groupPosition).getImg_url();
		Log.v("imag_pat", src);
		// Non-empty URLs load asynchronously into the reused icon view with the cached options;
		// the attached listeners do nothing.
		if (src.length() > 0) {
			imageLoader.displayImage(src, img_start, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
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
		} else {
			// Cancelling first stops a load started for this recycled view's earlier group from
			// finishing later and covering the placeholder.
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageResource(R.drawable.placeholder);
		}

		// The arrow mirrors the expanded state passed in, so recycled group views never keep a
		// stale arrow.
		if (isExpanded)
			img_arrow.setImageResource(R.drawable.booktickets_up);
		else
			img_arrow.setImageResource(R.drawable.booktickets_down);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The dialog cannot be dismissed with back or an outside touch; only the OK button closes it.
	 */
	private void showDialogforpost(Context con) {
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setMessage("All fields are mandatory.").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
