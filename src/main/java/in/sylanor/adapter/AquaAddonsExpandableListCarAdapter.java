/*
 * Binds a list of add-ons to an ExpandableListView, with one group row per add-on and exactly one
 * child row under each. The group row shows the title and description (rendered as HTML) and an
 * image loaded asynchronously through Universal Image Loader. The child row holds a quantity
 * stepper, a subtotal and an add-to-cart button, plus city and location pickers for "Bus" add-ons
 * only. Quantities are kept in the shared static map Constant.hashMap_addons, keyed by add-on id,
 * and bus pickup choices are kept in Constant.hashMap_addons_bus_city and
 * Constant.hashMap_addons_bus_location. After each change the row refreshes and calls
 * setValueBottom on the context, which must therefore be an AquaBookAddonsActivity, because every
 * handler casts it.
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

import in.sylanor.adlabs.AquaBookAddonsActivity;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.util.Constant;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no quantity state of its own: every count shown or changed here is read from or written to
 * Constant.hashMap_addons, so other screens using that map see the same numbers.
 */
public class AquaAddonsExpandableListCarAdapter  extends BaseExpandableListAdapter {

    private Context _context;
    private List<IksulaAddonsData> _listDataHeader;
    /**
     * The process-wide loader singleton, shared with any other code that calls
     * ImageLoader.getInstance().
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Built once in the constructor and cached in memory and on disk; RGB_565 stores 2 bytes per
     * pixel instead of the 4 of ARGB_8888, which halves bitmap memory but drops transparency.
     */
    DisplayImageOptions options;

    public AquaAddonsExpandableListCarAdapter(Context context, List<IksulaAddonsData> listDataHeader,
                                              HashMap<String, List<String>> listChildData
                                              ) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // The loader must be initialised before the first displayImage call in getGroupView, so
        // this runs in the constructor.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Returns the same constant for every position; the child row takes all its data from the
     * group's add-on instead of from this value.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, childPosition is always 0, so every child gets id 0.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        // A recycled convertView may have shown another group before, so every text, visibility
        // and listener below is set again on each call rather than only on inflation.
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

        final LinearLayout lin_city = (LinearLayout) convertView
                .findViewById(R.id.lin_city);

        final LinearLayout lin_location = (LinearLayout) convertView
                .findViewById(R.id.lin_location);

        final TextView txt_CandCategory =(TextView) convertView
                .findViewById(R.id.txt_CandCategory);

        // The category label is fixed for every add-on in this adapter.
        txt_CandCategory.setText("Vehicles");

        // city and location pickers are only shown for bus addons
        if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus"))
        {
            lin_city.setVisibility(View.VISIBLE);
            lin_location.setVisibility(View.VISIBLE);
        }else{
            // GONE also removes the pickers' space, so non-bus rows are shorter and don't keep a
            // value typed for a bus row.
            lin_city.setVisibility(View.GONE);
            lin_location.setVisibility(View.GONE);
        }

        final AutoCompleteTextView auto_city = (AutoCompleteTextView) convertView
                .findViewById(R.id.auto_city);

        final AutoCompleteTextView auto_location = (AutoCompleteTextView) convertView
                .findViewById(R.id.auto_location);

        final ImageView img_city = (ImageView) convertView
                .findViewById(R.id.img_city);

        final ImageView img_location = (ImageView) convertView
                .findViewById(R.id.img_location);

        // Each bind queries the full city list again and builds a fresh adapter for the city
        // field.
        final IksulaCityImpl cityimpl = new IksulaCityImpl(_context);
        final List<IksulaCityData> list_city = cityimpl.getAll();
        CityAdapter myAdapter = new CityAdapter(_context,
                R.layout.city_view_row, list_city);

        auto_city.setAdapter(myAdapter);

