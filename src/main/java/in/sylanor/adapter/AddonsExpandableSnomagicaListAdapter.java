/*
 * Adapts a list of add-on records to an expandable list in which each group header shows the
 * add-on's title, description, image and an arrow for its expanded state, and each group has
 * exactly one child row for choosing a quantity. Quantities live in the shared static map
 * Constant.hashMap_addons, keyed by add-on id, so they survive view recycling and are read by the
 * hosting activity. The child row's spinner writes the chosen slot to
 * Constant.Snomagica_Time_slot. Each quantity change, and each add-to-cart tap that passes its
 * check, ends with a call to setValueBottom on the context, so the context must be a
 * BookAddonsActivity.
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
import android.widget.AdapterView.OnItemSelectedListener;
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

import in.sylanor.adlabs.BookAddonsActivity;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddonsExpandableSnomagicaListAdapter extends BaseExpandableListAdapter {

	
	private Context _context;
	private List<IksulaAddonsData> _listDataHeader;
	private HashMap<String, List<String>> _listDataChild;
    ArrayList<String> time_list;
    /**
     * Reassigned on every child bind, so it holds the spinner of the row bound most recently.
     */
    public static Spinner auto_location1;

	public AddonsExpandableSnomagicaListAdapter(Context context, List<IksulaAddonsData> listDataHeader,
			HashMap<String, List<String>> listChildData,ArrayList<String> time_slot_list) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.time_list = time_slot_list;
		// Field initializers run before the constructor body, so imageLoader already holds the
		// singleton here. The display options cache in memory and on disk, respect EXIF
		// orientation and decode to RGB_565, two bytes per pixel with no alpha.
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
		// Returns the same boxed 1 for every position, because the child row reads its data from
		// the group's record rather than from a child object.
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		
		// A recycled row keeps its old listeners, so every one below is set again on each bind to
		// capture the current groupPosition.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating without a parent means the root layout_ attributes of the item layout are
			// ignored.
			convertView = infalInflater.inflate(R.layout.book_addons_list_item, null);
		}

		TextView txt_qty = (TextView) convertView.findViewById(R.id.txt_qty);
        TextView txt_candRs = (TextView) convertView.findViewById(R.id.txt_candRs);
        TextView txt_location = (TextView) convertView.findViewById(R.id.txt_location);
        LinearLayout linUp = (LinearLayout) convertView.findViewById(R.id.lin_up);
		LinearLayout linDown = (LinearLayout) convertView.findViewById(R.id.lin_down);
		LinearLayout lin_city = (LinearLayout) convertView.findViewById(R.id.lin_city);
		LinearLayout lin_location = (LinearLayout) convertView.findViewById(R.id.lin_location);
		TextView txt_CandCategory = (TextView) convertView.findViewById(R.id.txt_CandCategory);
		txt_CandCategory.setText("Addons");
		txt_location.setText("Timeslot");
		// The type is compared case-insensitively. The timeslot section is shown only for
		// "snomagica", and the city section is hidden for every type.
		if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("snomagica"))
		{
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.VISIBLE);
		}
		else
		{
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.GONE);
		}

		final AutoCompleteTextView auto_city = (AutoCompleteTextView) convertView.findViewById(R.id.auto_city);
		final AutoCompleteTextView auto_location = (AutoCompleteTextView) convertView.findViewById(R.id.auto_location);
		// Each bind gives this spinner a new ArrayAdapter over the same shared time_list, with the
		// same layout for the closed view and the drop-down.
		auto_location1 = (Spinner) convertView.findViewById(R.id.auto_location1);
		ImageView img_city = (ImageView) convertView.findViewById(R.id.img_city);
		ImageView img_location = (ImageView) convertView.findViewById(R.id.img_location);

		/*Adapter*/
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context, R.layout.spinner_item,time_list);
		// Drop down layout style
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		// attaching data adapter to spinner
		auto_location1.setAdapter(dataAdapter);
		// Restores the stored slot without animation. For example, with time_list ["10:00",
		// "12:00"] and a stored "12:00", index 1 is selected. A slot that is not in the list gives
		// -1 and leaves the default selection.
		int slot_index = time_list.indexOf(Constant.Snomagica_Time_slot);
		if (slot_index >= 0)
		{
			auto_location1.setSelection(slot_index, false);
		}
		// time_list must hold at least one entry, because with an empty adapter there is no
		// selected item. Each bind sets the global time slot to the spinner's current selection,
		// which is the stored slot when time_list holds it and position 0 otherwise.
		Constant.Snomagica_Time_slot=auto_location1.getSelectedItem().toString();

		auto_location1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {
				// Reports the selection to MyListItemSelected with the group's PLU, type and
				// title, and only then stores the chosen text as the global slot.
				Constant constant=new Constant();
				// This reads the spinner that raised the event.
				constant.MyListItemSelected(position, Constant.ee_brand_theme_park, (BookAddonsActivity)_context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(), parentView.getSelectedItem().toString(), _listDataHeader.get(groupPosition).getType(), _listDataHeader.get(groupPosition).getTitle());
				Constant.Snomagica_Time_slot=parentView.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		/*AutoCompleteTextView*/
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

		auto_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
	
			}
		});
		
		TextView txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
		TextView btn_add_to_cart=(TextView)convertView.findViewById(R.id.btn_add_to_cart);
		
		// Shows the unit price for one item of this add-on.
		txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost() + " INR");
        


		// Shows the stored quantity and the subtotal of quantity times unit cost. For example, a
		// quantity of 3 at cost 150 gives "3" and "450 INR". With no entry, both fields show zero.
		if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=null)
		{
			txt_qty.setText(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))+"");

			int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
			txtSubTotal.setText(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) * addon_cost + " INR");
		}
		else
		{
			txtSubTotal.setText("0 INR");
			txt_qty.setText("0");
		}
	
        /*Increment*/
		linUp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

              // A missing entry or a quantity below 1 becomes 1. Otherwise the quantity rises by
              // one, so 0 becomes 1 and 2 becomes 3.
              if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=null)
              {
            	  if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())>=1)
            	  {
            		  int qty_set=Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())+1;
            		  Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
            	  }
            	  else
            	  {
            		  Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 1);
            	  }
              }
              else
              {
            	  Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 1);
              }
              // Reports the change to MyAddToCartInfo with the group position, PLU, type as name
              // and unit cost. The flag is 0 or 1 depending on whether the new quantity is zero.
              if(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))==0)
              {
            		String name=_listDataHeader.get(groupPosition).getType();
      			    Constant constant=new Constant();
      			    constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_theme_park, "",(BookAddonsActivity)_context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(), 0,_listDataHeader.get(groupPosition).getType());
              }
              else
              {
            		String name=_listDataHeader.get(groupPosition).getType();
      			    Constant constant=new Constant();
      			    constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_theme_park, "",(BookAddonsActivity)_context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(), 1,_listDataHeader.get(groupPosition).getType());

              }
              // The row text is refreshed from the map after the update. setValueBottom is called
              // last, so the activity reads the new quantity.
              txt_qty.setText(String.valueOf(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())))+"");
              int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
              txtSubTotal.setText(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) * addon_cost + " INR");
              ( (BookAddonsActivity)_context).setValueBottom();

			}
		});
		
		/*Decriment*/
		linDown.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The quantity is captured before the update, so the removal report below can tell
				// a real drop to zero apart from an item that was already at zero.
				Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
				if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=null)
	              {
	            	  // Above 1 the quantity drops by one, so 3 becomes 2. A quantity of 1 or less
	            	  // becomes 0. A missing entry is stored as 0, so after this block an entry
	            	  // always exists.
	            	  if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())>1)
	            	  {
	            		  int qty_set=(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())-1);
	            		  Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
	            	  }
	            	  else
	            	  {
	            		  Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 0);
	            	  }
	              }
	              else
	              {
	            	  Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 0);
	              }
				
	              // Going from one or more down to zero reports a removal with flag 0. Going to a
	              // nonzero quantity reports flag 1. When the item was missing or already at 0,
	              // nothing is reported.
	              if(prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))==0)
	              {
	            		String name=_listDataHeader.get(groupPosition).getType(); 
	      			    Constant constant=new Constant();
	      			    constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_theme_park, "",(BookAddonsActivity)_context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(), 0,_listDataHeader.get(groupPosition).getType());
	              }
	              else if(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))!=0)
	              {
	            		String name=_listDataHeader.get(groupPosition).getType();
	      			    Constant constant=new Constant();
	      			    constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_theme_park, "",(BookAddonsActivity)_context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(), 1,_listDataHeader.get(groupPosition).getType());
	            		
	              }
	              txt_qty.setText(String.valueOf(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())))+"");
	              int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
	              // The entry always exists after the decrement, so unboxing the Integer for the
	              // multiplication cannot meet null.
	              txtSubTotal.setText(Constant.hashMap_addons.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) * addon_cost + " INR");
	              ( (BookAddonsActivity)_context).setValueBottom();
			}
		});
		
		btn_add_to_cart.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// For "Bus" add-ons, both the city text and the location text must be non-empty.
				// They are then stored in the per-id bus maps before the activity is updated. If
				// either is empty, a dialog is shown instead. Every other type goes straight to
				// setValueBottom.
				if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus"))
				{
				if(auto_city.getText().toString().length()>0 && auto_location.getText().toString().length()>0)
				{
					Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city.getText().toString());
					Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location.getText().toString());
					( (BookAddonsActivity)_context).setValueBottom();
				}
				else
				{
					showDialogforpost(_context);
				}
				}
				else
				{
					  ( (BookAddonsActivity)_context).setValueBottom();
				}
				
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the quantity row built in getChildView.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the add-on record itself, unlike getChild, which returns a constant.
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is the position. This matches hasStableIds returning false.
		return groupPosition;
	}
	/**
	 * Set when the instance is created, before the constructor body runs, which calls init on this
	 * shared singleton.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_addons_list_group, null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView img_arrow = (ImageView) convertView
				.findViewById(R.id.img_arrow);
		final ImageView img_start = (ImageView) convertView
				.findViewById(R.id.iconStart);
		TextView lblListHeaderDetail = (TextView) convertView
				.findViewById(R.id.lblListHeaderDetail);
		
		// Title and description are parsed as HTML, so markup in the data is rendered as styled
		// text, not shown as raw tags.
		lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getTitle()));

		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getDescription()));

		// The image URL must be non-null, because it is logged and its length is read. An empty
		// URL skips the load and shows the placeholder.
		String src=_listDataHeader.get(groupPosition).getImg_url();

		Log.v("imag_pat", src);
		
		if (src.length() > 0) {

		// Loads the image asynchronously into the header icon using the caching options from the
		// constructor. The attached listeners take no action.
		imageLoader.displayImage(src, img_start,options,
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
					public void onProgressUpdate(String imageUri, View view,int current, int total) {
					}
				});
		} else {
			// Cancels any load still pending for this recycled image view, so an older request
			// cannot replace the placeholder later.
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageResource(R.drawable.placeholder);
		}
		
		// The arrow points up when the group is expanded and down when it is collapsed, and it is
		// redrawn on every bind.
		if(isExpanded)
		{
			img_arrow.setImageResource(R.drawable.booktickets_up);
		}
		else
		{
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
		// Child rows report as selectable, so the list can deliver clicks on them.
		return true;
	}

	/**
	 * Builds a modal message that cannot be dismissed with the back button or by tapping outside
	 * it. Only the Ok button closes it, by cancelling the dialog.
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
