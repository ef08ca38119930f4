/*
 * Binds a list of snow park add-ons to an expandable list: each group row shows an add-on's title,
 * HTML description and image, and its single child row holds quantity up/down controls, price,
 * subtotal and, for "Bus" add-ons, city and location pickers. Quantities are kept in the static
 * Constant.hashMap_addons keyed by add-on id, so rows read them when bound and write them on each
 * click. Bus city and location go into two other static maps on add-to-cart. Every change reports
 * a cart event through Constant and calls setValueBottom on the context, which must be an
 * AcSnowParkAddons or the casts throw ClassCastException.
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

public class AdSnowParkAddonsBrunchList extends BaseExpandableListAdapter{
	
	/**
	 * Shared Universal Image Loader singleton; it is initialised with a default configuration in
	 * the constructor before any group row loads an image.
	 */
	ImageLoader imageLoader=ImageLoader.getInstance();
	private Context _context;
    private List<IksulaAddonsData> _listDataHeader; 
    private HashMap<String, List<String>> _listDataChild;
    DisplayImageOptions options;
    
    public AdSnowParkAddonsBrunchList(Context context, List<IksulaAddonsData> listDataHeader,
            HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // init Universal Image Loader
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Images are cached in memory and on disk and rotated by their EXIF data; RGB_565 stores 2
        // bytes per pixel instead of 4, halving bitmap memory at the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
    public View getChildView(final int groupPosition,  int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
    	
		// Recycled rows keep the old views, so every text, visibility and listener below is set
		// again on each call; skipping any of them would leave values from another group on
		// screen.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.book_addons_list_item, null);
		}
		TextView  txt_qty = (TextView) convertView.findViewById(R.id.txt_qty);
		TextView txt_candRs = (TextView) convertView.findViewById(R.id.txt_candRs);
		LinearLayout linUp = (LinearLayout) convertView.findViewById(R.id.lin_up);
		LinearLayout linDown = (LinearLayout) convertView.findViewById(R.id.lin_down);
		LinearLayout lin_city = (LinearLayout) convertView.findViewById(R.id.lin_city);
		LinearLayout lin_location = (LinearLayout) convertView.findViewById(R.id.lin_location);
		
		TextView txt_CandCategory = (TextView) convertView.findViewById(R.id.txt_CandCategory);
		txt_CandCategory.setText("Addons");
		
		// Only add-ons whose type matches "Bus" in any letter case show the city and location
		// pickers, and add-to-cart checks the same type before requiring them.
		if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
			lin_city.setVisibility(View.VISIBLE);
			lin_location.setVisibility(View.VISIBLE);
		}else{
			lin_city.setVisibility(View.GONE);
			lin_location.setVisibility(View.GONE);
		}
		
		final AutoCompleteTextView auto_city = (AutoCompleteTextView) convertView.findViewById(R.id.auto_city);
		final AutoCompleteTextView auto_location = (AutoCompleteTextView) convertView.findViewById(R.id.auto_location);
		ImageView img_city = (ImageView) convertView.findViewById(R.id.img_city);
		ImageView img_location = (ImageView) convertView.findViewById(R.id.img_location);
		
		// Cities are reloaded from IksulaCityImpl each time the child row is bound; the location
		// field gets no adapter until a city is picked.
		IksulaCityImpl cityimpl = new IksulaCityImpl(_context);
		List<IksulaCityData> list_city = cityimpl.getAll();
        CityAdapter myAdapter = new CityAdapter(_context, R.layout.city_view_row, list_city);
		auto_city.setAdapter(myAdapter);
		
		// Tapping the field or its icon opens the whole drop-down without typing a filter first.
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
		// Picking a city loads that city's locations by place id and swaps them into the location
		// field, then copies the row's label into the city field. This relies on each drop-down
		// row having a RelativeLayout root whose first child is a TextView; setPadding values are
		// pixels.
		auto_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				                IksulaCityData city = (IksulaCityData) parent.getItemAtPosition(pos);
								List<IksulaLocationData> list_location = locationimpl.getcityvise(city.getPlace_id());
				                LocationAdapter locationAdapter = new LocationAdapter(AdSnowParkAddonsBrunchList.this._context, R.layout.city_view_row, list_location);
				                auto_location.setAdapter(locationAdapter);
				                RelativeLayout rl = (RelativeLayout)view;
				                TextView tv = (TextView)rl.getChildAt(0);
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
		
        // Same label copy as the city picker, but no further list depends on the chosen location.
        auto_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				                RelativeLayout rl = (RelativeLayout)view;
				                TextView tv = (TextView)rl.getChildAt(0);
			                    tv.setPadding(8, 0, 0, 0);
			                     auto_location.setText(tv.getText().toString());
			}
		});
		
		TextView txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
		TextView btn_add_to_cart = (TextView) convertView.findViewById(R.id.btn_add_to_cart);
		txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost()+" INR");
		
		// Shows the stored quantity and quantity times unit cost; for example cost 250 and stored
		// quantity 3 give "3" and "750 INR". An id not yet in the map shows 0 and "0 INR".
		if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {
			
			txt_qty.setText(Constant.hashMap_addons.get(_listDataHeader
					.get(groupPosition).get_id()) + "");
			int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
			txtSubTotal.setText((addon_cost * Constant.hashMap_addons
					.get(_listDataHeader.get(groupPosition).get_id()))
					+ " INR");

		}else{
			txtSubTotal.setText("0 INR");
    		txt_qty.setText("0");
		}
		
		
        // Raises the quantity: a stored value of at least 1 is incremented (2 becomes 3), while an
        // absent or zero entry becomes 1.
        linUp.setOnClickListener(new OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				int qty_set;
				

				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != null) {

					if (Constant.hashMap_addons.get(
							_listDataHeader.get(groupPosition).get_id())
							.intValue() >= 1) {
						qty_set = Constant.hashMap_addons.get(_listDataHeader
								.get(groupPosition).get_id()) + 1;

						Constant.hashMap_addons.put(_listDataHeader
								.get(groupPosition).get_id(), qty_set);
					} else {
						qty_set = 1;
						Constant.hashMap_addons.put(_listDataHeader
								.get(groupPosition).get_id(), qty_set);
					}

				} else {
					qty_set = 1;
					Constant.hashMap_addons.put(_listDataHeader
							.get(groupPosition).get_id(), qty_set);
				}

				// Each up click reports one add-to-cart event with the snow park brand, add-ons
				// funnel, the add-on's PLU, its type as the name and its cost.
				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()).intValue() == 0) {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(groupPosition,
							Constant.ee_brand_snow_park, "",
							(AcSnowParkAddons) _context,
							Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(),
							name,
							_listDataHeader.get(groupPosition)
									.getAddon_cost(), 0, _listDataHeader.get(groupPosition)
									.getType());
				} else {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(groupPosition,
							Constant.ee_brand_snow_park, "",
							(AcSnowParkAddons) _context,
							Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(),
							name,
							_listDataHeader.get(groupPosition)
									.getAddon_cost(), 1, _listDataHeader.get(groupPosition)
									.getType());
				}

				// Updates quantity and subtotal in place rather than refreshing the list, then
				// lets the host activity update through setValueBottom.
				txt_qty.setText(+Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id()) + "");
				int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
				txtSubTotal.setText((addon_cost * Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id()))
						+ " INR");
				
				((AcSnowParkAddons) _context).setValueBottom();
				
			}
		});
        
        linDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int qty_set;
				// Read before the map changes so the removal event below can tell whether this
				// click took the quantity from at least 1 down to 0.
				Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
				
				if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()) != null) {

					// Lowers the quantity: above 1 it is decremented (3 becomes 2); at 1, 0 or
					// absent it is stored as 0, so an absent id gains an entry of 0.
					if (Constant.hashMap_addons.get(
							_listDataHeader.get(groupPosition).get_id())
							.intValue() > 1) {
						qty_set = Constant.hashMap_addons.get(_listDataHeader
								.get(groupPosition).get_id()) - 1;
						Constant.hashMap_addons.put(_listDataHeader
								.get(groupPosition).get_id(), qty_set);
					} else {
						qty_set = 0;
						Constant.hashMap_addons.put(_listDataHeader
								.get(groupPosition).get_id(), qty_set);
					}

				} else {
					qty_set = 0;
					Constant.hashMap_addons.put(_listDataHeader
							.get(groupPosition).get_id(), qty_set);
				}
				
				// Removal events: 1 to 0 reports with 0 in the quantity slot, 3 to 2 reports with
				// 1, and a click at 0 or on an absent entry reports nothing.
				if (prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()).intValue() == 0) {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyRemoveFromCartInfo(groupPosition,
							Constant.ee_brand_snow_park, "",
							(AcSnowParkAddons) _context,
							Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(),
							name,
							_listDataHeader.get(groupPosition)
									.getAddon_cost(), 0, _listDataHeader.get(groupPosition)
									.getType());
				} else if (Constant.hashMap_addons.get(_listDataHeader.get(
						groupPosition).get_id()).intValue() != 0) {
					String name = _listDataHeader.get(groupPosition).getType();
					Constant constant = new Constant();
					constant.MyRemoveFromCartInfo(groupPosition,
							Constant.ee_brand_snow_park, "",
							(AcSnowParkAddons) _context,
							Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(),
							name,
							_listDataHeader.get(groupPosition)
									.getAddon_cost(), 1, _listDataHeader.get(groupPosition)
									.getType());
				}

				txt_qty.setText(+Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id()) + "");
				int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
				txtSubTotal.setText((addon_cost * Constant.hashMap_addons
						.get(_listDataHeader.get(groupPosition).get_id()))
						+ " INR");
				
				((AcSnowParkAddons) _context).setValueBottom();
			}
		});
        
        // For bus add-ons both fields must hold text; the typed text is stored per add-on id
        // without checking it against the lists, otherwise a dialog asks for all fields. Other
        // add-ons only notify the host.
        btn_add_to_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_listDataHeader.get(groupPosition)
						.getType().equalsIgnoreCase("Bus")) {

					if (auto_city.getText().toString().length() > 0
							&& auto_location.getText().toString().length() > 0) {
						Constant.hashMap_addons_bus_city.put(
								_listDataHeader.get(groupPosition).get_id(),
								auto_city.getText().toString());
						Constant.hashMap_addons_bus_location.put(
								_listDataHeader.get(groupPosition).get_id(),
								auto_location.getText().toString());

						((AcSnowParkAddons) _context).setValueBottom();

					} else {
						showDialogforpost(_context);
					}
				}else{
					((AcSnowParkAddons) _context).setValueBottom();
				}

			}
		});
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
    	// Every group has exactly one child, the controls row built in getChildView.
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
        // Ids are plain positions, which matches hasStableIds returning false.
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
        ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        
        ImageView img_start=(ImageView) convertView.findViewById(R.id.iconStart);
        
        TextView lblListHeaderDetail = (TextView) convertView
                .findViewById(R.id.lblListHeaderDetail);
        
        // Title and description are parsed as HTML, so markup in the data is rendered rather than
        // shown as text.
        lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getTitle()));
        lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getDescription()));
        
    	String src=_listDataHeader.get(groupPosition).getImg_url();
        Log.v("imag_pat", src);
        // With an empty URL any pending load for this recycled ImageView is cancelled first, so an
        // image requested for an earlier group cannot land after the placeholder is set. The
        // loading and progress listeners passed below do nothing.
        if (src.length()>0){
		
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
            imageLoader.cancelDisplayTask(img_start);
            img_start.setImageResource(R.drawable.placeholder);
        }
        
        // The arrow shows the expanded or collapsed state and is reset on every bind because the
        // view is recycled.
        if(isExpanded){
        	img_arrow.setImageResource(R.drawable.booktickets_up);
        }else{
        	img_arrow.setImageResource(R.drawable.booktickets_down);
        }
        return convertView;
    }
    
    
    /**
     * False because ids are positions that change if the add-on list changes.
     */
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the controls row can respond to the list as well as to its
        // own buttons.
        return true;
    }
    //Dialog box
	private void showDialogforpost(Context con) {
		 
        // The dialog cannot be dismissed by back or by tapping outside; only Ok closes it, and the
        // fields keep their text.
        AlertDialog.Builder builder=new AlertDialog.Builder(con);
        builder.setMessage("All fields are mandatory.")
        .setCancelable(false)
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
				 dialog.cancel();				
			}
		});

              AlertDialog alert=builder.create();
              alert.show();

	}



}
