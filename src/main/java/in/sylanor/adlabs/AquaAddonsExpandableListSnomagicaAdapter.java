/*
 * Adapts a list of add-on items into an expandable list in which each group shows an item's title,
 * HTML description and image, and expands to exactly one row of booking controls for that item.
 * Quantities live in the shared static map Constant.hashMap_addons keyed by the item's id, so they
 * survive view recycling and can be read elsewhere. The chosen time slot lives in
 * Constant.Snomagica_Time_slot. Every change is reported through Constant helper methods and then
 * pushed to the hosting screen through setValueBottom(). The context is cast to both
 * BookAddonsActivity and AquaBookAddonsActivity, so it must be an instance of both.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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

import in.sylanor.data.IksulaAddonsData;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AquaAddonsExpandableListSnomagicaAdapter extends BaseExpandableListAdapter {

private Context _context;
/**
 * Entries for the time-slot spinner in every child row; the same list backs each row's spinner.
 */
ArrayList<String> time_list;
/**
 * One entry per group; groupPosition indexes straight into this list for titles, prices, ids and
 * types.
 */
private List<IksulaAddonsData> _listDataHeader;
private HashMap<String, List<String>> _listDataChild;
/**
 * Process-wide singleton, so each adapter instance shares the same loader and its caches.
 */
ImageLoader imageLoader = ImageLoader.getInstance();
/**
 * Caches images in memory and on disk, and decodes them as RGB_565 (2 bytes per pixel), which
 * halves memory use compared with ARGB_8888.
 */
DisplayImageOptions options;

public AquaAddonsExpandableListSnomagicaAdapter(Context context, List<IksulaAddonsData> listDataHeader,
		HashMap<String, List<String>> listChildData, ArrayList<String> time_slot_list) {
	this._context = context;
	this._listDataHeader = listDataHeader;
	this._listDataChild = listChildData;
	this.time_list=time_slot_list;
	// The loader must be initialised before displayImage is called in getGroupView, so init runs
	// in the constructor.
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
	// Returns a constant instead of a data object; the child row takes all its content from the
	// group's header item in getChildView.
	return 1;
}

@Override
public long getChildId(int groupPosition, int childPosition) {
	// Always 0 in practice, because each group has a single child.
	return childPosition;
}

