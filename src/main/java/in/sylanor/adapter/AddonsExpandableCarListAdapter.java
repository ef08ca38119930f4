/*
 * Binds a list of add-on items to an expandable list where each group row shows an item's title,
 * HTML description, image and expand arrow. Its single child row lets the user change the
 * quantity, see a subtotal and, for items of type Bus, pick a city and a pickup location.
 * Quantities live in the shared map Constant.hashMap_addons keyed by the item's _id, so they
 * survive view recycling and are read back whenever a row is bound. The chosen bus city and
 * location go into two further shared maps under the same key. Every quantity change reports a
 * cart event through Constant and then calls setValueBottom on the hosting BookAddonsActivity,
 * which the context must be, since it is cast to that type.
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

import in.sylanor.adlabs.BookAddonsActivity;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.util.Constant;

import java.util.HashMap;
import java.util.List;

public class AddonsExpandableCarListAdapter extends BaseExpandableListAdapter {
	/**
	 * Shared Universal Image Loader singleton, so every adapter instance uses the same memory and
	 * disk caches.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context _context;
	private List<IksulaAddonsData> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;

	public AddonsExpandableCarListAdapter(Context context,
			List<IksulaAddonsData> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		// Configures the singleton with library defaults for this context; this has to happen
		// before any displayImage call in getGroupView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The same loading_1 drawable stands in while loading, for an empty URI and on failure;
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
		// alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_1)
				.showImageForEmptyUri(R.drawable.loading_1)
				.showImageOnFail(R.drawable.loading_1).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list supplies one; every view below is looked up and
		// every listener re-attached on each bind so handlers capture the current groupPosition
		// rather than the one the row was first built for.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.book_addons_list_item, null);
		}
		final TextView txt_qty = (TextView) convertView
				.findViewById(R.id.txt_qty);
		final TextView txt_candRs = (TextView) convertView
				.findViewById(R.id.txt_candRs);
		LinearLayout linUp = (LinearLayout) convertView
				.findViewById(R.id.lin_up);
		LinearLayout linDown = (LinearLayout) convertView
				.findViewById(R.id.lin_down);
		// ///bus city location

		LinearLayout lin_city = (LinearLayout) convertView
				.findViewById(R.id.lin_city);
		LinearLayout lin_location = (LinearLayout) convertView
				.findViewById(R.id.lin_location);

		TextView txt_CandCategory = (TextView) convertView
				.findViewById(R.id.txt_CandCategory);
		txt_CandCategory.setText("Vehicles");

		// The type comparison ignores case, so "bus" or "BUS" also reveals the city and location
		// pickers; other types hide them with GONE so they take no space.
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

		// The full city list is read anew on every bind and a fresh CityAdapter is set, so the
		// dropdown reflects the current store contents.
		IksulaCityImpl cityimpl = new IksulaCityImpl(_context);

		List<IksulaCityData> list_city = cityimpl.getAll();

		CityAdapter myAdapter = new CityAdapter(_context,
				R.layout.city_view_row, list_city);
		auto_city.setAdapter(myAdapter);

		// Tapping the field or its icon opens the dropdown without typing, which an
		// AutoCompleteTextView does not do on its own.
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
		// ////for location autocomplete
		final IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);

		// Choosing a city loads only that city's locations by place id and replaces the location
		// adapter; before any city is chosen the location field has no adapter. The field text is
		// taken from the first child of the row, so the city_view_row root must be a
		// RelativeLayout whose first child is the TextView.
		auto_city
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						IksulaCityData city = (IksulaCityData) parent
								.getItemAtPosition(pos);
						List<IksulaLocationData> list_location = locationimpl
								.getcityvise(city.getPlace_id());

						LocationAdapter locationAdapter = new LocationAdapter(
								_context, R.layout.city_view_row,
								list_location);
						auto_location.setAdapter(locationAdapter);

						RelativeLayout rl = (RelativeLayout) view;
						TextView tv = (TextView) rl.getChildAt(0);
						tv.setPadding(8, 0, 0, 0);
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

		// Same text extraction as for the city, applied to the chosen location row.
		auto_location
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						RelativeLayout rl = (RelativeLayout) view;
						TextView tv = (TextView) rl.getChildAt(0);
						tv.setPadding(8, 0, 0, 0);
						auto_location.setText(tv.getText().toString());

					}
				});

		final TextView txtSubTotal = (TextView) convertView
				.findViewById(R.id.SubTotal);
		TextView btn_add_to_cart = (TextView) convertView
				.findViewById(R.id.btn_add_to_cart);
		// Quantity and subtotal come from the shared map; an item with no entry shows 0 and "0
		// INR". For example a stored quantity of 3 at an addon cost of 250 shows 3 and "750 INR".
		txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost()
				+ " INR");
		if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition)
				.get_id()) != null) {
			txt_qty.setText(Constant.hashMap_addons
					.get(_listDataHeader.get(groupPosition).get_id())
					+ "");
			int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
			txtSubTotal.setText(Constant.hashMap_addons
					.get(_listDataHeader.get(groupPosition).get_id())
					* addon_cost + " INR");
		} else {
			txtSubTotal.setText("0" + " INR");
			txt_qty.setText("0");
		}
		// Increment: a missing or non-positive stored quantity becomes 1, otherwise it grows by
		// one, so 2 becomes 3.
		linUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != null) {

					if (Constant.hashMap_addons.get(_listDataHeader.get(
							groupPosition).get_id()) >= 1) {
						int qty_set = Constant.hashMap_addons
								.get(_listDataHeader.get(groupPosition).get_id()) + 1;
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

				// After the step above the stored quantity is at least 1, so the add-to-cart event
				// goes out with 1 as its quantity argument, along with the item's PLU, its type as
				// name, unit cost and title.
				if (Constant.hashMap_addons.get(_listDataHeader
						.get(groupPosition).get_id()) == 0) {

					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(
							groupPosition,
							Constant.ee_brand_theme_park,
							"",
							((BookAddonsActivity) _context),
							Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(),
							name,
							_listDataHeader.get(groupPosition).getAddon_cost(),
							0,
							_listDataHeader.get(groupPosition)
									.getTitle());
				} else {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(
							groupPosition,
							Constant.ee_brand_theme_park,
							"",
							((BookAddonsActivity) _context),
							Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(),
							name,
							_listDataHeader.get(groupPosition).getAddon_cost(),
							1,
							_listDataHeader.get(groupPosition)
									.getTitle());
				}

				// Refreshes this row from the map, then lets the activity recompute the totals
				// shown at the bottom of the screen.
				txt_qty.setText(String.valueOf(Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id()) + ""));
				int addon_cost = _listDataHeader.get(groupPosition)
						.getAddon_cost();
				txtSubTotal.setText(Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id())
						* addon_cost + " INR");
				((BookAddonsActivity) _context).setValueBottom();
			}
		});
		// Decrement floored at 0: quantities above 1 drop by one, while 1, 0 or a missing entry
		// become 0. prev_qty is read before the change so the event below can tell a real removal
		// from a press at zero.
		linDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != null) {

					if (Constant.hashMap_addons.get(_listDataHeader.get(
							groupPosition).get_id()) > 1) {
						int qty_set = Constant.hashMap_addons
								.get(_listDataHeader.get(groupPosition).get_id()) - 1;
						Constant.hashMap_addons.put(_listDataHeader.get(
								groupPosition).get_id(), qty_set);
					} else {
						Constant.hashMap_addons.put(_listDataHeader.get(
								groupPosition).get_id(), 0);
					}
				} else {
					Constant.hashMap_addons.put(_listDataHeader.get(
							groupPosition).get_id(), 0);
				}

				// Going from 2 to 1 reports a removal with quantity 1, going from 1 to 0 reports
				// it with quantity 0, and a press when the entry was missing or already 0 reports
				// nothing.
				if (prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(_listDataHeader
						.get(groupPosition).get_id()) == 0) {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyRemoveFromCartInfo(
							groupPosition,
							Constant.ee_brand_theme_park,
							"",
							((BookAddonsActivity) _context),
							Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(),
							name,
							_listDataHeader.get(groupPosition).getAddon_cost(),
							0,
							_listDataHeader.get(groupPosition)
									.getTitle());
				} else if (Constant.hashMap_addons.get(_listDataHeader
						.get(groupPosition).get_id()) != 0) {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyRemoveFromCartInfo(
							groupPosition,
							Constant.ee_brand_theme_park,
							"",
							((BookAddonsActivity) _context),
							Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(),
							name,
							_listDataHeader.get(groupPosition).getAddon_cost(),
							1,
							_listDataHeader.get(groupPosition)
									.getTitle());
				}

				txt_qty.setText(String.valueOf(Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id()) + ""));
				int addon_cost = _listDataHeader.get(groupPosition)
						.getAddon_cost();
				txtSubTotal.setText(Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id())
						* addon_cost + " INR");
				((BookAddonsActivity) _context).setValueBottom();
			}
		});
		// The button does not change quantities. For Bus items it stores the typed city and
		// location under the item's _id only when both fields are non-empty; otherwise it shows
		// the mandatory-fields dialog and leaves the maps untouched. Other types only refresh the
		// totals.
		btn_add_to_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (_listDataHeader.get(groupPosition).getType()
						.equalsIgnoreCase("Bus")) {
					if (auto_city.getText().toString().length() > 0
							&& auto_location.getText().toString().length() > 0) {
						Constant.hashMap_addons_bus_city.put(_listDataHeader
								.get(groupPosition).get_id(), auto_city
								.getText().toString());
						Constant.hashMap_addons_bus_location.put(_listDataHeader
								.get(groupPosition).get_id(), auto_location
								.getText().toString());
						((BookAddonsActivity) _context).setValueBottom();
					} else {
						showDialogforpost(_context);
					}
				} else {

					((BookAddonsActivity) _context).setValueBottom();
				}

			}
		});

		return convertView;
	}

	/**
	 * Every group has exactly one child, the control row built by getChildView.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	/**
	 * Ids are plain positions, so they shift when the list changes, which is why hasStableIds
	 * reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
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

		// Title and description are parsed as HTML so markup in the data renders as styled text.
		lblListHeader.setText(Html.fromHtml(_listDataHeader
				.get(groupPosition).getTitle()));
		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader
				.get(groupPosition).getDescription()));
		// The URL must not be null, since its length is read. A non-empty URL is loaded
		// asynchronously with the shared options; every listener callback is empty.
		String src = _listDataHeader.get(groupPosition).getImg_url();
		Log.v("imag_pat", src);
		if (src.length() > 0)

		{
			imageLoader.displayImage(src, img_start, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							;
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							;
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}
					},

					new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							;
						}
					});
		} else {
			// An empty URL cancels any load still pending for this recycled ImageView, so an image
			// requested for another group cannot arrive later and replace the placeholder.
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageResource(R.drawable.placeholder);
		}

		// The arrow points up when the group is expanded and down when it is collapsed.
		if (isExpanded)

		{
			img_arrow.setImageResource(R.drawable.booktickets_up);
		} else {
			img_arrow.setImageResource(R.drawable.booktickets_down);
		}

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
	 * The dialog cannot be dismissed by the back key or an outside touch; only Ok closes it, and
	 * the entered values stay in the fields.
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
