/*
 * Shows addons as expandable groups, each with one child row where the user sets a quantity and,
 * for bus addons, picks a city and then a location. Quantities live in the shared static
 * Constant.hashMap_addons keyed by addon id, so they outlast view recycling and are read back on
 * every bind. Bus choices go into Constant.hashMap_addons_bus_city and
 * hashMap_addons_bus_location. After each change the row's quantity and subtotal are redrawn and
 * the hosting BookAddonsActivity is told to refresh through setValueBottom, so the context must be
 * that activity.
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

public class AddonsExpandableBrunchListAdapter extends BaseExpandableListAdapter {

	/**
	 * Process-wide Universal Image Loader singleton; the constructor initializes it before any
	 * group view asks it for an image.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Used to inflate rows, build the city and location data objects and show dialogs, and cast to
	 * BookAddonsActivity in the click handlers.
	 */
	private Context _context;
	/**
	 * Its index is the groupPosition used throughout this adapter, and each entry's get_id() is
	 * the key into the shared quantity and bus maps.
	 */
	private List<IksulaAddonsData> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Display settings shared by every group image: memory and disk caching, EXIF orientation, and
	 * RGB_565 bitmaps, which use 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	DisplayImageOptions options;


	public AddonsExpandableBrunchListAdapter(Context context, List<IksulaAddonsData> listDataHeader,
	                                         HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;

		// Must run before displayImage in getGroupView; it uses the library's default
		// configuration for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(_context));
		//for caching images
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Returns a constant rather than child data; child rows read what they need from
		// _listDataHeader by group position.
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group this is always 0.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
	                         ViewGroup parent) {

		// A recycled row is reused when given, so every widget below is reset from current data on
		// each call, not only at inflation.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_addons_list_item,null);

		}


		final TextView txt_qty=(TextView)convertView.findViewById(R.id.txt_qty);



		final TextView txt_candRs=(TextView)convertView.findViewById(R.id.txt_candRs);



		final LinearLayout linUp=(LinearLayout)convertView.findViewById(R.id.lin_up);

		LinearLayout linDown=(LinearLayout)convertView.findViewById(R.id.lin_down);
		LinearLayout lin_city=(LinearLayout)convertView.findViewById(R.id.lin_city);
		LinearLayout lin_location=(LinearLayout)convertView.findViewById(R.id.lin_location);

		TextView txt_CandCategory=(TextView)convertView.findViewById(R.id.txt_CandCategory);
		txt_CandCategory.setText("Addons");

		// Only addons whose type is "Bus", ignoring case, show the city and location pickers; GONE
		// hides them without leaving space. Both branches set visibility because a recycled row
		// may come from the other kind of addon.
		if (_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus"))
		{
			lin_city.setVisibility(View.VISIBLE);
			lin_location.setVisibility(View.VISIBLE);
		}
		else {
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.GONE);
		}

		final AutoCompleteTextView  auto_city=(AutoCompleteTextView)convertView.findViewById(R.id.auto_city);
		final AutoCompleteTextView  auto_location=(AutoCompleteTextView)convertView.findViewById(R.id.auto_location);


		ImageView img_city=(ImageView)convertView.findViewById(R.id.img_city);
		ImageView img_location=(ImageView)convertView.findViewById(R.id.img_location);

		// The stored cities are read and a new adapter built on every bind of the child row.
		IksulaCityImpl cityimpl = new IksulaCityImpl(_context);
		List<IksulaCityData> list_city = cityimpl.getAll();
		CityAdapter myAdapter = new CityAdapter(_context, R.layout.city_view_row, list_city);
		auto_city.setAdapter(myAdapter);

		// Tapping the field or its icon opens the full dropdown without needing typed text.
		auto_city.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {auto_city.showDropDown();}
		});

		img_city.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {auto_city.showDropDown();}
		});

		final IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);
		// Picking a city loads only that city's locations, looked up by its place id, into the
		// location field. On a freshly inflated row the location field has no adapter until a city
		// is picked, so its dropdown is empty.
		auto_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id)
			{
				IksulaCityData city = (IksulaCityData)parent.getItemAtPosition(pos);
				List<IksulaLocationData> list_location = locationimpl.getcityvise(city.getPlace_id());

				LocationAdapter locationAdapter = new LocationAdapter(_context, R.layout.city_view_row, list_location);
				auto_location.setAdapter(locationAdapter);

				// The clicked dropdown row is taken as a RelativeLayout whose first child is the
				// name TextView, as inflated from city_view_row; its text replaces whatever the
				// field held.
				RelativeLayout rl = (RelativeLayout) view;
				TextView tv = (TextView) rl.getChildAt(0);
				tv.setPadding(8, 0, 0, 0);

				auto_city.setText(tv.getText().toString());
			}
		});


		auto_location.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {auto_location.showDropDown();}
		});

		img_location.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {auto_location.showDropDown();}
		});

		// Same copy of the picked row's text as for the city; choosing a location loads nothing
		// further.
		auto_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id)
			{
				RelativeLayout rl = (RelativeLayout) view;
				TextView tv = (TextView) rl.getChildAt(0);
				tv.setPadding(8, 0, 0, 0);

				auto_location.setText(tv.getText().toString());
			}
		});

		final TextView txtSubTotal=(TextView)convertView.findViewById(R.id.SubTotal);

		TextView btn_add_to_cart=(TextView)convertView.findViewById(R.id.btn_add_to_cart);
		// Unit price, shown whatever the quantity.
		txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost() +" INR");


		// With no stored quantity, the row shows 0 and "0 INR". Otherwise subtotal = quantity *
		// cost: quantity 3 at cost 250 shows "750 INR".
		if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=null)
		{
			txt_qty.setText(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())+"");

			int addon_cost=_listDataHeader.get(groupPosition).getAddon_cost();
			txtSubTotal.setText(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())*addon_cost+" INR");
		}
		else {
			txtSubTotal.setText("0"+" INR");
			txt_qty.setText("0");
		}

		// Increment: a missing or zero entry becomes 1, otherwise the quantity grows by one, so a
		// stored 2 becomes 3. The map is read again each time instead of cached because the
		// activity and other rows share it.
		linUp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=null)
				{
					if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())>=1)
					{
						int qty_set=Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())+1;
						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(),qty_set);
					}
					else
					{
						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(),1);
					}
				}
				else {
					Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(),1);
				}

				if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())==0) {
					String title = _listDataHeader.get(groupPosition).getTitle();
					Constant c = new Constant();
					// Reports the change to cart tracking with the addon's title.
					c.MyAddToCartInfo(groupPosition,Constant.ee_brand_theme_park, "", (BookAddonsActivity) _context,
							Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(),
							title, _listDataHeader.get(groupPosition).getAddon_cost(),0,_listDataHeader.get(groupPosition).getType());
				} else {
					String title = _listDataHeader.get(groupPosition).getTitle();
					Constant c = new Constant();
					c.MyAddToCartInfo(groupPosition,Constant.ee_brand_theme_park, "", (BookAddonsActivity) _context,
							Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(),
							title, _listDataHeader.get(groupPosition).getAddon_cost(),1,_listDataHeader.get(groupPosition).getType());
				}


				// Quantity and subtotal are redrawn from the map so the row matches the stored
				// value: quantity 4 at cost 120 shows 4 and "480 INR".
				txt_qty.setText(""	+	String.valueOf(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())));

				int addon_cost=_listDataHeader.get(groupPosition).getAddon_cost();
				// The activity refresh that follows lets it recompute its bottom display from the
				// updated shared map.
				txtSubTotal.setText(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())*addon_cost+" INR");

				((BookAddonsActivity)_context).setValueBottom();
			}
		});

		linDown.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Quantity before the change, kept so the report below can tell a real drop to 0
				// from a press when the count was already 0 or absent.
				Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
				// Decrement floors at zero: 3 becomes 2, 1 or less becomes 0, and a missing entry
				// is stored as 0, so later reads of this id never see null.
				if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=null)
				{
					if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())>1)
					{
						int qty_set=Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())-1;
						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
					}
					else
					{
						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(),0);
					}
				}
				else {
					Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(),0);
				}
				// A quantity that drops to 0 is reported with flag 0 and any other with flag 1; no
				// event is sent when nothing was removed. Both cases use the addon title.
				if (prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())==0) {
					String title = _listDataHeader.get(groupPosition).getTitle();
					Constant c = new Constant();
					c.MyRemoveFromCartInfo(groupPosition,Constant.ee_brand_theme_park, "", (BookAddonsActivity) _context,
							Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(),
							title, _listDataHeader.get(groupPosition).getAddon_cost(),0,_listDataHeader.get(groupPosition).getType());
				} else if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=0) {
					String title = _listDataHeader.get(groupPosition).getTitle();
					Constant c = new Constant();
					c.MyRemoveFromCartInfo(groupPosition,Constant.ee_brand_theme_park, "", (BookAddonsActivity) _context,
							Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(),
							title, _listDataHeader.get(groupPosition).getAddon_cost(),1,_listDataHeader.get(groupPosition).getType());
				}
				// Redrawn from the map as in the increment handler; quantity 0 shows "0 INR".
				txt_qty.setText(""	+	String.valueOf(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())));

				int addon_cost=_listDataHeader.get(groupPosition).getAddon_cost();
				txtSubTotal.setText(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())*addon_cost+" INR");

				((BookAddonsActivity)_context).setValueBottom();

			}
		});

		// For bus addons both city and location text must be non-empty before they are saved under
		// the addon id and the activity refreshed; otherwise a notice is shown and nothing is
		// stored. Other addons only refresh the activity, since the +/- handlers already stored
		// their quantity.
		btn_add_to_cart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus"))
				{
					if (auto_city.getText().toString().length()>0 && auto_location.getText().toString().length()>0)
					{
						Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city.getText().toString());
						Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location.getText().toString());

						((BookAddonsActivity) _context).setValueBottom();
					}
					else {
						showDialogforpost(_context);
					}

				}
				else {
					((BookAddonsActivity)_context).setValueBottom();
				}


			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child row, the quantity editor built in getChildView.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// One group per addon entry; an empty list shows no groups.
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
	                         ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_addons_list_group, null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);

		ImageView img_arrow=(ImageView)convertView.findViewById(R.id.img_arrow);
		ImageView img_start=(ImageView)convertView.findViewById(R.id.iconStart);

		TextView lblListHeaderDetail = (TextView) convertView
				.findViewById(R.id.lblListHeaderDetail);

		// Title and description are rendered as HTML, so markup in the addon data is formatted
		// rather than shown as raw tags.
		lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getTitle()));
		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getDescription()));


		String src=_listDataHeader.get(groupPosition).getImg_url();
		// The URL is logged and its length read with no null check, so getImg_url() must return a
		// string, possibly empty.
		Log.v("imag_pat",src);
		// A non-empty URL is loaded asynchronously with the shared options; the attached listeners
		// do nothing, so loading progress and failures are left to the library's own handling.
		if (src.length() > 0) {
			imageLoader.displayImage(src, img_start, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						}
					}, new ImageLoadingProgressListener()
			{
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {

						}
					}


			);




		} else {
			// Cancels any load still pending for this recycled ImageView so an older image cannot
			// arrive late and overwrite the placeholder.
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageResource(R.drawable.placeholder);
		}

		// The arrow follows the group's expanded state and is set on every bind because the view
		// may be recycled from a group in the other state.
		if (isExpanded) {
			img_arrow.setImageResource(R.drawable.booktickets_up);

		} else {
			img_arrow.setImageResource(R.drawable.booktickets_down);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because ids are list positions, which do not follow an item if the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shown when a bus addon lacks city or location; it cannot be dismissed by back or an outside
	 * touch, only by the Ok button.
	 */
	private void showDialogforpost(Context con)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setMessage("All fields are mandatory.")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	}