@Override
public View getChildView(final int groupPosition, final int childPosition,
		boolean isLastChild, View convertView, ViewGroup parent) {
	// Inflates only when no recycled view is supplied. Because views are reused across groups,
	// every text and listener below is set again on each bind, so the closures capture the current
	// groupPosition.
	if (convertView == null) {
		LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = infalInflater.inflate(R.layout.book_addons_list_item_aqua, null);
	}

	final TextView txt_qty = (TextView) convertView.findViewById(R.id.txt_qty);
	final TextView txt_candRs = (TextView) convertView.findViewById(R.id.txt_candRs);
	final LinearLayout linUp = (LinearLayout) convertView.findViewById(R.id.lin_up);
	final LinearLayout linDown = (LinearLayout) convertView.findViewById(R.id.lin_down);
	final LinearLayout lin_city = (LinearLayout) convertView.findViewById(R.id.lin_city);
	final LinearLayout lin_location = (LinearLayout) convertView.findViewById(R.id.lin_location);
	final TextView txt_CandCategory = (TextView) convertView.findViewById(R.id.txt_CandCategory);
	
	txt_CandCategory.setText("Addons");

	// Matching ignores case, so "Snomagica" also shows the location row; the city row stays hidden
	// in both branches.
	if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("snomagica")){
		lin_city.setVisibility(View.GONE);
		lin_location.setVisibility(View.VISIBLE);
	}else{
		lin_city.setVisibility(View.GONE);
		lin_location.setVisibility(View.GONE);
	}
	
	final AutoCompleteTextView auto_city = (AutoCompleteTextView) convertView.findViewById(R.id.auto_city);
	final AutoCompleteTextView auto_location = (AutoCompleteTextView) convertView.findViewById(R.id.auto_location);
	final Spinner auto_location1 = (Spinner) convertView.findViewById(R.id.auto_location1);

	final ImageView img_city = (ImageView) convertView.findViewById(R.id.img_city);
	final ImageView img_location = (ImageView) convertView.findViewById(R.id.img_location);
	
	// A fresh adapter over time_list is attached on each bind, so the spinner always reflects the
	// current list contents.
	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context, R.layout.spinner_item, time_list);
	dataAdapter.setDropDownViewResource(R.layout.spinner_item);
	auto_location1.setAdapter(dataAdapter);
	// indexOf returns -1 when the stored slot is unset or missing from the list; the spinner then
	// keeps its default first entry.
	int slotIndex = time_list.indexOf(Constant.Snomagica_Time_slot);
	if (slotIndex >= 0) {
		auto_location1.setSelection(slotIndex);
	}
	
	// Writes the shown slot back, so after binding the shared value is an entry of time_list.
	// Example: stored "X", list ["A","B"]: index -1, the spinner stays on "A", and the shared
	// value becomes "A".
	Constant.Snomagica_Time_slot=auto_location1.getSelectedItem().toString();
	
	auto_location1.setOnItemSelectedListener(new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long id) {

			Constant constant = new Constant();
			// Passes the row position, PLU, chosen slot, type and title of this group's item to
			// Constant.MyListItemSelected.
			constant.MyListItemSelected(position, Constant.ee_brand_theme_park, (BookAddonsActivity)_context, Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),auto_location1.getSelectedItem().toString(),
					_listDataHeader.get(groupPosition).getType(),_listDataHeader.get(groupPosition).getTitle());
			
			// Keeps the shared slot in step with the user's choice, so the next bind of any row
			// restores it.
			Constant.Snomagica_Time_slot=auto_location1.getSelectedItem().toString();
			
			}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	});
		
	// Tapping either the field or its icon opens the suggestion list without any typing.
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
	auto_location.setOnItemClickListener(new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos,
				long arg3) {
			// Expects each suggestion view to be a RelativeLayout whose first child is the
			// TextView holding the text; that text is copied into the field.
			RelativeLayout rl = (RelativeLayout) view;
			TextView tv = (TextView) rl.getChildAt(0);
			tv.setPadding(8, 0, 0, 0);
			auto_location.setText(tv.getText().toString());

		}
	});
	
	

	final TextView txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
	final TextView btn_add_to_cart = (TextView) convertView.findViewById(R.id.btn_add_to_cart);

	// The price is shown as the raw integer cost followed by " INR".
	txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost()+" INR");
	
	// A missing map entry means the item was never changed, so quantity and subtotal show as 0.
	// Example: cost 250 and quantity 3 give "750 INR".
	if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {
		txt_qty.setText(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) + "");
		int addon_cost=_listDataHeader.get(groupPosition).getAddon_cost();
		txtSubTotal.setText((addon_cost*Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))) + " INR");
	} else {
		txtSubTotal.setText("0 INR");
		txt_qty.setText("0");
	}

	linUp.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {
				if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) >= 1) {
					// Increment rule: an absent or 0 entry becomes 1, and n of at least 1 becomes
					// n+1, so after this block the entry is never null or 0.
					int qty_set = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) + 1;
					Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
				} else {
					Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 1);
				}
			} else {
				Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 1);
			}

			if(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) == 0){
				
				String name = _listDataHeader.get(groupPosition).getType();
				Constant constant = new Constant();
				constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_theme_park, "", (BookAddonsActivity)_context, Constant.ee_funnel_Addons,
						_listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(),0,_listDataHeader.get(groupPosition).getType());

			}else{
				
				String name = _listDataHeader.get(groupPosition).getType();
				Constant constant = new Constant();
				// Reports the add with the item's PLU, type and cost, passing 1 as the quantity
				// argument.
				constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_theme_park, "", (BookAddonsActivity)_context, Constant.ee_funnel_Addons,
						_listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(),1,_listDataHeader.get(groupPosition).getType());

			}
			
			// Reads back the value just stored, which is non-null, so unboxing for the subtotal
			// cannot hit a missing entry.
			txt_qty.setText(""+String.valueOf(Constant.hashMap_addons.get(Integer.valueOf((_listDataHeader.get(groupPosition).get_id())))));
			
			txtSubTotal.setText(((_listDataHeader.get(groupPosition).getAddon_cost()  *Constant.hashMap_addons.get(Integer.valueOf((_listDataHeader.get(groupPosition).get_id())))))+ " INR");

			((AquaBookAddonsActivity) _context).setValueBottom();

		}
	});
	linDown.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// Captures the quantity before the change so the check below can tell whether this tap
			// removed the last unit.
			Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
			if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {
				// Decrement rule: n above 1 becomes n-1, while 1, 0 or an absent entry becomes 0,
				// so quantities never go negative.
				if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) > 1) {
					int qty_set = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) - 1;
					Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
				} else {
					Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 0);
				}
			} else {
				Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 0);
			}

			// Reports a removal with 0 only when the count fell from at least 1 to 0; a count
			// still above 0 is reported with 1. A tap at 0 reports nothing. Example: 1 to 0
			// reports 0, 3 to 2 reports 1, 0 to 0 reports nothing.
			if(prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) == 0){
				
				String name = _listDataHeader.get(groupPosition).getType();
				Constant constant = new Constant();
				constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_theme_park, "", (BookAddonsActivity)_context, Constant.ee_funnel_Addons,
						_listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(),0,_listDataHeader.get(groupPosition).getType());

			}else if(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) != 0){
				
				String name = _listDataHeader.get(groupPosition).getType();
				Constant constant = new Constant();
				constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_theme_park, "", (BookAddonsActivity)_context, Constant.ee_funnel_Addons,
						_listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(),1,_listDataHeader.get(groupPosition).getType());

			}

			txt_qty.setText(""+String.valueOf(Constant.hashMap_addons.get(Integer.valueOf((_listDataHeader.get(groupPosition).get_id())))));
			// Subtotal is cost times the new quantity, e.g. 250 × 2 = "500 INR", and it drops to
			// "0 INR" at zero.
			txtSubTotal.setText(((_listDataHeader.get(groupPosition).getAddon_cost())  *(Constant.hashMap_addons.get(Integer.valueOf((_listDataHeader.get(groupPosition).get_id())))))+ " INR");

			((AquaBookAddonsActivity) _context).setValueBottom();

		}
	});
	
	btn_add_to_cart.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// For "Bus" items (case-insensitive), both text fields must be non-empty before the
			// city and location are stored in the shared maps under the item id; otherwise the
			// user sees the mandatory-fields dialog and nothing is stored. Other types only
			// refresh the hosting screen.
			if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
				if(auto_city.getText().toString().length()>0 && auto_location.getText().toString().length()>0){
					Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city.getText().toString());
					Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location.getText().toString());
					((AquaBookAddonsActivity) _context).setValueBottom();
				}else{
					showDialogforpost(_context);					
				}
			}else{
				((AquaBookAddonsActivity) _context).setValueBottom();
			}
		}
	});
	return convertView;
}

