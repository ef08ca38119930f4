/*
 * Shows a list of addon offers in an expandable list: each addon is a group header with its title,
 * HTML description, image and an expand arrow, and it expands to one control row with price,
 * quantity up/down buttons, subtotal and, for bus addons, city and location spinners. Quantities
 * are stored in the shared Constant.hashMap_addons keyed by addon id, and bus city and location
 * choices in two other Constant maps, so each getChildView rebuilds a recycled row from that
 * state. The up, down and add buttons update these maps, send cart analytics through Constant,
 * then call setValueBottom on the hosting BookAddonsActivity. The context must be that activity.
 * Spinner lists come from IksulaCityImpl and IksulaLocationImpl, and a bus addon with a missing
 * selection gets a mandatory-fields dialog.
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.sylanor.adlabs.BookAddonsActivity;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddonsExpandableListAdapter extends
		android.widget.BaseExpandableListAdapter {

	private Context _context;
	/**
	 * One group per element, in list order; group positions index straight into this list.
	 */
	private List<IksulaAddonsData> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Shared loader singleton; the constructor initialises it with the default configuration
	 * before any group view asks it for an image.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public AddonsExpandableListAdapter(Context context,
			List<IksulaAddonsData> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// RGB_565 uses two bytes per pixel, half the memory of ARGB_8888, at the cost of alpha;
		// images are cached in memory and on disk and rotated by their EXIF data.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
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
		// Rows are recycled, so everything below (texts, spinner adapters, listeners) is rebound
		// on every call; row state that must survive scrolling lives in the Constant maps, not in
		// the view.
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
		LinearLayout linUp = (LinearLayout) convertView
				.findViewById(R.id.lin_up);
		LinearLayout linDown = (LinearLayout) convertView
				.findViewById(R.id.lin_down);

		final LinearLayout lin_city = (LinearLayout) convertView
				.findViewById(R.id.lin_city);
		final LinearLayout lin_location = (LinearLayout) convertView
				.findViewById(R.id.lin_location);

		TextView txt_CandCategory = (TextView) convertView.findViewById(R.id.txt_CandCategory);
		// Every addon gets the same fixed category label.
		txt_CandCategory.setText("Tickets");
		
		// The type match ignores case, so "bus" and "BUS" also count as a bus addon.
		if (_listDataHeader.get(groupPosition).getType()
				.equalsIgnoreCase("Bus")) {
			lin_city.setVisibility(View.VISIBLE);
			lin_location.setVisibility(View.VISIBLE);
		} else {
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.GONE);
		}

		final Spinner auto_city1 = (Spinner) convertView
				.findViewById(R.id.auto_city1);
		final Spinner auto_location1 = (Spinner) convertView
				.findViewById(R.id.auto_location1);

		ImageView img_city = (ImageView) convertView.findViewById(R.id.img_city);
		ImageView img_location = (ImageView) convertView.findViewById(R.id.img_location);

		// City names for the city spinner; the same DAO instance is reused by the city listener
		// below to map a chosen name back to its place id.
		IksulaCityImpl cityimpl = new IksulaCityImpl(_context);
		// show to spinner
		cityimpl.getAll();

		ArrayList<String> placename = cityimpl.getplacename();
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context,
				R.layout.spinner_item, placename);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		auto_city1.setAdapter(dataAdapter);

		// Locations for the addon's own place id; if any exist, the user picks only a location and
		// the city row is hidden.
		IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);
		// show to spinner
		ArrayList<String> locationname = locationimpl
				.getplacename("" + _listDataHeader.get(groupPosition).getPlace_id());

		if(locationname.size()>0){
			// This overrides the city visibility set above: the city row ends up shown only when
			// the addon's place has no locations, whatever the type.
			lin_city.setVisibility(View.GONE);

			ArrayAdapter<String> location_dataAdapter = new ArrayAdapter<String>(
					_context, R.layout.spinner_item, locationname);
			location_dataAdapter.setDropDownViewResource(R.layout.spinner_item);
			auto_location1.setAdapter(location_dataAdapter);
			auto_location1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view,
						int position, long id) {
					Constant constant = new Constant();
						// Logs the location pick for analytics with the spinner position, the
						// addon's PLU, the chosen location text, type and title; the cast fails
						// with ClassCastException if the context is not BookAddonsActivity.
						constant.MyListItemSelected(position, Constant.ee_brand_theme_park, (BookAddonsActivity) _context, Constant.ee_funnel_Addons,
								_listDataHeader.get(groupPosition).getPLU(), auto_location1.getSelectedItem().toString(), _listDataHeader.get(groupPosition).getType(),
								_listDataHeader.get(groupPosition).getTitle());

				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		}else{
			lin_city.setVisibility(View.VISIBLE);
		}

		auto_city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
					long id) {
				// Looks the chosen city name up again and uses only the first match's place id;
				// when no city matches, the location spinner keeps its previous adapter.
				List<IksulaCityData> list_city = cityimpl
						.getcityname(auto_city1.getSelectedItem().toString());
				if (list_city.size() > 0) {
					ArrayList<String> cityLocations = locationimpl.getplacename(""
							+ list_city.get(0).getPlace_id());
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							_context, R.layout.spinner_item, cityLocations);
					dataAdapter
					.setDropDownViewResource(R.layout.spinner_item);
					auto_location1.setAdapter(dataAdapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// For example, an addon cost of 250 shows "250 INR".
		txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost()
				+ " INR");
		final TextView txtSubTotal = (TextView) convertView
				.findViewById(R.id.SubTotal);

		TextView btn_add_to_cart = (TextView) convertView
				.findViewById(R.id.btn_add_to_cart);

		// A missing entry means the addon was never changed, so the row shows 0 and "0 INR";
		// otherwise the stored quantity and cost times quantity, such as 250 × 3 giving "750 INR".
		if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition)
				.get_id()) != null) {
			txt_qty.setText(""
					+ String.valueOf(Constant.hashMap_addons
							.get(_listDataHeader.get(groupPosition).get_id())));
			int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
			int qty = Constant.hashMap_addons.get(_listDataHeader.get(
					groupPosition).get_id());

			txtSubTotal.setText(addon_cost * qty + " INR");

		} else {
			txtSubTotal.setText("0 INR");
			txt_qty.setText("0");
		}

		linUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != null) {
					if (Constant.hashMap_addons.get(_listDataHeader.get(
							groupPosition).get_id()) >= 1) {
						int qty_set = Constant.hashMap_addons
								.get(_listDataHeader.get(groupPosition)
										.get_id()) + 1;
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

				// With the quantity at least 1 here, the add-to-cart event is sent with count 1
				// and the addon title.
				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) == 0) {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_theme_park,"", (BookAddonsActivity) _context, Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(), name,
							_listDataHeader
									.get(groupPosition).getAddon_cost(), 0, _listDataHeader.get(groupPosition).getType());
				} else {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_theme_park, "", (BookAddonsActivity) _context, Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(), name,
							_listDataHeader
									.get(groupPosition).getAddon_cost(), 1, _listDataHeader.get(groupPosition).getTitle());
				}

				// Text and subtotal are read back from the map rather than kept locally, so they
				// match what a recycled row would show later.
				txt_qty
						.setText(""
								+ String.valueOf(Constant.hashMap_addons.get(_listDataHeader
										.get(groupPosition).get_id())));
				int addon_cost = _listDataHeader.get(groupPosition)
						.getAddon_cost();
				int qty = Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id());

				txtSubTotal.setText(addon_cost * qty + " INR");

				// A bus addon needs both a city and a location before its choices are recorded and
				// the activity's bottom bar is refreshed; other types refresh straight away.
				if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
					// getSelectedItem() returns null on an empty spinner, so toString() throws.
					// The catch leaves the quantity changed, skips the bus maps and
					// setValueBottom, and shows the mandatory-fields dialog.
					try {

						if(auto_city1.getSelectedItem().toString() != null && auto_location1.getSelectedItem().toString()!= null)
						{
							if(auto_city1.getSelectedItem().toString().length() > 0 && auto_location1.getSelectedItem().toString().length() > 0){

								// Clearing before the put leaves exactly one entry in each bus
								// map, belonging to the last bus addon whose button was pressed.
								if(Constant.hashMap_addons_bus_city.size() > 0){
									Constant.hashMap_addons_bus_city.clear();

									Constant.hashMap_addons_bus_city.put(_listDataHeader.get(
											groupPosition).get_id(), auto_city1.getSelectedItem().toString());
								}else{
									Constant.hashMap_addons_bus_city.put(_listDataHeader.get(
											groupPosition).get_id(), auto_city1.getSelectedItem().toString());
								}
								if(Constant.hashMap_addons_bus_location.size() > 0){
									Constant.hashMap_addons_bus_location.clear();

									Constant.hashMap_addons_bus_location.put(_listDataHeader.get(
											groupPosition).get_id(), auto_location1.getSelectedItem().toString());
								}else{
									Constant.hashMap_addons_bus_location.put(_listDataHeader.get(
											groupPosition).get_id(), auto_location1.getSelectedItem().toString());
								}
								((BookAddonsActivity) _context).setValueBottom();

							}else{
								showDialogforpost(_context);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showDialogforpost(_context);
					}
				}else{
					((BookAddonsActivity) _context).setValueBottom();
				}


			}
		});
		linDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The quantity before the change is kept so the event below can tell a drop to
				// zero from an ordinary decrement.
				Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != null) {
					// Quantities above 1 are decremented, so 3 becomes 2; 1, 0 or a missing entry
					// all become 0, so the stored value never goes negative.
					if (Constant.hashMap_addons.get(_listDataHeader.get(
							groupPosition).get_id()) > 1) {
						int qty_set = Constant.hashMap_addons
								.get(_listDataHeader.get(groupPosition)
										.get_id()) - 1;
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

				// Going from 1 or more down to 0 sends the remove event with count 0; a decrement
				// that stays above zero sends count 1; pressing down when already at 0 or unset
				// sends nothing.
				if (prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) == 0) {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_theme_park, "", (BookAddonsActivity) _context, Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(), name,
							_listDataHeader
									.get(groupPosition).getAddon_cost(), 0, _listDataHeader.get(groupPosition).getTitle());
				} else if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != 0) {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_theme_park, "", (BookAddonsActivity) _context, Constant.ee_funnel_Addons,
							_listDataHeader.get(groupPosition).getPLU(), name,
							_listDataHeader
									.get(groupPosition).getAddon_cost(), 1, _listDataHeader.get(groupPosition).getTitle());
				}

				// The displayed quantity and the subtotal, such as 250 × 2 giving "500 INR", are
				// refreshed from the map as in the up handler.
				txt_qty
						.setText(""
								+ String.valueOf(Constant.hashMap_addons.get(_listDataHeader
										.get(groupPosition).get_id())));

				int addon_cost = _listDataHeader.get(groupPosition)
						.getAddon_cost();
				int qty = Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id());

				txtSubTotal.setText(addon_cost * qty + " INR");

				if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
					// The quantity is already saved by this point, so a failed bus check only
					// skips recording the bus choices and the bottom refresh.
					try {

						if(auto_city1.getSelectedItem().toString() != null && auto_location1.getSelectedItem().toString()!= null)
						{
							if(auto_city1.getSelectedItem().toString().length() > 0 && auto_location1.getSelectedItem().toString().length() > 0){

								if(Constant.hashMap_addons_bus_city.size() > 0){
									Constant.hashMap_addons_bus_city.clear();

									Constant.hashMap_addons_bus_city.put(_listDataHeader.get(
											groupPosition).get_id(), auto_city1.getSelectedItem().toString());
								}else{
									Constant.hashMap_addons_bus_city.put(_listDataHeader.get(
											groupPosition).get_id(), auto_city1.getSelectedItem().toString());
								}
								if(Constant.hashMap_addons_bus_location.size() > 0){
									Constant.hashMap_addons_bus_location.clear();

									Constant.hashMap_addons_bus_location.put(_listDataHeader.get(
											groupPosition).get_id(), auto_location1.getSelectedItem().toString());
								}else{
									Constant.hashMap_addons_bus_location.put(_listDataHeader.get(
											groupPosition).get_id(), auto_location1.getSelectedItem().toString());
								}
								((BookAddonsActivity) _context).setValueBottom();

							}else{
								showDialogforpost(_context);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showDialogforpost(_context);
					}
				}else{
					((BookAddonsActivity) _context).setValueBottom();
				}
			}
		});




		// Add to cart leaves quantities unchanged; it only records bus choices and refreshes the
		// activity's bottom bar.
		btn_add_to_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {



				if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")) {
					// Null selections are tested before toString here, so an empty spinner leads
					// to the dialog instead of an exception.
					if (auto_city1.getSelectedItem() != null && auto_location1.getSelectedItem() != null && auto_city1.getSelectedItem().toString().length() > 0 && auto_location1.getSelectedItem().toString().length() > 0) {

						if (Constant.hashMap_addons_bus_city.size() > 0) {
							Constant.hashMap_addons_bus_city.clear();

							Constant.hashMap_addons_bus_city.put(_listDataHeader.get(
									groupPosition).get_id(), auto_city1.getSelectedItem().toString());
						} else {
							Constant.hashMap_addons_bus_city.put(_listDataHeader.get(
									groupPosition).get_id(), auto_city1.getSelectedItem().toString());
						}
						if (Constant.hashMap_addons_bus_location.size() > 0) {
							Constant.hashMap_addons_bus_location.clear();

							Constant.hashMap_addons_bus_location.put(_listDataHeader.get(
									groupPosition).get_id(), auto_location1.getSelectedItem().toString());
						} else {
							Constant.hashMap_addons_bus_location.put(_listDataHeader.get(
									groupPosition).get_id(), auto_location1.getSelectedItem().toString());
						}
						((BookAddonsActivity) _context).setValueBottom();

					} else {
						showDialogforpost(_context);
					}
				}else{
					((BookAddonsActivity) _context).setValueBottom();
				}
			}
		});
		// The same view object is handed back to the list, whether it was reused or newly
		// inflated.
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each addon expands into exactly one control row, so getChildView always builds that
		// single row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The addon data object itself serves as the group item.
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds below reports false.
		return groupPosition;
	}

	/**
	 * Built once in the constructor and shared by every header image request.
	 */
	DisplayImageOptions options;

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Recycled header views are reused as they are; title, description, image and arrow are
		// all overwritten below.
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
		// Title and description are parsed as HTML, so markup in the data renders as formatted
		// text.
		lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition)
				.getTitle()));
		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(
				groupPosition).getDescription()));

		String src = _listDataHeader.get(groupPosition).getImg_url();
		Log.v("imag_pat", src);
		// A non-empty URL is loaded asynchronously through the shared loader; the listeners passed
		// with it do nothing.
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
			// Cancelling first stops an earlier request for this recycled ImageView from replacing
			// the placeholder when it completes.
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageResource(R.drawable.placeholder);
		}

		// The arrow points up while the group is expanded and down while it is collapsed.
		if (isExpanded) {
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
		// Child rows can be selected, so taps on the row reach the list as well as the buttons
		// inside it.
		return true;
	}

	private void showDialogforpost(Context con) {
		// The dialog cannot be dismissed with back or an outside tap; only the Ok button closes
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setMessage("All fields are mandatory.")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();

							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