        // Tapping either the field or its icon opens the whole suggestion list without the user
        // typing a prefix.
        auto_city.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                auto_city.showDropDown();
            }
        });

        img_city.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                auto_city.showDropDown();
            }
        });

        final IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);


        // Picking a city replaces the location field's adapter with only that city's locations,
        // looked up by the city's place id, so the location choices depend on the city chosen
        // first.
        auto_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                IksulaCityData city = (IksulaCityData) parent
                        .getItemAtPosition(pos);
                // load the locations of the chosen city
                List<IksulaLocationData> list_location = locationimpl.getcityvise(city.getPlace_id());

                LocationAdapter locationAdapter = new LocationAdapter(_context,
                        R.layout.city_view_row, list_location);
                auto_location.setAdapter(locationAdapter);
                // This assumes the root of city_view_row is a RelativeLayout whose first child is
                // the TextView; any other layout would throw ClassCastException. The padding is in
                // raw pixels, and the row's text becomes the field's value.
                RelativeLayout rl = (RelativeLayout) view;
                TextView tv = (TextView) rl.getChildAt(0);
                tv.setPadding(8, 0, 0, 0);
                auto_city.setText(tv.getText().toString());
            }
        });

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

        final TextView txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
        final TextView btn_add_to_cart = (TextView) convertView.findViewById(R.id.btn_add_to_cart);
        // The unit price is shown whatever the quantity; the subtotal below is the one that
        // changes.
        txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost() + " INR");

        // If a quantity is stored for this add-on, the row shows it and quantity × cost, for
        // example 3 × 250 gives "750 INR". With no entry it shows 0 and writes nothing to the map.
        if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {
            txt_qty.setText(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id() )+ "") ;
            txtSubTotal.setText(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id() )
                    * _listDataHeader.get(groupPosition).getAddon_cost() + " INR");
        } else {
            txtSubTotal.setText("0 INR");
            txt_qty.setText("0");
        }


        // Increment rule: a missing entry or a value below 1 becomes 1, and any value of 1 or more
        // goes up by one, for example 2 becomes 3.
        linUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {
                    if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) >= 1) {
                        int qty_set = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
                        qty_set = qty_set + 1;
                        Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
                    } else {
                        Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 1);
                    }
                }else{
                    Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(),1);
                }




                // Reports the step through MyAddToCartInfo with the position, the water-park brand
                // and add-ons funnel constants, the PLU, the type as the name, the unit cost, a
                // flag of 0 or 1 for whether the stored quantity is zero, and the title.
                if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())==0) {
                    String name = _listDataHeader.get(groupPosition).getType();

                    Constant constant = new Constant();
                    constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_water_park, "", (AquaBookAddonsActivity) _context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(),0,_listDataHeader.get(groupPosition).getTitle());
                }else{
                    String name = _listDataHeader.get(groupPosition).getType();

                    Constant constant = new Constant();
                    constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_water_park, "", (AquaBookAddonsActivity) _context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(),1,_listDataHeader.get(groupPosition).getTitle());
                }


                // Refreshes this row from the map, then has the activity recompute its bottom
                // summary from the same shared map.
                txt_qty.setText("" + String.valueOf(Constant.hashMap_addons
                        .get(_listDataHeader.get(groupPosition).get_id())));
                txtSubTotal.setText(Constant.hashMap_addons
                        .get(_listDataHeader.get(groupPosition).get_id() )
                        * _listDataHeader.get(groupPosition).getAddon_cost() + " INR");

                ((AquaBookAddonsActivity) _context)
                        .setValueBottom();

            }
        });

        // prev_qty is captured before the update so the report below can tell a drop to zero from
        // a decrement of a row that was already empty.
        linDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
                if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {
                    // Decrement rule: values above 1 go down by one, and 1, lower values or a
                    // missing entry all become 0, so the stored quantity never goes negative.
                    if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) > 1) {
                        int qty_set = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
                        qty_set = qty_set - 1;
                        Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
                    } else {
                        Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 0);
                    }
                }else{
                    Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(),0);
                }

                // A drop from 1 or more to 0 reports a removal with flag 0, for example 1 to 0. A
                // decrement that leaves a nonzero value reports flag 1, for example 3 to 2.
                // Pressing down on a row already at 0, or with no entry, sends no report.
                if(prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())==0) {
                    String name = _listDataHeader.get(groupPosition).getType();

                    Constant constant = new Constant();
                    constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_water_park, "", (AquaBookAddonsActivity) _context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(),0, _listDataHeader.get(groupPosition).getTitle());
                }else if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=0){
                    String name = _listDataHeader.get(groupPosition).getType();

                    Constant constant = new Constant();
                    constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_water_park, "", (AquaBookAddonsActivity) _context, Constant.ee_funnel_Addons, _listDataHeader.get(groupPosition).getPLU(), name, _listDataHeader.get(groupPosition).getAddon_cost(),1,_listDataHeader.get(groupPosition).getTitle());
                }


                // The same refresh as after an increment: row text first, then the activity's
                // summary.
                txt_qty.setText("" + String.valueOf(Constant.hashMap_addons
                        .get(_listDataHeader.get(groupPosition).get_id())));
                txtSubTotal.setText(Constant.hashMap_addons
                        .get(_listDataHeader.get(groupPosition).get_id() )
                        * _listDataHeader.get(groupPosition).getAddon_cost() + " INR");

                ((AquaBookAddonsActivity) _context)
                        .setValueBottom();

            }
        });


        // Quantities are already stored by the stepper, so this button only records pickup details
        // and refreshes the summary. For bus add-ons, both the city and location text must be
        // non-empty; otherwise nothing is stored and the dialog is shown. The check is on text
        // length, so any typed text is accepted, not only a picked suggestion.
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")) {
                    if (auto_city.getText().toString().length() > 0 && auto_location.getText().toString().length() > 0) {
                        Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city.getText().toString());
                        Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location.getText().toString());


                        ((AquaBookAddonsActivity) _context)
                                .setValueBottom();
                    } else {
                        showDialogforpost(_context);
                    }
                }else{


                    ((AquaBookAddonsActivity) _context)
                            .setValueBottom();

                }
            }
        });


        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Every add-on gets exactly one child, the stepper row, no matter how many entries
        // _listDataChild holds.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the add-on object itself, so callers of the list's group lookup get an
        // IksulaAddonsData.
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list does not keep row state across
        // changes to the add-on list.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Same recycling as for child rows: the image, texts and arrow are all set on every call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.book_addons_list_group_aqua,
                    null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        ImageView img_start = (ImageView) convertView.findViewById(R.id.iconStart);
        TextView lblListHeaderDetail = (TextView) convertView
                .findViewById(R.id.lblListHeaderDetail);
        // Title and description go through Html.fromHtml, so markup in the data shows as
        // formatting and entities are decoded.
        lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getTitle()));
        lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getDescription()));
        String src = _listDataHeader.get(groupPosition).getImg_url();
        Log.v("imag_pat",src);
        // A non-empty URL starts an asynchronous load into the icon, bound to that ImageView; the
        // listeners are empty, so nothing happens on start, failure, completion or progress.
        if(src.length()>0) {
            imageLoader.displayImage(src, img_start, options, new SimpleImageLoadingListener() {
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
            // An empty URL cancels any load still bound to this recycled ImageView, so an image
            // requested for an earlier group can't appear here later, and shows the placeholder.
            imageLoader.cancelDisplayTask(img_start);
            img_start.setImageResource(R.drawable.placeholder);
        }
        // The arrow shows up when the group is expanded and down when it is collapsed.
        if (isExpanded) {
            img_arrow.setImageResource(R.drawable.booktickets_up);
        } else {
            img_arrow.setImageResource(R.drawable.booktickets_down);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False matches ids that are plain positions, which change when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows count as selectable, so the list still delivers child clicks.
        return true;
    }

    /**
     * Shown when a bus add-on lacks a city or location. setCancelable(false) means back or an
     * outside tap won't close it, so Ok is the only way out.
     */
    private void showDialogforpost(Context con) {

        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setMessage("All fields are mandatory.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

}
