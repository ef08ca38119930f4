/*
 * An adapter for an expandable list of snow park add-ons. Each group row shows an add-on's HTML
 * title and description, an image loaded through Universal Image Loader, and an arrow for its
 * expanded state. Each group has one child row with a quantity stepper, a unit price, a subtotal
 * and, for "Bus" add-ons, city and location spinners. Quantities live in the static map
 * Constant.hashMap_addons, keyed by add-on id, and bus choices live in two other static maps, so
 * other screens see every change. After each change the host context is cast to AcSnowParkAddons
 * and its setValueBottom() is called, so the adapter must be built with that activity.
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

import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Group positions index straight into _listDataHeader, so that list must not change size while the
 * list view shows it unless the adapter is notified.
 */
public class AdSnowParkAddonsExpandableList extends BaseExpandableListAdapter {
    /**
     * A process-wide singleton, so the init call in the constructor affects every other user of
     * the loader.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private Context _context;
    private List<IksulaAddonsData> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    DisplayImageOptions options;

    /**
     * The context must be an AcSnowParkAddons activity, because the child-row listeners cast it to
     * call setValueBottom() and the analytics helpers. It must also be an activity context so the
     * validation dialog can show.
     */
    public AdSnowParkAddonsExpandableList(Context context, List<IksulaAddonsData> listDataHeader, HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Images are cached in memory and on disk. RGB_565 stores two bytes per pixel instead of
        // four, which halves bitmap memory at the cost of alpha.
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
        // Every group has one child, so this id is always 0; hasStableIds() is false, so the list
        // does not rely on it.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // A recycled row keeps its old listeners and adapters, so every spinner adapter, listener
        // and text below is set again on each bind to match the current groupPosition.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.book_addons_list_item, null);
        }

        final TextView txt_qty = (TextView) convertView.findViewById(R.id.txt_qty);
        final TextView txt_candRs = (TextView) convertView.findViewById(R.id.txt_candRs);

        final LinearLayout linUp = (LinearLayout) convertView.findViewById(R.id.lin_up);
        final LinearLayout linDown = (LinearLayout) convertView.findViewById(R.id.lin_down);

        final LinearLayout lin_city = (LinearLayout) convertView.findViewById(R.id.lin_city);
        final LinearLayout lin_location = (LinearLayout) convertView.findViewById(R.id.lin_location);

        TextView txt_CandCategory = (TextView) convertView.findViewById(R.id.txt_CandCategory);
        txt_CandCategory.setText("Tickets");

