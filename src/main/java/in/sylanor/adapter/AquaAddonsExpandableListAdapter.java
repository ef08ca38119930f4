/*
 * Shows the water park's add-ons as an expandable list. Each group header shows the add-on's
 * title, HTML description and image. Its single child row holds the price, up/down quantity
 * controls, a subtotal, and city and location spinners. A tap writes the new count into the shared
 * Constant.hashMap_addons, reports a cart event through Constant, and redraws the row with
 * showQty. It then calls afterChange, which for buses stores the chosen city and location before
 * the activity's bottom totals are recomputed. The context is cast to AquaBookAddonsActivity on
 * every tap, so it must be that activity.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.sylanor.adlabs.AquaBookAddonsActivity;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Water park twin of AddonsExpandableListAdapter (the Bus add-ons): one group per add-on, each with
 * one child row of quantity controls and, for buses, city and pick-up location pickers.
 * Quantities live in Constant.hashMap_addons by add-on id; the context must be the
 * AquaBookAddonsActivity, whose totals are refreshed after each change.
 */
public class AquaAddonsExpandableListAdapter extends BaseExpandableListAdapter {
	private Context _context;
	private List<IksulaAddonsData> _listDataHeader;
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * One process-wide loader; the constructor initialises it with a default configuration built
	 * from the context.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public AquaAddonsExpandableListAdapter(Context context, List<IksulaAddonsData> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory and on disk and rotated by their EXIF data. RGB_565 takes 2
		// bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A recycled row keeps the listeners of whatever group it showed before. Every text,
		// adapter and listener below is therefore set again, so the row acts for this group.
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(R.layout.book_addons_list_item_aqua, null);
		}
		final IksulaAddonsData addon = _listDataHeader.get(groupPosition);
		// The type check ignores case, so "bus" and "BUS" also show the pickers.
		final boolean bus = addon.getType().equalsIgnoreCase("Bus");
		final TextView txt_qty = (TextView) convertView.findViewById(R.id.txt_qty);
		final TextView txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
		LinearLayout lin_city = (LinearLayout) convertView.findViewById(R.id.lin_city);
		LinearLayout lin_location = (LinearLayout) convertView.findViewById(R.id.lin_location);
		final Spinner auto_city1 = (Spinner) convertView.findViewById(R.id.auto_city1);
		final Spinner auto_location1 = (Spinner) convertView.findViewById(R.id.auto_location1);
		((TextView) convertView.findViewById(R.id.txt_CandCategory)).setText("Tickets");
		((TextView) convertView.findViewById(R.id.txt_candRs)).setText(addon.getAddon_cost() + " INR");
		lin_city.setVisibility(bus ? View.VISIBLE : View.GONE);
		lin_location.setVisibility(bus ? View.VISIBLE : View.GONE);

		// The city names are loaded from the local store again on every bind.
		final IksulaCityImpl cityimpl = new IksulaCityImpl(_context);
		cityimpl.getAll();
		auto_city1.setAdapter(spinnerAdapter(cityimpl.getplacename()));

