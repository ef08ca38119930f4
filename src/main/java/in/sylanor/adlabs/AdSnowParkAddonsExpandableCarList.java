/*
 * Backs an expandable list of park add-ons. Each group row shows one add-on's title, HTML
 * description, image and an arrow that shows whether the group is open; each group has exactly one
 * child row with a quantity stepper, a subtotal, an add-to-cart button and, for "Bus" add-ons,
 * city and location pickers. Quantities are not kept in the adapter but in the static
 * Constant.hashMap_addons keyed by add-on id, so rows read them back on every rebind. The context
 * must be an AcSnowParkAddons, because every stepper and cart handler casts it and calls
 * setValueBottom after changing the shared maps.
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

import in.sylanor.adapter.CityAdapter;
import in.sylanor.adapter.LocationAdapter;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.util.Constant;

import java.util.HashMap;
import java.util.List;

public class AdSnowParkAddonsExpandableCarList extends BaseExpandableListAdapter {
	private Context _context;
	/**
	 * One element per group; groupPosition indexes straight into this list in every view and click
	 * handler.
	 */
	private List<IksulaAddonsData> _listDataHeader; 
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Shared ImageLoader singleton; it is configured in the constructor before getGroupView calls
	 * displayImage on it.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    public AdSnowParkAddonsExpandableCarList(Context context, List<IksulaAddonsData> listDataHeader,HashMap<String, List<String>> listChildData) 
    {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        
        // Configures the shared loader with default settings built from this context; this must
        // run before the first getGroupView call, which starts image loads.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory and on disk, EXIF orientation is applied, and RGB_565
		// decodes to 2 bytes per pixel instead of 4 for ARGB_8888.
		options=new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) 
    {
        // The child view reads everything from the group's header entry, so no child-specific
        // object is returned here.
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) 
    {
        return childPosition;
    }

    @Override
    public View getChildView(
    		int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    	{
    	 // Recycled rows skip inflation, but every listener below is attached again on each bind
    	 // so that it captures the current groupPosition rather than the one the view was first
    	 // built for.
    	 if (convertView == null) {
    	        LayoutInflater infalInflater = (LayoutInflater) this._context
    	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	        convertView = infalInflater.inflate(R.layout.book_addons_list_item, null);
    	    }
	final TextView txt_qty = (TextView) convertView.findViewById(R.id.txt_qty);
	final TextView txt_candRs = (TextView) convertView.findViewById(R.id.txt_candRs);
	LinearLayout linUp = (LinearLayout) convertView.findViewById(R.id.lin_up);
	LinearLayout linDown = (LinearLayout) convertView.findViewById(R.id.lin_down);
	LinearLayout lin_city = (LinearLayout) convertView.findViewById(R.id.lin_city);
	LinearLayout lin_location = (LinearLayout) convertView.findViewById(R.id.lin_location);
	
	TextView txt_CandCategory = (TextView) convertView.findViewById(R.id.txt_CandCategory);
	txt_CandCategory.setText("Vehicles");

	// Only add-ons whose type equals "Bus", ignoring case, show the city and location pickers; all
	// other types hide them with GONE so they take no space.
	if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
		lin_city.setVisibility(View.VISIBLE);
		lin_location.setVisibility(View.VISIBLE);
	} else {
		lin_city.setVisibility(View.GONE);
		lin_location.setVisibility(View.GONE);
	}
	
	final AutoCompleteTextView auto_city = (AutoCompleteTextView) convertView.findViewById(R.id.auto_city);
	final AutoCompleteTextView auto_location = (AutoCompleteTextView) convertView.findViewById(R.id.auto_location);
	ImageView img_city = (ImageView) convertView.findViewById(R.id.img_city);
	ImageView img_location = (ImageView) convertView.findViewById(R.id.img_location);
	// The full city list is read from IksulaCityImpl and a new adapter is built on every bind of a
	// child row.
	IksulaCityImpl cityimpl = new IksulaCityImpl(_context); 
	List<IksulaCityData> list_city = cityimpl.getAll();
	CityAdapter myAdapter = new CityAdapter(_context,R.layout.city_view_row, list_city);
	
	auto_city.setAdapter(myAdapter);
	// Tapping the field or the icon beside it opens the full suggestion list without the user
	// having to type first.
	auto_city.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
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
	
	// Picking a city loads the locations for that city's place_id and swaps them into
	// auto_location; until a city is picked in a row, auto_location keeps whatever adapter it
	// already had, and none on a freshly inflated view.
	auto_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int pos,
	long id) {

	IksulaCityData city = (IksulaCityData) parent.getItemAtPosition(pos);

	// fill the location suggestions with the places of the chosen city
	List<IksulaLocationData> list_location = locationimpl.getcityvise(city.getPlace_id());
	LocationAdapter locationAdapter = new LocationAdapter(_context, R.layout.city_view_row, list_location);
	auto_location.setAdapter(locationAdapter);

	// Assumes each city_view_row item is a RelativeLayout whose first child is the label TextView;
	// changing that layout breaks these casts with a ClassCastException.
	RelativeLayout rl = (RelativeLayout) itemView;
	TextView tv = (TextView) rl.getChildAt(0);

	tv.setPadding(8, 0, 0, 0);
	// The field text is taken from the row's label rather than from the data object, so what is
	// stored later is the visible label text.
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
	
	auto_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int pos,
	long id) {

		// Same row-layout assumption as the city picker: the first child of the RelativeLayout
		// must be the label TextView.
		RelativeLayout rl = (RelativeLayout) itemView;
		TextView tv = (TextView) rl.getChildAt(0);

		tv.setPadding(8, 0, 0, 0);
		auto_location.setText(tv.getText().toString());
		}
		});
	
	final TextView txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
	TextView btn_add_to_cart = (TextView) convertView.findViewById(R.id.btn_add_to_cart);
	
	// Unit price, for example 500 shows "500 INR".
	txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost()+" INR");

	// A missing map entry is treated as quantity 0; otherwise the subtotal is quantity times cost,
	// for example 3 × 500 gives "1500 INR".
	if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=null)
	{
		txt_qty.setText(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())+"");
		int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
		txtSubTotal.setText((Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())*addon_cost)+" INR");
	}else{
		txtSubTotal.setText("0 INR");
		txt_qty.setText("0");
	}
	
	// Increment rule: a missing entry or a quantity of 0 becomes 1, and any quantity of 1 or more
	// goes up by one, so after this block the stored quantity is at least 1.
	linUp.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View v) {
		if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null)
		{
			if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())>=1)
			{
				int qty_set = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())+1;
				Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
			}else{
				Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 1);
			}
		}else{
			Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 1);
		}
		
		// Both branches report the change through MyAddToCartInfo with the add-on's PLU, type,
		// cost and title; they differ only in the quantity argument, 0 or 1.
		if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())==0){
			
			String name = _listDataHeader.get(groupPosition).getType();
			Constant constant = new Constant();
			constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_snow_park, "", ((AcSnowParkAddons)_context), Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),name,_listDataHeader.get(groupPosition).getAddon_cost() , 0,_listDataHeader.get(groupPosition).getTitle());
			
		}else{
			String name = _listDataHeader.get(groupPosition).getType();
			Constant constant = new Constant();
			constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_snow_park, "", ((AcSnowParkAddons)_context), Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),name,_listDataHeader.get(groupPosition).getAddon_cost() , 1,_listDataHeader.get(groupPosition).getTitle());
			
		}
		// The row's quantity and subtotal are refreshed from the map directly instead of rebinding
		// the list, and the activity is then told to update its bottom area.
		txt_qty.setText(String.valueOf(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()))+"" );
		int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
		txtSubTotal.setText((Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())*addon_cost)+" INR");
		
		((AcSnowParkAddons)_context).setValueBottom();
			}
				});
				
				// Decrement rule: a quantity above 1 goes down by one, while 1, 0 or a missing
				// entry is stored as 0, so quantities never go negative.
				linDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The quantity is captured before the change so the event logic below can tell
					// a real drop to zero from a press when the quantity was already zero.
					Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
					if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null)
					{
						if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())>1)
						{
							int qty_set = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())-1;
							Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
						}else
						{
						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 0);
							}
					}else{
						Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 0);
					}
					
					// Removal events: a drop from 1 or more to 0 reports quantity 0, a decrement
					// that stays above 0 reports 1, and a press at 0 or with no entry reports
					// nothing. For example, 2 goes to 1 and reports 1, and 1 goes to 0 and reports
					// 0.
					if(prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())==0){
						String name = _listDataHeader.get(groupPosition).getType();
						Constant constant = new Constant();
						constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_snow_park, "", ((AcSnowParkAddons)_context), Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),name,_listDataHeader.get(groupPosition).getAddon_cost() , 0,_listDataHeader.get(groupPosition).getTitle());
					}else if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=0){
						String name = _listDataHeader.get(groupPosition).getType();
						Constant constant = new Constant();
						constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_snow_park, "", ((AcSnowParkAddons)_context), Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),name,_listDataHeader.get(groupPosition).getAddon_cost() , 1,_listDataHeader.get(groupPosition).getTitle()); 
					}
					
					txt_qty.setText(String.valueOf(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()))+"" );
					int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
					txtSubTotal.setText((Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())*addon_cost)+" INR");
					
					((AcSnowParkAddons)_context).setValueBottom();
							}
						});

				// For Bus add-ons, both fields must be non-empty before the city and location are
				// stored per add-on id in the shared maps; otherwise a dialog is shown and nothing
				// is stored. The check is only for non-empty text, so typed text that matches no
				// suggestion is accepted.
				btn_add_to_cart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
							
							if(auto_city.getText().toString().length()>0 && auto_location.getText().toString().length()>0){
								Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city.getText().toString());
								Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location.getText().toString());
							((AcSnowParkAddons)_context).setValueBottom();
							}else{
								showDialogforpost(_context);
							}
							
								}else{
							((AcSnowParkAddons)_context).setValueBottom();
								}
							}
						});

				return convertView;
			}
		
	
    @Override
    public int getChildrenCount(int groupPosition) 
    {
        // Every group has exactly one child, the detail and stepper row built in getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) 
    {
    	return _listDataHeader.get(groupPosition);
    }
    

    @Override
    public int getGroupCount() 
    {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) 
    {
        // Group ids are positions, which matches hasStableIds returning false below.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) 
    {
        if (convertView == null) 
        {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.book_addons_list_group, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        ImageView img_start = (ImageView) convertView.findViewById(R.id.iconStart);
        TextView lblListHeaderDetail = (TextView) convertView.findViewById(R.id.lblListHeaderDetail);
        
        // Title and description are parsed as HTML, so markup in the data is rendered as
        // formatting rather than shown as text.
        lblListHeader.setText((Html.fromHtml(_listDataHeader.get(groupPosition).getTitle())));
        
        lblListHeaderDetail.setText((Html.fromHtml(_listDataHeader.get(groupPosition).getDescription())));
        
		String src = _listDataHeader.get(groupPosition).getImg_url();
		Log.v("imag_pat", src);
		// An empty URL skips the load and shows the placeholder.
		if(src.length()>0)
		{
			// Loads the image asynchronously into the row's icon using the shared cache options;
			// the listener callbacks are empty, so load failures leave the view as the loader left
			// it.
			imageLoader.displayImage(src,img_start, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {

				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,int current, int total) {
				}
			});
		} else {
			// Cancelling any pending load matters for recycled rows: otherwise an image requested
			// for an earlier group could arrive later and replace the placeholder.
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageResource(R.drawable.placeholder);
		}
		
        // The arrow points up while the group is open and down while it is closed, and it is set
        // on every bind so recycled headers stay correct.
        if (isExpanded) {
			img_arrow.setImageResource(R.drawable.booktickets_up);
		} else {
			img_arrow.setImageResource(R.drawable.booktickets_down);
		}
        return convertView;
    }

    @Override
    public boolean hasStableIds() 
    {
        // Ids are list positions, so they change if the header list is reordered.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
        return true;
    }
  
    
    /**
     * Shows a modal alert that can't be dismissed with back or an outside tap; Ok only closes it,
     * and the text already in the fields stays in place.
     */
    private void showDialogforpost(Context con) {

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