@Override
public int getChildrenCount(int groupPosition) {
	// Every group expands to exactly one control row, whatever the contents of _listDataChild.
	return 1;
}

@Override
public Object getGroup(int groupPosition) {
	// Returns the header item itself, so callers get the IksulaAddonsData for that position.
	return this._listDataHeader.get(groupPosition);
}

@Override
public int getGroupCount() {
	return this._listDataHeader.size();
}

@Override
public long getGroupId(int groupPosition) {
	// Ids are positions, which is consistent with hasStableIds returning false.
	return groupPosition;
}

@Override
public View getGroupView(int groupPosition, boolean isExpanded,
		View convertView, ViewGroup parent) {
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
	
	// Title and description are parsed as HTML, so markup in the data is rendered, not shown
	// literally.
	lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getTitle()));

	lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getDescription()));

	String src = _listDataHeader.get(groupPosition).getImg_url();
	Log.v("imag_pat", src);
	// With an empty URL no load starts, so img_start shows the placeholder instead.
	if(src.length()>0){
		// The listener callbacks are no-ops; the loader itself places the bitmap into img_start
		// once loading completes.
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
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});
	} else {
		// Cancels any load still pending on this recycled ImageView so that an image for an
		// earlier group cannot later replace the placeholder.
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
	// Child rows accept selection, so taps on them are delivered to the list.
	return true;
}

/**
 * Builds a dialog that cannot be dismissed by back or outside taps; only its Ok button closes it.
 */
private void showDialogforpost(Context con) {
	AlertDialog.Builder builder = new AlertDialog.Builder(con);
	builder.setMessage("All fields are mandatory.")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(
						final DialogInterface dialog,
						final int id) {
					dialog.cancel();
				}
			});

	final AlertDialog alert = builder.create();
	alert.show();
}
}
