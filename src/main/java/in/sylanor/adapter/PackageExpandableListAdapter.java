/*
 * Drives an expandable list of bookable packages: each group row shows one package's image, HTML
 * title and description, and an expand arrow, and each group has exactly one child row for
 * ordering it. The child row keeps the package's quantity in the shared static map
 * Constant.hashMap_package, keyed by the package id, and shows a subtotal of quantity times
 * cost_p. Packages with a bus add-on also show city and location spinners, and their selections
 * are written to Constant.hashMap_addons_bus_city and Constant.hashMap_addons_bus_location. Every
 * quantity change or add-to-cart tap passes whether the quantity is nonzero to
 * FragmentPackage.setValueBottom.
 */
package in.sylanor.adapter;

import android.content.Context;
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

import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.fragment.FragmentPackage;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Shared ImageLoader singleton used by getGroupView to load each package image into its row.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private Context _context;
    private List<IksulaPackageData> _listDataHeader; // header titles
    /**
     * Display options built once in the constructor and reused for every image load.
     */
    DisplayImageOptions options;
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Keeps the given lists by reference, so later changes to them show up on the next getView
     * pass. The image options cache both in memory and on disk and decode to RGB_565, which uses
     * two bytes per pixel and has no alpha channel.
     */
    public PackageExpandableListAdapter(Context context, List<IksulaPackageData> listDataHeader,
                                        HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // Create global configuration and initialize ImageLoader with this
        // configuration
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row keeps its old views, but every listener below is set again on each bind,
        // so its handlers always point at the current groupPosition.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.package_list_item, null);
        }
        final TextView txt_qty    =  (TextView) convertView.findViewById(R.id.txt_qty);
        final TextView txt_candRs    =  (TextView) convertView.findViewById(R.id.txt_candRs);
        LinearLayout linUp          =  (LinearLayout) convertView.findViewById(R.id.lin_up);
        LinearLayout linDown         =  (LinearLayout) convertView.findViewById(R.id.lin_down);
        final TextView txtSubTotal   =  (TextView) convertView.findViewById(R.id.SubTotal);
        TextView btn_add_to_cart    =  (TextView) convertView.findViewById(R.id.btn_add_to_cart);

        LinearLayout lin_city   = (LinearLayout) convertView.findViewById(R.id.lin_city);
        LinearLayout lin_location   = (LinearLayout) convertView.findViewById(R.id.lin_location);

        // bus_exists is parsed as an integer, so a non-numeric value throws NumberFormatException
        // here. Any value above 0 shows the city and location rows, and 0 or less hides both.
        if(Integer.parseInt(_listDataHeader.get(groupPosition).getBus_exists())>0){
            lin_city.setVisibility(View.VISIBLE);
            lin_location.setVisibility(View.VISIBLE);
        }else{
            lin_city.setVisibility(View.GONE);
            lin_location.setVisibility(View.GONE);
        }

        final Spinner auto_city1 = (Spinner) convertView.findViewById(R.id.auto_city1);
        final Spinner auto_location1 = (Spinner) convertView.findViewById(R.id.auto_location1);


        // A new city helper is made on each bind, and its place names fill the city spinner.
        final IksulaCityImpl cityimpl = new IksulaCityImpl(_context);
        ArrayList<String> placename =cityimpl.getplacename();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context, R.layout.spinner_item, placename);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        auto_city1.setAdapter(dataAdapter);
        final IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);

        // The package's bus add-on JSON names a place_id. If that place has locations, they fill
        // the location spinner and the city picker is hidden; otherwise the city row follows the
        // location row. Because this runs after the bus_exists check, it decides lin_city's final
        // visibility.
        JSONObject jobject= new JSONObject();
        try {
            jobject = new JSONObject(_listDataHeader.get(groupPosition).getBus_addon_detail());
            // place_id is read as a string. A missing key or bad JSON throws JSONException, which
            // is caught, so the visibility from the bus_exists check stands and the location
            // spinner gets no new adapter.
            ArrayList<String> locationname = locationimpl.getplacename(""+jobject.getString("place_id") );
            if(locationname.size()>0) {
                lin_city.setVisibility(View.GONE);
                ArrayAdapter<String> location_dataAdapter = new ArrayAdapter<String>(_context, R.layout.spinner_item, locationname);
                location_dataAdapter.setDropDownViewResource(R.layout.spinner_item);

                auto_location1.setAdapter(location_dataAdapter);
            }else{
                // Worked cases: with bus_exists 0, lin_location is GONE, so lin_city becomes GONE;
                // with bus_exists 2 and no locations, both rows stay visible.
                lin_city.setVisibility(lin_location.getVisibility());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Picking a city looks up that name and takes the place_id of the first match to refill
        // the location spinner. If no city matches, the location spinner keeps its previous
        // adapter.
        auto_city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                List<IksulaCityData> list_city =  cityimpl.getcityname(auto_city1.getSelectedItem().toString());
                if(list_city.size()>0){
                    ArrayList<String> cityLocations = locationimpl.getplacename(""+list_city.get(0).getPlace_id() );
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context, R.layout.spinner_item, cityLocations);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_item);

                    auto_location1.setAdapter(dataAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The unit price is shown as it is, with no quantity applied.
        txt_candRs.setText(_listDataHeader.get(groupPosition).getCost_p()+" INR");

        // A saved quantity sets both labels, e.g. quantity 3 with cost_p 500 shows "3" and "1500
        // INR". With no entry, both labels show zero and the map is left unchanged.
        if(Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id())!=null){
            txt_qty.setText(""+String.valueOf(Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))));
            int cost_p = _listDataHeader.get(groupPosition).getCost_p();
            txtSubTotal.setText((Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) * cost_p) +" INR");
        }else {
            txtSubTotal.setText("0 INR");
            txt_qty.setText("0");
        }

        // A new FragmentPackage is made per bind, and all three click handlers of this row report
        // to this same instance.
        final FragmentPackage fragmentPackage = new FragmentPackage();
        // Increment: a missing entry or a value below 1 becomes 1, and otherwise the value goes up
        // by one, e.g. 0 → 1 and 2 → 3. The labels are then refreshed from the map.
        linUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id())!=null) {
                    if (Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) >= 1) {
                        int qty_set = Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) + 1;
                        Constant.hashMap_package.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
                    } else {
                        Constant.hashMap_package.put(_listDataHeader.get(groupPosition).get_id(), 1);
                    }
                }else {

                    Constant.hashMap_package.put(_listDataHeader.get(groupPosition).get_id(), 1);
                }

                txt_qty.setText(""+String.valueOf(Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))));
                int cost_p = _listDataHeader.get(groupPosition).getCost_p();
                txtSubTotal.setText((Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) * cost_p) +" INR");

                // After an increment the quantity is at least 1, so this branch always passes
                // true.
                if(Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id())!=null&&Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))!=0) {
                    fragmentPackage.setValueBottom(true,_context);

                    // The bus choice is saved only when the package has a bus add-on and both
                    // spinners hold a non-empty selection. A hidden spinner with no adapter
                    // returns null here, so the choice is skipped.
                    if(Integer.parseInt(_listDataHeader.get(groupPosition).getBus_exists())>0
                            && auto_city1.getSelectedItem() != null
                            && auto_city1.getSelectedItem().toString().length()>0
                            && auto_location1.getSelectedItem() != null
                            && auto_location1.getSelectedItem().toString().length()>0) {
                        // Clearing before the put means each bus map holds at most one entry: the
                        // package whose quantity changed most recently. Both branches end in the
                        // same put.
                        if (Constant.hashMap_addons_bus_city.size() > 0) {
                            Constant.hashMap_addons_bus_city.clear();
                            Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city1.getSelectedItem().toString());
                        } else {
                            Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city1.getSelectedItem().toString());
                        }
                        if (Constant.hashMap_addons_bus_location.size() > 0) {
                            Constant.hashMap_addons_bus_location.clear();
                            Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location1.getSelectedItem().toString());
                        } else {
                            Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location1.getSelectedItem().toString());
                        }
                    }
                }else {
                    fragmentPackage.setValueBottom(false,_context);
                }
            }
        });

        // Decrement never goes below zero: a value above 1 drops by one, and 1, 0 or a missing
        // entry all become 0. For example, 1 → 0 then reports false.
        linDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id())!=null) {
                    if (Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) > 1) {
                        int qty_set = Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) - 1;
                        Constant.hashMap_package.put(_listDataHeader.get(groupPosition).get_id(), qty_set);
                    } else {
                        Constant.hashMap_package.put(_listDataHeader.get(groupPosition).get_id(), 0);
                    }
                }else {
                    Constant.hashMap_package.put(_listDataHeader.get(groupPosition).get_id(), 0);

                }
                txt_qty.setText(""+String.valueOf(Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))));


                int cost_p = _listDataHeader.get(groupPosition).getCost_p();
                txtSubTotal.setText((Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) * cost_p) +" INR");
                // A decrement that stays above zero, e.g. 3 → 2, still reports true and saves the
                // current bus selection again, like the increment does.
                if(Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id())!=null&&Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))!=0) {
                    fragmentPackage.setValueBottom(true,_context);

                    if(Integer.parseInt(_listDataHeader.get(groupPosition).getBus_exists())>0
                            && auto_city1.getSelectedItem() != null
                            && auto_city1.getSelectedItem().toString().length()>0
                            && auto_location1.getSelectedItem() != null
                            && auto_location1.getSelectedItem().toString().length()>0) {
                        if (Constant.hashMap_addons_bus_city.size() > 0) {
                            Constant.hashMap_addons_bus_city.clear();
                            Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city1.getSelectedItem().toString());
                        } else {
                            Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city1.getSelectedItem().toString());
                        }
                        if (Constant.hashMap_addons_bus_location.size() > 0) {
                            Constant.hashMap_addons_bus_location.clear();
                            Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location1.getSelectedItem().toString());
                        } else {
                            Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location1.getSelectedItem().toString());
                        }

                    }
                }else {
                    fragmentPackage.setValueBottom(false,_context);
                }
            }
        });
        // Add-to-cart does not change the quantity. It only reports again whether the current
        // quantity is nonzero.
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id())!=null&&Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))!=0) {
                    fragmentPackage.setValueBottom(true,_context);
                }else {
                    fragmentPackage.setValueBottom(false,_context);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the ordering row built in getChildView.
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
        // Group ids are positions, so they shift when the header list is reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.book_package_list_group, null);
        }
        TextView lblListHeader  = (TextView) convertView.findViewById(R.id.lblListHeader);
        final ImageView img_arrow     = (ImageView) convertView.findViewById(R.id.img_arrow);
        final ImageView img_start     = (ImageView) convertView.findViewById(R.id.iconStart);
        TextView lblListHeaderDetail  = (TextView) convertView.findViewById(R.id.lblListHeaderDetail);

        String src = _listDataHeader.get(groupPosition).getImg_url();
        // img_url must be non-null: both this log call and the length check below would throw
        // NullPointerException on null.
        Log.v("imag_pat", src);
        // An empty URL skips loading entirely; any pending load is cancelled and img_start is
        // cleared so a recycled row shows no earlier image.
        if(src.length()>0) {
            // All the listener callbacks are empty, so the loader just shows the image in
            // img_start with the shared options.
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
                    }
            );
        } else {
            imageLoader.cancelDisplayTask(img_start);
            img_start.setImageDrawable(null);
        }
        // Title and description are treated as HTML, so tags and entities in the package data are
        // rendered rather than shown as raw text.
        lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getPackage_title()));
        lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getPackage_des()));

        // The arrow shows up when the group is expanded and down when it is collapsed, and it is
        // reset on each bind because rows are recycled.
        if (isExpanded) {
            img_arrow.setImageResource(R.drawable.booktickets_up);
        }else{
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
}
