/*
 * Drives an expandable list of add-ons: each group row shows an add-on's title, HTML description,
 * icon and expand arrow, and each group has one child row with its booking controls. Quantities
 * are not kept in the adapter but in static fields of Constant: hashMap_addons maps an add-on id
 * to its quantity, Snomagica_Time_slot holds the chosen slot, and two further maps hold a bus city
 * and location. Each quantity change is sent to a Constant reporting method and then triggers
 * setValueBottom on the hosting AquaBookAddonsActivity, so the context passed in must be that
 * activity.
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
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups come from _listDataHeader in list order and are addressed by position, so any reordering
 * of that list must be followed by notifyDataSetChanged.
 */
public class AquaAddonsExpandableListSnomagicaAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<IksulaAddonsData> _listDataHeader;
	private HashMap<String, List<String>> _listDataChild;

	ArrayList<String> time_list;

	/**
	 * Process-wide Universal Image Loader singleton, shared with every other user of
	 * ImageLoader.getInstance() in the app.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Stores the caller's lists by reference, not as copies, so later changes the caller makes to
	 * them show up on the next bind. It also initialises the shared image loader with a default
	 * configuration built from the context.
	 */
	public AquaAddonsExpandableListSnomagicaAdapter(Context context, List<IksulaAddonsData> listDataHeader,
			HashMap<String, List<String>> listChildData, ArrayList<String> time_slot_list) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.time_list = time_slot_list;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Loading, empty-URI and failed loads all show loading_1. Decoded images are cached in
		// memory and on disk and decoded as RGB_565, which takes two bytes per pixel instead of
		// four.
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
		// With one child per group, the list only asks for position 0, so every child id is 0.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A recycled row keeps the previous group's views and listeners, so every view below is
		// re-bound and every listener re-attached with this call's groupPosition.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_addons_list_item_aqua, null);

		}

		final TextView txt_qty = (TextView) convertView
				.findViewById(R.id.txt_qty);
		final TextView txt_candRs = (TextView) convertView
				.findViewById(R.id.txt_candRs);
		final LinearLayout linUp = (LinearLayout) convertView
				.findViewById(R.id.lin_up);
		final LinearLayout linDown = (LinearLayout) convertView
				.findViewById(R.id.lin_down);
		
		final LinearLayout lin_city   = (LinearLayout) convertView
				.findViewById(R.id.lin_city);
		final LinearLayout lin_location   = (LinearLayout) convertView
				.findViewById(R.id.lin_location);

		TextView txt_CandCategory = (TextView) convertView.findViewById(R.id.txt_CandCategory);
		txt_CandCategory.setText("Addons");


		// The match ignores case, so "SnoMagica" also qualifies, and getType must not return null.
		// Both branches set visibility because a recycled row may still carry the setting from a
		// snomagica row.
		if(this._listDataHeader.get(groupPosition).getType().equalsIgnoreCase("snomagica"))	{
			// only the snomagica add-on shows the time slot picker
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.VISIBLE);
		}
		else	{
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.GONE);
		}
		final AutoCompleteTextView auto_city = (AutoCompleteTextView) convertView
				.findViewById(R.id.auto_city);
		final AutoCompleteTextView auto_location = (AutoCompleteTextView) convertView
				.findViewById(R.id.auto_location);
		final Spinner auto_location1 = (Spinner) convertView
				.findViewById(R.id.auto_location1);

		final ImageView img_city = (ImageView) convertView
				.findViewById(R.id.img_city);

		final ImageView img_location = (ImageView) convertView
				.findViewById(R.id.img_location);
		

		
		// A new adapter is built over the shared time_list on every bind. If the saved slot is not
		// in the list, indexOf gives -1, the selection is left alone and the spinner stays on its
		// first entry.
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String> (_context, R.layout.spinner_item, time_list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		auto_location1.setAdapter(dataAdapter);
		int slotPos = time_list.indexOf(Constant.Snomagica_Time_slot);
		if (slotPos >= 0) {
			auto_location1.setSelection(slotPos);
		}
		
		// Runs on every bind and sets the shared time slot to the spinner's current selection,
		// which keeps the slot already chosen, or is the first entry when none is. It runs for
		// every row type, not only snomagica. time_list must hold at least one entry, or there
		// is no selected item to read.
		Constant.Snomagica_Time_slot = auto_location1.getSelectedItem().toString();
		
		// On each selection this reports the row's PLU, the picked slot, type and title, then
		// saves the slot in the shared field so that later binds restore the same choice.
		auto_location1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {

				Constant constant = new Constant();		

				constant.MyListItemSelected(pos, Constant.ee_brand_snow_park, (AquaBookAddonsActivity) _context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition)
						.getPLU(), auto_location1.getSelectedItem().toString(), _listDataHeader.get(groupPosition)
						.getType(), _listDataHeader.get(groupPosition)
						.getTitle());
				
				Constant.Snomagica_Time_slot = auto_location1.getSelectedItem().toString();


			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// Tapping the field or its icon opens the suggestion list without any text having to be
		// typed first.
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
		// Each dropdown row view must be a RelativeLayout whose first child is a TextView, or the
		// casts throw. Its text is copied into the field after setting an 8-pixel left padding on
		// it.
		auto_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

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



		// The unit price is the integer add-on cost with a currency suffix, for example "250 INR".
		txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost()
				+ " INR");

		// A missing id shows quantity 0 and "0 INR". Otherwise the subtotal is quantity times unit
		// cost: quantity 3 at cost 250 shows "3" and "750 INR".
		if (Constant.hashMap_addons.get(_listDataHeader
				.get(groupPosition).get_id())!=null) {
			txt_qty.setText(Constant.hashMap_addons
					.get(Integer.valueOf(_listDataHeader.get(groupPosition)
							.get_id()))
							+ "");
			int cost = _listDataHeader.get(groupPosition)
					.getAddon_cost();
			txtSubTotal
					.setText((Constant.hashMap_addons
							.get(Integer.valueOf(_listDataHeader.get(
									groupPosition).get_id())) * cost) + " INR");
		} else {
			txtSubTotal.setText("0 INR");
			txt_qty.setText("0");
		}



		// A stored quantity of 1 or more goes up by one, and a missing or lower value becomes 1,
		// so afterwards the stored quantity is at least 1. For example, 2 becomes 3.
		linUp.setOnClickListener(new View.OnClickListener() {



			@Override
			public void onClick(View v) {

				String addonname = "";
				if (Constant.hashMap_addons.get(_listDataHeader
						.get(groupPosition).get_id())!=null) {

					if ((Constant.hashMap_addons.get(_listDataHeader
							.get(groupPosition).get_id())) >= 1) {
						int qty_set = (Constant.hashMap_addons.get(_listDataHeader
								.get(groupPosition).get_id()));
						qty_set++;

						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition)
								.get_id(), qty_set);;
					} else {
						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition)
								.get_id(), 1);

					}

				} else {
					Constant.hashMap_addons.put(_listDataHeader.get(groupPosition)
							.get_id(), 1);

				}

				// Reports the add-to-cart event with the row's position, PLU, type and unit cost.
				// The number just before the type is 0 when the stored quantity is 0 and 1
				// otherwise.
				if (Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id()) == 0) {

					addonname = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_snow_park, "", (AquaBookAddonsActivity) _context, 
							Constant.ee_funnel_Addons, _listDataHeader
							.get(groupPosition).getPLU(), addonname,
							_listDataHeader
							.get(groupPosition).getAddon_cost(), 0, _listDataHeader
							.get(groupPosition).getType());

				} else {
					addonname = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_snow_park, "", (AquaBookAddonsActivity) _context, 
							Constant.ee_funnel_Addons, _listDataHeader
							.get(groupPosition).getPLU(), addonname,
							_listDataHeader
							.get(groupPosition).getAddon_cost(), 1, _listDataHeader
							.get(groupPosition).getType());
				}

				// The row's quantity and subtotal are updated in place rather than through a full
				// rebind. setValueBottom then lets the activity refresh its own totals.
				txt_qty
				.setText(""
						+ String.valueOf(Constant.hashMap_addons
								.get(_listDataHeader
										.get(groupPosition).get_id())));
				int cost = _listDataHeader.get(groupPosition).getAddon_cost();

				txtSubTotal.setText((Constant.hashMap_addons
						.get(_listDataHeader
								.get(groupPosition).get_id()) * cost)
								+ " INR");

				((AquaBookAddonsActivity) _context).setValueBottom();


			}
		});

		// A quantity above 1 drops by one, while 1, 0 or a missing entry becomes 0, so the stored
		// value never goes below zero. For example, 3 becomes 2.
		linDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String addonname = "";

				// The value is captured before the update so that a drop from 1 to 0 can be told
				// apart from pressing down on a row that was already empty.
				Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
				if (Constant.hashMap_addons.get(_listDataHeader
						.get(groupPosition).get_id())!=null) {

					if ((Constant.hashMap_addons.get(_listDataHeader
							.get(groupPosition).get_id())) > 1) {
						int qty_set = (Constant.hashMap_addons.get(_listDataHeader
								.get(groupPosition).get_id()));
						qty_set--;
						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition)
								.get_id(), qty_set);

					} else {
						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition)
								.get_id(), 0);
					}
				} else {
					Constant.hashMap_addons.put(_listDataHeader.get(groupPosition)
							.get_id(), 0);

				}

				// There are three outcomes. A drop from 1 to 0 reports a removal with 0, a drop
				// such as 3 to 2 reports a removal with 1, and a row that was already 0 or missing
				// reports nothing.
				if (prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id()) == 0) {
					addonname = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_snow_park, "", (AquaBookAddonsActivity) _context, 
							Constant.ee_funnel_Addons, _listDataHeader
							.get(groupPosition).getPLU(), addonname,
							_listDataHeader
							.get(groupPosition).getAddon_cost(), 0, _listDataHeader
							.get(groupPosition).getType());
				} else if (Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id()) != 0) {
					addonname = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_snow_park, "", (AquaBookAddonsActivity) _context, 
							Constant.ee_funnel_Addons, _listDataHeader
							.get(groupPosition).getPLU(), addonname,
							_listDataHeader
							.get(groupPosition).getAddon_cost(), 1, _listDataHeader
							.get(groupPosition).getType());
				}

				// As with the up button, this refreshes this row's labels and then the activity's
				// totals from the shared map.
				txt_qty
				.setText(""
						+ String.valueOf(Constant.hashMap_addons
								.get(_listDataHeader
										.get(groupPosition).get_id())));
				int cost = _listDataHeader.get(groupPosition).getAddon_cost();

				txtSubTotal.setText((Constant.hashMap_addons
						.get(_listDataHeader
								.get(groupPosition).get_id()) * cost)
								+ " INR");
				((AquaBookAddonsActivity) _context).setValueBottom();
			}
		});

		// For the Bus type both text fields must be filled before anything is stored. Every other
		// type only asks the activity to refresh its totals.
		btn_add_to_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (_listDataHeader.get(groupPosition)
						.getType().equalsIgnoreCase("Bus")) {

					if (auto_city.getText().toString().length() > 0
							&& auto_location.getText().toString()
							.length() > 0) {

						// City and location are stored per add-on id, and a later press overwrites
						// the previous values.
						Constant.hashMap_addons_bus_city.put(_listDataHeader
								.get(groupPosition).get_id(), auto_city
								.getText().toString());
						Constant.hashMap_addons_bus_location.put(
								_listDataHeader.get(groupPosition).get_id(),
								auto_location.getText().toString());

						((AquaBookAddonsActivity) _context).setValueBottom();
					} else {
						// If either field is empty, a dialog is shown and nothing is stored.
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


		// Each group has exactly one child, the booking row built in getChildView.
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

	@Override
	public long getGroupId(int groupPosition) {
		// The id is the position. Since hasStableIds returns false, the list does not rely on ids
		// staying the same across data changes.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Like the child row, a recycled header is fully re-bound on every call.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_addons_list_group_aqua, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView img_arrow = (ImageView) convertView
				.findViewById(R.id.img_arrow);

		ImageView img_start = (ImageView) convertView
				.findViewById(R.id.iconStart);

		TextView lblListHeaderDetail = (TextView) convertView
				.findViewById(R.id.lblListHeaderDetail);



		// Title and description are parsed as HTML so that markup in the data shows as styled
		// text, and both must be non-null.
		lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getTitle()));

		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getDescription()));

		String src = _listDataHeader.get(groupPosition).getImg_url();

		Log.v("imag_pat",src);

		// The URL must be non-null. An empty string skips the load, and the image view shows the
		// placeholder.
		if(src.length()>0)	{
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
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
				}
			});
		} else {
			// Cancelling any load still in flight for this recycled view keeps an earlier row's
			// image from arriving later and replacing the placeholder.
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageResource(R.drawable.placeholder);
		}
		// The arrow points up while the group is open and down while it is closed.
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
		return true;
	}

	
	/**
	 * The dialog cannot be dismissed with back or an outside tap. Only its Ok button closes it.
	 */
	private void showDialogforpost(final Context con) {

		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setMessage(
				"All fields are mandatory.")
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