		// Locations of the add-on's own place come first; otherwise they follow the chosen city.
		final IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);
		// The place id is turned into a string by concatenation, for example 12 becomes "12".
		ArrayList<String> locationname = locationimpl.getplacename("" + addon.getPlace_id());
		// This overrides the bus-based visibility set above. If the add-on's own place has
		// locations, the city row is hidden and the location spinner is filled from that place.
		// Otherwise the city row is shown.
		if (locationname.size() > 0) {
			lin_city.setVisibility(View.GONE);
			auto_location1.setAdapter(spinnerAdapter(locationname));
			auto_location1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					// Each location pick is reported with the selected location text along with
					// the add-on's PLU, type and title.
					new Constant().MyListItemSelected(position, Constant.ee_brand_water_park,
							(AquaBookAddonsActivity) _context, Constant.ee_funnel_Addons, addon.getPLU(),
							auto_location1.getSelectedItem().toString(), addon.getType(), addon.getTitle());
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		} else {
			lin_city.setVisibility(View.VISIBLE);
		}
		// Picking a city looks it up by name and refills the locations from the first match's
		// place id. With no match, the location spinner keeps its previous list.
		auto_city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
				List<IksulaCityData> list_city = cityimpl.getcityname(auto_city1.getSelectedItem().toString());
				if (list_city.size() > 0) {
					auto_location1.setAdapter(spinnerAdapter(
							locationimpl.getplacename("" + list_city.get(0).getPlace_id())));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// Shows the stored count before any tap, so a recycled row does not keep another group's
		// numbers.
		showQty(addon, txt_qty, txtSubTotal);

		convertView.findViewById(R.id.lin_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null count means this add-on has never been chosen.
				Integer qty = Constant.hashMap_addons.get(addon.get_id());
				// A null or 0 count becomes 1; otherwise it goes up by one, for example 2 becomes
				// 3.
				Constant.hashMap_addons.put(addon.get_id(), qty != null && qty >= 1 ? qty + 1 : 1);
				// Each tap is reported to the cart tracking as a quantity of 1.
				new Constant().MyAddToCartInfo(groupPosition, Constant.ee_brand_water_park, "",
						(AquaBookAddonsActivity) _context, Constant.ee_funnel_Addons, addon.getPLU(),
						addon.getType(), addon.getAddon_cost(), 1, addon.getTitle());
				showQty(addon, txt_qty, txtSubTotal);
				afterChange(addon, bus, auto_city1, auto_location1);
			}
		});
		convertView.findViewById(R.id.lin_down).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer qty = Constant.hashMap_addons.get(addon.get_id());
				// Counts never go below zero: 3 becomes 2, while 1, 0 or null all become 0.
				int now = qty != null && qty > 1 ? qty - 1 : 0;
				Constant.hashMap_addons.put(addon.get_id(), now);
				// A removal is reported only if the add-on was held before the tap. Its reported
				// quantity is 0 when the count reaches zero and 1 otherwise.
				if (qty != null && qty >= 1) new Constant().MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_water_park, "",
						(AquaBookAddonsActivity) _context, Constant.ee_funnel_Addons, addon.getPLU(),
						addon.getType(), addon.getAddon_cost(), now == 0 ? 0 : 1, addon.getTitle());
				showQty(addon, txt_qty, txtSubTotal);
				afterChange(addon, bus, auto_city1, auto_location1);
			}
		});
		// This button changes no count; it only checks and stores the bus fields and refreshes the
		// totals.
		convertView.findViewById(R.id.btn_add_to_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				afterChange(addon, bus, auto_city1, auto_location1);
			}
		});
		return convertView;
	}

	/**
	 * The closed spinner and its drop-down rows both use the same item layout.
	 */
	private ArrayAdapter<String> spinnerAdapter(List<String> names) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(_context, R.layout.spinner_item, names);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		return adapter;
	}

	/** Quantity and subtotal (cost x quantity) of the add-on; none chosen shows 0. */
	private void showQty(IksulaAddonsData addon, TextView txt_qty, TextView txtSubTotal) {
		Integer qty = Constant.hashMap_addons.get(addon.get_id());
		// A missing count is shown as 0, so the subtotal is 0 too.
		int shownQty = qty == null ? 0 : qty;
		txt_qty.setText("" + shownQty);
		// For example, a cost of 450 with a quantity of 2 shows "900 INR".
		txtSubTotal.setText(addon.getAddon_cost() * shownQty + " INR");
	}

	/**
	 * A bus needs a city and a location: they are kept (one bus entry at a time) and the totals
	 * refreshed, or the user is told that all fields are mandatory. Other add-ons just refresh.
	 */
	private void afterChange(IksulaAddonsData addon, boolean bus, Spinner auto_city1, Spinner auto_location1) {
		// Non-bus add-ons skip the city and location checks and go straight to the totals.
		if (!bus) {
			((AquaBookAddonsActivity) _context).setValueBottom();
			return;
		}
		Object city = auto_city1.getSelectedItem(), location = auto_location1.getSelectedItem();
		// Both spinners need a selection with non-empty text. A spinner with an empty adapter
		// returns null here, which leads to the dialog.
		if (city != null && location != null && city.toString().length() > 0
				&& location.toString().length() > 0) {
			// Both maps are cleared before each put, so the city and location of only the last bus
			// add-on saved are kept.
			Constant.hashMap_addons_bus_city.clear();
			Constant.hashMap_addons_bus_city.put(addon.get_id(), city.toString());
			Constant.hashMap_addons_bus_location.clear();
			Constant.hashMap_addons_bus_location.put(addon.get_id(), location.toString());
			((AquaBookAddonsActivity) _context).setValueBottom();
		} else {
			// Nothing is stored and the totals are not refreshed when a field is missing.
			Util.showDialogforpost("All fields are mandatory.", (AquaBookAddonsActivity) _context);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the controls row built by getChildView.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return _listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return _listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, and hasStableIds reports false to match.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(R.layout.book_addons_list_group_aqua, null);
		}
		IksulaAddonsData addon = _listDataHeader.get(groupPosition);
		((TextView) convertView.findViewById(R.id.lblListHeader)).setText(Html.fromHtml(addon.getTitle()));
		((TextView) convertView.findViewById(R.id.lblListHeaderDetail)).setText(Html.fromHtml(addon.getDescription()));
		// The URL must be non-null; an empty one falls through to the placeholder branch.
		if (addon.getImg_url().length() > 0) {
			imageLoader.displayImage(addon.getImg_url(), (ImageView) convertView.findViewById(R.id.iconStart), options);
		} else {
			// Cancelling first stops an earlier load on this recycled ImageView from later
			// replacing the placeholder.
			imageLoader.cancelDisplayTask((ImageView) convertView.findViewById(R.id.iconStart));
			((ImageView) convertView.findViewById(R.id.iconStart)).setImageResource(R.drawable.placeholder);
		}
		((ImageView) convertView.findViewById(R.id.img_arrow)).setImageResource(
				isExpanded ? R.drawable.booktickets_up : R.drawable.booktickets_down);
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
}
