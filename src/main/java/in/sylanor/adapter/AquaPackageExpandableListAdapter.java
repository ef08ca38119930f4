/*
 * Builds the expandable package list: each group row shows one package from _listDataHeader with
 * its image, HTML title and description, and each group has a single child row holding the booking
 * controls. The child row reads and writes the static Constant.hashMap_package, which maps a
 * package id to its chosen quantity, so quantities outlive view recycling. For bus packages the
 * child row also fills city and location spinners from IksulaCityImpl and IksulaLocationImpl. A
 * quantity change on a bus package stores the current choices in Constant.hashMap_addons_bus_city
 * and hashMap_addons_bus_location. After every quantity change or cart tap, setValueBottom is told
 * whether this package's quantity is nonzero.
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
import in.sylanor.fragment.AquaFragmentPackage;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to show package list in expandable list in Package Fragment
 */
public class AquaPackageExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate layouts, build spinner adapters and the city and location lookups, and
     * passed on to setValueBottom.
     */
    private Context _context;
    /**
     * Group position indexes this list directly in every view and click handler, so a handler
     * built for a row reads whatever package sits at that position when it is clicked.
     */
    private List<IksulaPackageData> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Process-wide Universal Image Loader singleton; only the group image uses it.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /*construct*/
    public AquaPackageExpandableListAdapter(Context context, List<IksulaPackageData> listDataHeader,
                                            HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // init runs on the shared loader for every adapter built; the library keeps the first
        // configuration and ignores later calls.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Group images are cached in memory and on disk, rotated per EXIF data, and decoded as
        // RGB_565, which uses two bytes per pixel instead of four and has no alpha.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /*get child*/
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions; with one child per group this is 0, and hasStableIds reports
        // false.
        return childPosition;
    }

    /*get child view*/
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row keeps its old widgets, so everything below is rebound on each call:
        // visibilities, spinner adapters and all click and selection listeners are replaced for
        // the current group.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.package_list_item_aqua, null);
        }

        /*quantity of child view*/
        final TextView txt_qty = (TextView) convertView
                .findViewById(R.id.txt_qty);
        TextView txt_candRs = (TextView) convertView.findViewById(R.id.txt_candRs);

        LinearLayout linUp = (LinearLayout) convertView.findViewById(R.id.lin_up);


        LinearLayout linDown = (LinearLayout) convertView.findViewById(R.id.lin_down);

        final TextView txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
        final TextView btn_add_to_cart = (TextView) convertView.findViewById(R.id.btn_add_to_cart);


        final LinearLayout lin_city = (LinearLayout) convertView.findViewById(R.id.lin_city);
        final LinearLayout lin_location = (LinearLayout) convertView.findViewById(R.id.lin_location);

        // bus_exists is a numeric string; any value above zero marks a bus package and shows both
        // pickers. A non-numeric value makes parseInt throw NumberFormatException out of
        // getChildView.
        if (Integer.parseInt(_listDataHeader.get(groupPosition).
                getBus_exists()) > 0) {
            lin_city.setVisibility(View.VISIBLE);
            lin_location.setVisibility(View.VISIBLE);
        } else {
            lin_city.setVisibility(View.GONE);
            lin_location.setVisibility(View.GONE);
        }
        /*****Spinner**************/
        final Spinner auto_city1 = (Spinner) convertView.findViewById(R.id.auto_city1);
        final Spinner auto_location1 = (Spinner) convertView.findViewById(R.id.auto_location1);

        // The city spinner is filled from the no-argument getplacename list, the same for every
        // package.
        final IksulaCityImpl cityimpl = new IksulaCityImpl(_context);
        ArrayList<String> placename = cityimpl.getplacename();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context,
                R.layout.spinner_item, placename);

        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        auto_city1.setAdapter(dataAdapter);

        final IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);
        JSONObject jobject = new JSONObject();
        try {
            // The bus add-on detail must be JSON with a place_id, whose locations are looked up by
            // that id as a string. If it cannot be parsed or lacks place_id, the exception is only
            // printed, the location spinner gets no new adapter here, and both rows keep the
            // visibility set from bus_exists.
            jobject = new JSONObject(_listDataHeader.get(groupPosition).getBus_addon_detail());

            ArrayList<String> locationname = locationimpl.getplacename("" + jobject.getString("place_id"));

            // If the package's own place has locations, those are offered directly and the city
            // picker is hidden. Otherwise the city row follows the location row, so a bus package
            // can choose a city first.
            if (locationname.size() > 0) {

                lin_city.setVisibility(View.GONE);

                ArrayAdapter<String> location_dataAdapter = new ArrayAdapter<String>(_context,
                        R.layout.spinner_item, locationname);

                location_dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                auto_location1.setAdapter(location_dataAdapter);

            } else {
                lin_city.setVisibility(lin_location.getVisibility());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Picking a city looks up its IksulaCityData by the displayed name and reloads the
        // location spinner with the locations of the first match's place id; when no city matches,
        // the location list stays as it was.
        auto_city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                List<IksulaCityData> list_city = cityimpl.getcityname(auto_city1.getSelectedItem().toString());
                if (list_city.size() > 0) {
                    ArrayList<String> cityLocations = locationimpl.getplacename("" + list_city.get(0).getPlace_id());
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context,
                            R.layout.spinner_item, cityLocations);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                    auto_location1.setAdapter(dataAdapter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Unit price shown as the integer cost_p followed by INR.
        txt_candRs.setText(_listDataHeader.get(groupPosition).getCost_p() + " INR");
        // Quantity and subtotal come from the shared map keyed by package id; subtotal is quantity
        // times cost_p, so quantity 3 at cost_p 1200 shows 3600 INR. With no entry both read zero.
        if (Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) != null) {
            txt_qty.setText("" + String.valueOf(Constant.hashMap_package.get(
                    Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))));


            int cost_p = _listDataHeader.get(groupPosition).getCost_p();
            txtSubTotal.setText(Constant.hashMap_package.get(
                    Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) * cost_p + " INR");

        } else {
            txtSubTotal.setText("0 INR");
            txt_qty.setText("0");
        }

        // Created once per child view build and used only to call setValueBottom from the handlers
        // below.
        final AquaFragmentPackage fragmentPackage = new AquaFragmentPackage();
        linUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Increment: a stored quantity of 1 or more goes up by one (2 becomes 3); a
                // missing entry or one below 1 is set to 1, so the first tap yields 1.
                if (Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) != null) {

                    if (Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) >= 1) {

                        int qty_set = Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id())
                                + 1;
                        Constant.hashMap_package.put(_listDataHeader.get(groupPosition)
                                .get_id(), qty_set);
                    } else {
                        Constant.hashMap_package.put(_listDataHeader.get(groupPosition)
                                .get_id(), 1);
                    }
                } else {
                    Constant.hashMap_package.put(_listDataHeader.get(groupPosition)
                            .get_id(), 1);
                }


                // The text fields are refreshed from the map right after the update, so the row
                // shows the stored value rather than a local counter.
                txt_qty.setText("" + String.valueOf(Constant.hashMap_package.get(
                        Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))));


                int cost_p = _listDataHeader.get(groupPosition).getCost_p();
                txtSubTotal.setText(Constant.hashMap_package.get(
                        Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) * cost_p + " INR");

                if ((Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) == null)
                        || (Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(
                        groupPosition).get_id())) == 0)) {

                    fragmentPackage.setValueBottom(false, _context);
                } else {

                    fragmentPackage.setValueBottom(true, _context);
                    // For a bus package whose city and location selections are both non-empty, the
                    // choices are recorded under this package id. Clearing each map first keeps at
                    // most one entry: the last bus package changed with both pickers set. If
                    // either picker is empty, nothing is recorded and earlier entries stay.
                    if (Integer.parseInt(_listDataHeader.get(groupPosition).getBus_exists()) > 0) {
                        if (auto_city1.getSelectedItem() != null && auto_location1.getSelectedItem() != null
                                && auto_city1.getSelectedItem().toString().length() > 0 && auto_location1.getSelectedItem().toString().length() > 0) {
                            if (Constant.hashMap_addons_bus_city.size() > 0) {
                                Constant.hashMap_addons_bus_city.clear();
                                Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(),
                                        auto_city1.getSelectedItem().toString());
                            } else {
                                Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(),
                                        auto_city1.getSelectedItem().toString());
                            }
                            if (Constant.hashMap_addons_bus_location.size() > 0) {
                                Constant.hashMap_addons_bus_location.clear();
                                Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(),
                                        auto_location1.getSelectedItem().toString());
                            } else {
                                Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(),
                                        auto_location1.getSelectedItem().toString());
                            }
                        }
                    }
                }
            }
        });
        linDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) != null) {
                    // Decrement never goes below zero: above 1 it drops by one (3 becomes 2); 1, 0
                    // or a missing entry all become 0, so the entry exists afterwards.
                    if (Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) > 1) {
                        int qty_set = Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id())
                                - 1;
                        Constant.hashMap_package.put(_listDataHeader.get(groupPosition)
                                .get_id(), qty_set);
                    } else {
                        Constant.hashMap_package.put(_listDataHeader.get(groupPosition)
                                .get_id(), 0);
                    }
                } else {
                    Constant.hashMap_package.put(_listDataHeader.get(groupPosition)
                            .get_id(), 0);
                }

                txt_qty.setText("" + String.valueOf(Constant.hashMap_package.get(
                        Integer.valueOf(_listDataHeader.get(groupPosition).get_id()))));


                int cost_p = _listDataHeader.get(groupPosition).getCost_p();
                txtSubTotal.setText(Constant.hashMap_package.get(
                        Integer.valueOf(_listDataHeader.get(groupPosition).get_id())) * cost_p + " INR");

                // Reaching zero only reports false to setValueBottom; entries in the bus city and
                // location maps are left as they were.
                if ((Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) == null)
                        || (Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(
                        groupPosition).get_id())) == 0)) {

                    fragmentPackage.setValueBottom(false, _context);
                } else {

                    fragmentPackage.setValueBottom(true, _context);
                    // Same recording as in the increment handler, so lowering a quantity that
                    // stays nonzero also refreshes the stored bus choices.
                    if (Integer.parseInt(_listDataHeader.get(groupPosition).getBus_exists()) > 0) {
                        if (auto_city1.getSelectedItem() != null && auto_location1.getSelectedItem() != null
                                && auto_city1.getSelectedItem().toString().length() > 0 && auto_location1.getSelectedItem().toString().length() > 0) {
                            if (Constant.hashMap_addons_bus_city.size() > 0) {
                                Constant.hashMap_addons_bus_city.clear();
                                Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(),
                                        auto_city1.getSelectedItem().toString());
                            } else {
                                Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(),
                                        auto_city1.getSelectedItem().toString());
                            }
                            if (Constant.hashMap_addons_bus_location.size() > 0) {
                                Constant.hashMap_addons_bus_location.clear();
                                Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(),
                                        auto_location1.getSelectedItem().toString());
                            } else {
                                Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(),
                                        auto_location1.getSelectedItem().toString());
                            }
                        }
                    }
                }
            }
        });
        /*
        btn_add_to_cart*/
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart button changes no quantity or bus choice; it only reports whether this
                // package currently has a nonzero quantity.
                if ((Constant.hashMap_package.get(_listDataHeader.get(groupPosition).get_id()) == null)
                        || (Constant.hashMap_package.get(Integer.valueOf(_listDataHeader.get(
                        groupPosition).get_id())) == 0)) {

                    fragmentPackage.setValueBottom(false, _context);
                } else {

                    fragmentPackage.setValueBottom(true, _context);
                }

            }
        });
        return convertView;
    }

    /*get child count*/
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every package has exactly one child: the booking row built in getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the package object itself, not a title string.
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /*get group view adapter*/
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Recycled group rows are reused, so every field below is rebound, including the image.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.book_package_list_group_aqua, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        ImageView img_start = (ImageView) convertView.findViewById(R.id.iconStart);
        TextView lblListHeaderDetail = (TextView) convertView.findViewById(R.id.lblListHeaderDetail);

        // The image URL must not be null, since its length is read.
        String src = _listDataHeader.get(groupPosition).getImg_url();

        Log.v("imag_pat", src);

        // With an empty URL any pending load for this recycled ImageView is cancelled and the
        // image cleared, so a late download or the previous package's picture cannot show on this
        // row.
        if (src.length() > 0) {
            // The attached loading and progress listeners are empty, so this acts as a plain
            // displayImage call with the shared options.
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
                public void onProgressUpdate(String imageUri, View view, int current,
                                             int total) {

                }
            });

        } else {
            imageLoader.cancelDisplayTask(img_start);
            img_start.setImageDrawable(null);
        }

        // Title and description are treated as HTML through Html.fromHtml, so tags show as
        // formatting rather than as text.
        lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition)
                .getPackage_title()));

        lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition)
                .getPackage_des()));

        // The arrow points up when the group is open and down when it is closed.
        if (isExpanded) {
            img_arrow.setImageResource(R.drawable.booktickets_up);
        } else {
            img_arrow.setImageResource(R.drawable.booktickets_down);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift whenever the list changes, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so taps on the booking row reach the list as child clicks.
        return true;
    }

}
