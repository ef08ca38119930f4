/*
 * Renders an expandable list of water-park add-ons. Each group header shows one add-on's title,
 * description and image, and its single child row holds quantity controls, a price, a subtotal
 * and, for "Bus" add-ons, city and location pickers. Quantities live in the shared static map
 * Constant.hashMap_addons keyed by add-on id, so counts survive row recycling. Each up or down tap
 * updates that map, reports a cart event through Constant, refreshes the row's labels and calls
 * setValueBottom on the hosting activity. The context passed in must be an AquaBookAddonsActivity,
 * since the handlers cast it.
 */
package in.sylanor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.sylanor.adlabs.AquaBookAddonsActivity;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.util.Constant;

import java.util.HashMap;
import java.util.List;

public class AquaAddonsExpandableListBrunchAdapter extends
		BaseExpandableListAdapter {

	/**
	 * Shared ImageLoader singleton; the constructor initialises it with a default configuration
	 * before any group view asks it to load an image.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	private Context _context;
	/**
	 * One entry per group, in display order; getGroupCount and every position lookup index
	 * straight into this list.
	 */
	private List<IksulaAddonsData> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;

	public AquaAddonsExpandableListBrunchAdapter(Context context,
			List<IksulaAddonsData> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		// Runs on every construction of the adapter; the options built next are reused for each
		// header image, caching in memory and on disk and decoding as RGB_565.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {

		// No child object is looked up: the child row takes everything it shows from the group's
		// add-on entry and the shared quantity map.
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions, and with one child per group this is 0 within each group.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Reuses a recycled row when one is supplied; all listeners below are re-attached on every
		// call, so a reused row's handlers refer to the current group position.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.book_addons_list_item_aqua, null);
		}
		final TextView txt_qty = (TextView) convertView
				.findViewById(R.id.txt_qty);
		final TextView txt_candRs = (TextView) convertView
				.findViewById(R.id.txt_candRs);
		final LinearLayout linUp = (LinearLayout) convertView
				.findViewById(R.id.lin_up);
		final LinearLayout linDown = (LinearLayout) convertView
				.findViewById(R.id.lin_down);
		LinearLayout lin_city = (LinearLayout) convertView
				.findViewById(R.id.lin_city);
		LinearLayout lin_location = (LinearLayout) convertView
				.findViewById(R.id.lin_location);
		TextView txt_CandCategory = (TextView) convertView
				.findViewById(R.id.txt_CandCategory);

		txt_CandCategory.setText("Addons");

		// Only add-ons whose type equals "Bus", ignoring case, show the pickup city and location
		// rows; other types set them to GONE so they take no space.
		if (_listDataHeader.get(groupPosition).getType()
				.equalsIgnoreCase("Bus")) {
			lin_city.setVisibility(View.VISIBLE);
			lin_location.setVisibility(View.VISIBLE);
		} else {
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.GONE);
		}
		final AutoCompleteTextView auto_city = (AutoCompleteTextView) convertView
				.findViewById(R.id.auto_city);
		final AutoCompleteTextView auto_location = (AutoCompleteTextView) convertView
				.findViewById(R.id.auto_location);
		ImageView img_city = (ImageView) convertView
				.findViewById(R.id.img_city);
		ImageView img_location = (ImageView) convertView
				.findViewById(R.id.img_location);
		// The city list is read from IksulaCityImpl and wrapped in a new CityAdapter each time a
		// child row is bound.
		IksulaCityImpl cityimpl = new IksulaCityImpl(_context);
		List<IksulaCityData> list_city = cityimpl.getAll();

		final CityAdapter myAdapter = new CityAdapter(_context,
				R.layout.city_view_row, list_city);
		auto_city.setAdapter(myAdapter);
		// Tapping the field, or the icon beside it, opens the full suggestion list without typing.
		auto_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				auto_city.showDropDown();
			}
		});

		img_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				auto_city.showDropDown();

			}
		});

		final IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);
		// Choosing a city loads the locations for its place id and swaps in a new location
		// adapter, so location suggestions follow the latest city pick. The tapped item view is
		// cast to RelativeLayout and its first child is read as a TextView; a row layout with
		// another root would throw ClassCastException.
		auto_city
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View itemView, int pos, long id) {

						IksulaCityData city = (IksulaCityData) parent
								.getItemAtPosition(pos);
						List<IksulaLocationData> list_location = locationimpl.getcityvise(city
								.getPlace_id());

						LocationAdapter locationAdapter = new LocationAdapter(
								_context, R.layout.city_view_row, list_location);
						auto_location.setAdapter(locationAdapter);

						RelativeLayout rl = (RelativeLayout) itemView;
						TextView tv = (TextView) rl.getChildAt(0);
						tv.setPadding(8, 0, 0, 0);

						// The field is filled from the tapped row's visible text rather than from
						// the data object.
						auto_city.setText(tv.getText().toString());

					}
				});

		auto_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				auto_location.showDropDown();
			}
		});

		img_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				auto_location.showDropDown();
			}
		});

		// Location selection copies the row text into its field the same way and leaves the city
		// field untouched.
		auto_location
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View itemView, int pos, long id) {

						RelativeLayout rl = (RelativeLayout) itemView;
						TextView tv = (TextView) rl.getChildAt(0);
						tv.setPadding(8, 0, 0, 0);

						auto_location.setText(tv.getText().toString());

					}
				});

		final TextView txtSubTotal = (TextView) convertView
				.findViewById(R.id.SubTotal);
		TextView btn_add_to_cart = (TextView) convertView
				.findViewById(R.id.btn_add_to_cart);
		// Unit price label; for example, a cost of 250 shows as "250 INR".
		txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost()
				+ " INR");

		// A stored count restores quantity and subtotal when the row is rebound, for example count
		// 3 at cost 250 gives "3" and "750 INR". With no entry the row shows zero without writing
		// to the map.
		if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition)
				.get_id()) != null) {
			txt_qty.setText(Constant.hashMap_addons
					.get(_listDataHeader.get(groupPosition).get_id()) + "");

			txtSubTotal
					.setText((_listDataHeader.get(groupPosition)
							.getAddon_cost() * Constant.hashMap_addons
							.get(_listDataHeader.get(groupPosition).get_id()))
							+ " INR");
		} else {
			txtSubTotal.setText("0 INR");
			txt_qty.setText("0");
		}

		// Increment: a missing or zero entry becomes 1; otherwise the count grows by one, so 2
		// becomes 3.
		linUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != null) {
					if (Constant.hashMap_addons.get(_listDataHeader.get(
							groupPosition).get_id()) >= 1) {
						int qty_set = Constant.hashMap_addons.get(_listDataHeader
								.get(groupPosition).get_id()) + 1;
						Constant.hashMap_addons.put(_listDataHeader.get(
								groupPosition).get_id(), qty_set);
					} else {
						Constant.hashMap_addons.put(_listDataHeader.get(
								groupPosition).get_id(), 1);
					}
				} else {
					Constant.hashMap_addons.put(_listDataHeader.get(
							groupPosition).get_id(), 1);
				}

				// The branch follows the count after incrementing: 0 sends an add-to-cart event
				// with quantity argument 0, and any other value sends it with 1. Both pass the
				// add-on type as product name and category and its PLU as product id.
				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) == 0) {

					String name = _listDataHeader.get(groupPosition).getType();

					Constant c = new Constant();
					c.MyAddToCartInfo(groupPosition, Constant.ee_brand_water_park, "",
							((AquaBookAddonsActivity) _context),
							Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(), // Product ID
							name, // Product Name
							_listDataHeader.get(groupPosition).getAddon_cost(), // Product
																				// price
							0,
							_listDataHeader.get(groupPosition).getType()); // category

				} else {

					String name = _listDataHeader.get(groupPosition).getType();

					Constant c = new Constant();
					c.MyAddToCartInfo(groupPosition, Constant.ee_brand_water_park, "",
							((AquaBookAddonsActivity) _context),
							Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(), // Product ID
							name, // Product Name
							_listDataHeader.get(groupPosition).getAddon_cost(), // Product
																				// price
							1,
							_listDataHeader.get(groupPosition).getType()); // category

				}

				// Labels are rewritten from the map after the update, so they show the stored
				// count and count times cost.
				txt_qty
						.setText(String.valueOf(Constant.hashMap_addons
								.get(Integer.valueOf(_listDataHeader.get(
										groupPosition).get_id()))));
				int p = _listDataHeader.get(groupPosition).getAddon_cost();
				txtSubTotal.setText(Constant.hashMap_addons.get(_listDataHeader
						.get(groupPosition).get_id()) * p + " INR");

				((AquaBookAddonsActivity) _context).setValueBottom();

			}
		});
		linDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The count before the change is kept so the event below can tell a drop to zero
				// from a row that was already empty.
				Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
				// Decrement with a floor of 0: 3 becomes 2, 1 or 0 becomes 0, and a missing entry
				// is written as 0.
				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != null) {

					if (Constant.hashMap_addons.get(_listDataHeader.get(
							groupPosition).get_id()) > 1) {
						int qty_set = Constant.hashMap_addons.get(_listDataHeader
								.get(groupPosition).get_id()) - 1;
						Constant.hashMap_addons.put(_listDataHeader.get(
								groupPosition).get_id(), qty_set);
					} else {
						Constant.hashMap_addons.put(_listDataHeader.get(
								groupPosition).get_id(), 0);
					}
				} else {
					Constant.hashMap_addons.put(_listDataHeader
							.get(groupPosition).get_id(), 0);
				}

				// A drop from 1 or more to 0 sends a remove-from-cart event with quantity argument
				// 0, and a drop that leaves a positive count sends one with 1. A tap on a row
				// already at 0, or with no entry (prev_qty null, map then holding 0), sends
				// nothing.
				if (prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) == 0) {

					String name = _listDataHeader.get(groupPosition).getType();

					Constant c = new Constant();
					c.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_water_park,
							"", ((AquaBookAddonsActivity) _context),
							Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(), // Product ID
							name, // Product Name
							_listDataHeader.get(groupPosition).getAddon_cost(), // Product
																				// price
							0,
							_listDataHeader.get(groupPosition).getType()); // category

				} else if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != 0) {

					String name = _listDataHeader.get(groupPosition).getType();

					Constant c = new Constant();
					c.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_water_park,
							"", ((AquaBookAddonsActivity) _context),
							Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(), // Product ID
							name, // Product Name
							_listDataHeader.get(groupPosition).getAddon_cost(), // Product
																				// price
							1,
							_listDataHeader.get(groupPosition).getType()); // category

				}
				// Same label refresh as the up handler; for example, count 2 at cost 250 shows "2"
				// and "500 INR".
				txt_qty
						.setText(String.valueOf(Constant.hashMap_addons
								.get(Integer.valueOf(_listDataHeader.get(
										groupPosition).get_id()))));
				int p = _listDataHeader.get(groupPosition).getAddon_cost();
				txtSubTotal.setText(Constant.hashMap_addons.get(_listDataHeader
						.get(groupPosition).get_id()) * p + " INR");

				((AquaBookAddonsActivity) _context).setValueBottom();

			}
		});

		// For "Bus" add-ons both picker fields must be non-empty; their texts are then stored per
		// add-on id in the bus city and location maps before the activity refreshes. An empty
		// field shows the mandatory-fields dialog and stores nothing. Other types only trigger the
		// refresh, because the quantity was already stored by the up and down taps.
		btn_add_to_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (_listDataHeader.get(groupPosition).getType()
						.equalsIgnoreCase("Bus")) {
					if ((auto_city.getText().toString().length() > 0)
							&& (auto_location.getText().toString().length() > 0)) {
						Constant.hashMap_addons_bus_city.put(_listDataHeader
								.get(groupPosition).get_id(), auto_city
								.getText().toString());
						Constant.hashMap_addons_bus_location.put(
								_listDataHeader.get(groupPosition).get_id(),
								auto_location.getText().toString());

						((AquaBookAddonsActivity) _context).setValueBottom();
					} else {
						showDialogforpost(_context);
					}
				} else {
					((AquaBookAddonsActivity) _context).setValueBottom();
				}

			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Every group has exactly one child, the control row built by getChildView.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the add-on entry itself, while group ids below are plain positions.
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// The group header uses the same inflate-or-reuse pattern as the child row.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.book_addons_list_group_aqua, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView img_arrow = (ImageView) convertView
				.findViewById(R.id.img_arrow);

		ImageView img_start = (ImageView) convertView
				.findViewById(R.id.iconStart);
		TextView lblListHeaderDetail = (TextView) convertView
				.findViewById(R.id.lblListHeaderDetail);

		// Title and description are parsed as HTML, so markup in the data renders as styled text.
		lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition)
				.getTitle()));
		lblListHeaderDetail.setText(Html
				.fromHtml(_listDataHeader.get(groupPosition).getDescription()));

		// A null URL throws here. An empty one skips loading and shows the placeholder.
		String src = _listDataHeader.get(groupPosition).getImg_url();
		Log.v("imag_pat", src);
		// The loading and progress listeners passed here all have empty bodies, so the call only
		// displays the image with the shared options.
		if (src.length() > 0)
			imageLoader.displayImage(src, img_start, options,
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
		else {
			// Cancelling matters on a reused header: an image still loading for the group this
			// view showed before could otherwise land over the placeholder.
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageResource(R.drawable.placeholder);
		}
		// The arrow is set on every bind from the expansion state, because a recycled header keeps
		// whatever icon it had last.
		if (isExpanded) {
			img_arrow.setImageResource(R.drawable.booktickets_up);
		} else {
			img_arrow.setImageResource(R.drawable.booktickets_down);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which do not stay with an entry if the list contents change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Assigned once in the constructor and shared by every header image request.
	 */
	DisplayImageOptions options;

	/**
	 * Shows a non-cancelable alert saying every field is required, and its Ok button closes it. It
	 * is used when a "Bus" add-on is added with an empty city or location.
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