        // getType() must not be null here. Only "Bus" add-ons, compared without regard to case,
        // show the city and location rows.
        if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
            lin_city.setVisibility(View.VISIBLE);
            lin_location.setVisibility(View.VISIBLE);
        } else {
            lin_city.setVisibility(View.GONE);
            lin_location.setVisibility(View.GONE);
        }
        final Spinner auto_city1 = (Spinner) convertView.findViewById(R.id.auto_city1);
        final Spinner auto_location1 = (Spinner) convertView.findViewById(R.id.auto_location1);
        ImageView img_city = (ImageView)convertView.findViewById(R.id.img_city);
        ImageView img_location = (ImageView)convertView.findViewById(R.id.img_location);

        // getAll() runs before getplacename() on the same instance, and the names it returns fill
        // the city spinner. A new instance and adapter are built on every bind.
        final IksulaCityImpl cityimpl = new IksulaCityImpl(_context);
        cityimpl.getAll();
        ArrayList<String> placename = cityimpl.getplacename();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context,
                R.layout.spinner_item, placename);
        dataAdapter
                .setDropDownViewResource(R.layout.spinner_item);
        auto_city1.setAdapter(dataAdapter);

        // Picking a location reports an analytics event with the spinner position, the add-on's
        // PLU, the chosen location text, its type and its title. getSelectedItem() is read inside
        // the callback, so it reflects whichever adapter is current at that moment.
        auto_location1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                Constant constant = new Constant();
                constant.MyListItemSelected(position,Constant.ee_brand_snow_park,(AcSnowParkAddons) _context,Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),auto_location1.getSelectedItem().toString(),_listDataHeader.get(groupPosition).getType(),_listDataHeader.get(groupPosition).getTitle());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Locations are looked up by the add-on's own place_id, passed as a string. If any are
        // found, the city row is hidden and the location spinner is filled directly. Otherwise the
        // city row is shown and locations come from the city choice below. This runs after the Bus
        // check, so it decides lin_city's visibility for every type.
        final IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);
        ArrayList<String> locationname = locationimpl.getplacename(""+_listDataHeader.get(groupPosition).getPlace_id());
        if(locationname.size() > 0){
            lin_city.setVisibility(View.GONE);
            ArrayAdapter<String> location_dataAdapter = new ArrayAdapter<String>(_context,
                    R.layout.spinner_item, locationname);
            location_dataAdapter
                    .setDropDownViewResource(R.layout.spinner_item);
            auto_location1.setAdapter(location_dataAdapter);
        } else {
            lin_city.setVisibility(View.VISIBLE);
        }

        // Choosing a city looks up city records by the selected name, takes the first match's
        // place_id and refills the location spinner with that place's locations. When nothing
        // matches, the location spinner keeps its previous adapter.
        auto_city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                List<IksulaCityData> list_city = cityimpl.getcityname(auto_city1.getSelectedItem()
                        .toString());
                if (list_city.size() > 0) {
                    ArrayList<String> cityLocations = locationimpl.getplacename(""+list_city.get(0).getPlace_id());
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context,
                            R.layout.spinner_item, cityLocations);

                    dataAdapter
                            .setDropDownViewResource(R.layout.spinner_item);
                    auto_location1.setAdapter(dataAdapter);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // The unit cost is an int, shown as a whole number followed by " INR".
        txt_candRs.setText("" + _listDataHeader.get(groupPosition).getAddon_cost() + " INR");

        final TextView txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
        final TextView btn_add_to_cart = (TextView) convertView.findViewById(R.id.btn_add_to_cart);

        // The stored quantity for this add-on id drives both fields. For example, quantity 3 at a
        // cost of 450 shows "3" and "1350 INR". With no entry the row shows 0 and "0 INR", and
        // nothing is written to the map.
        if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {

            txt_qty.setText("" + String.valueOf(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())));
            int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
            txtSubTotal.setText((Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) * addon_cost) + " INR");
        } else {

            txtSubTotal.setText("0 INR");
            txt_qty.setText("0");
        }

        // Increment rule: a missing entry or a value below 1 becomes 1, and any value of at least
        // 1 rises by one. So absent→1, 0→1 and 2→3.
        linUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {
                    if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) >= 1) {
                        int qty_set = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) + 1;
                        Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);

                    } else {
                        Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 1);

                    }

                } else {

                    Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 1);
                }

                // Reports the add-to-cart analytics event with the PLU, the type used as the
                // product name, and the unit cost. The numeric argument before the type is 0 when
                // the stored quantity is zero and 1 otherwise.
                if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) == 0){
                    String name = _listDataHeader.get(groupPosition).getType();
                    Constant constant = new Constant();
                    constant.MyAddToCartInfo(groupPosition,Constant.ee_brand_snow_park,"",(AcSnowParkAddons) _context,Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),name,_listDataHeader.get(groupPosition).getAddon_cost(),0,_listDataHeader.get(groupPosition).getType());
                } else {
                    String name = _listDataHeader.get(groupPosition).getType();
                    Constant constant = new Constant();
                    constant.MyAddToCartInfo(groupPosition,Constant.ee_brand_snow_park,"",(AcSnowParkAddons) _context,Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),name,_listDataHeader.get(groupPosition).getAddon_cost(),1,_listDataHeader.get(groupPosition).getType());
                }

                // The labels are re-read from the shared map after the update, so they show
                // exactly what was stored.
                txt_qty.setText("" + String.valueOf(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())));
                int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();

                txtSubTotal.setText((Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) * addon_cost) + " INR");

                // For Bus add-ons both spinners need a non-null selection with non-empty text
                // before the choice is saved and the bottom summary refreshes; otherwise a dialog
                // appears. The quantity was already stored above, so it keeps its new value even
                // when the dialog is shown.
                if (_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")) {
                    if (auto_city1.getSelectedItem() != null && auto_location1.getSelectedItem() != null
                            && auto_city1.getSelectedItem().toString().length() > 0 && auto_location1.getSelectedItem().toString().length() > 0
                            ) {
                        // Clearing before putting means each bus map holds only the id of the
                        // add-on changed most recently, with that row's current city or location.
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

                        ((AcSnowParkAddons) AdSnowParkAddonsExpandableList.this._context).setValueBottom();
                    } else {
                        showDialogforpost(_context);
                    }
                } else {
                    ((AcSnowParkAddons) AdSnowParkAddonsExpandableList.this._context).setValueBottom();
                }

            }
        });

        // Decrement rule: values above 1 drop by one, while 1, 0 or a missing entry all become 0,
        // so the stored quantity never goes negative. prev_qty is read before the change so that a
        // drop to zero can be told apart from a value that was already zero.
        linDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Integer prev_qty = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id());
                if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) != null) {
                    if (Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) > 1) {

                        int qty_set = Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) - 1;
                        Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), qty_set);


                    } else {
                        Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 0);
                    }

                } else {

                    Constant.hashMap_addons.put(_listDataHeader.get(groupPosition).get_id(), 0);
                }

                // Removal event rule: a drop from at least 1 to 0 reports flag 0, a value that
                // stays non-zero reports flag 1, and a value that was already 0 or missing reports
                // nothing. Examples: 1→0 sends 0, 3→2 sends 1, and absent→0 sends none.
                if(prev_qty != null && prev_qty >= 1 && Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())==0)
                {
                    String name = _listDataHeader.get(groupPosition).getType();
                    Constant constant = new Constant();
                    constant.MyRemoveFromCartInfo(groupPosition,Constant.ee_brand_snow_park,"",(AcSnowParkAddons) _context,Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),name,_listDataHeader.get(groupPosition).getAddon_cost(),0,_listDataHeader.get(groupPosition).getType());
                } else if(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())!=0) {
                    String name = _listDataHeader.get(groupPosition).getType();
                    Constant constant = new Constant();
                    constant.MyRemoveFromCartInfo(groupPosition,Constant.ee_brand_snow_park,"",(AcSnowParkAddons) _context,Constant.ee_funnel_Addons,_listDataHeader.get(groupPosition).getPLU(),name,_listDataHeader.get(groupPosition).getAddon_cost(),1,_listDataHeader.get(groupPosition).getType());
                }

                // The labels refresh from the map in the same way as the increment handler, so a
                // stepper at 0 shows "0" and "0 INR".
                txt_qty.setText("" + String.valueOf(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())));
                int addon_cost = _listDataHeader.get(groupPosition).getAddon_cost();
                txtSubTotal.setText((Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) * addon_cost) + " INR");

                // The Bus validation, single-entry map updates and bottom refresh are the same as
                // in the increment handler, and they run after the quantity has already changed.
                if (_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")) {
                    if (auto_city1.getSelectedItem() != null && auto_location1.getSelectedItem() != null
                            && auto_city1.getSelectedItem().toString().length() > 0 && auto_location1.getSelectedItem().toString().length() > 0
                            ) {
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

                        ((AcSnowParkAddons) AdSnowParkAddonsExpandableList.this._context).setValueBottom();
                    } else {
                        showDialogforpost(_context);
                    }
                } else {
                    ((AcSnowParkAddons) AdSnowParkAddonsExpandableList.this._context).setValueBottom();
                }

            }
        });

        // The add-to-cart button never changes the quantity. It only re-checks the Bus selections,
        // records the city and location, and asks the activity to recompute its bottom summary.
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Non-bus add-ons skip validation and refresh the summary straight away.
                if (_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")) {
                    if (auto_city1.getSelectedItem() != null && auto_location1.getSelectedItem() != null
                            && auto_city1.getSelectedItem().toString().length() > 0 && auto_location1.getSelectedItem().toString().length() > 0
                            ) {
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

                        ((AcSnowParkAddons) AdSnowParkAddonsExpandableList.this._context).setValueBottom();
                    } else {
                        showDialogforpost(_context);
                    }
                } else {
                    ((AcSnowParkAddons) AdSnowParkAddonsExpandableList.this._context).setValueBottom();
                }

            }
        });

        // The same view is returned whether or not it was inflated here. ExpandableListView passes
        // it back as convertView for later binds.
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group, including one whose add-on has no bus fields, expands to exactly one editor
        // row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the add-on data object itself, not a copy, so changes made through it show in
        // later binds.
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions. They change meaning if the list is reordered, which is why
        // hasStableIds() returns false.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.book_addons_list_group, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

        ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        ImageView img_start = (ImageView) convertView.findViewById(R.id.iconStart);
        final TextView lblListHeaderDetail = (TextView) convertView.findViewById(R.id.lblListHeaderDetail);

        // Title and description are parsed as HTML, so markup in the data is rendered and not
        // shown as text. Both must be non-null.
        lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getTitle()));
        lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getDescription()));

        // img_url must be non-null, because it is both logged and measured. When it is empty no
        // load starts and the placeholder is shown, so a recycled row shows no stale image.
        String src = _listDataHeader.get(groupPosition).getImg_url();
        Log.v("imag_pat", src);
        if (src.length() > 0) {

            // All four listener callbacks are empty. The loader alone puts the bitmap into
            // img_start, using the cached options from the constructor.
            imageLoader.displayImage(src, img_start, options, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {

                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {

                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {

                }
            }, new ImageLoadingProgressListener()
            {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total)
                {

                }
            });
        } else {
            // Cancelling any pending task stops an earlier load for a recycled view from finishing
            // later and overwriting the placeholder.
            imageLoader.cancelDisplayTask(img_start);
            img_start.setImageResource(R.drawable.placeholder);
        }

        // The arrow is set on every bind because recycled group views carry the previous group's
        // arrow.
        if (isExpanded) {
            img_arrow.setImageResource(R.drawable.booktickets_up);
        } else {
            img_arrow.setImageResource(R.drawable.booktickets_down);

        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list view that ids may not identify the same item across data
        // changes, so it does not keep expansion or selection state by id.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so taps on the row itself still reach the list's child-click
        // handling alongside the inner buttons.
        return true;
    }

    /**
     * Shows the "All fields are mandatory." message when a Bus add-on lacks a city or location.
     * setCancelable(false) means back-press and outside taps do not close it, so the Ok button is
     * the only way out. A new dialog is built on each failed attempt.
     */
    private void showDialogforpost(Context con) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                con);
        builder.setMessage("All fields are mandatory.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
