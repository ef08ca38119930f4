/*
 * Drives an expandable list of add-ons in which each group row shows one add-on's title,
 * description and image, and has exactly one child row for choosing a quantity. The child row
 * reads and writes quantities in the shared static map Constant.hashMap_addons, keyed by the
 * add-on's id, so counts survive row recycling and are visible to the rest of the app. For add-ons
 * of type "Bus", the child row also offers city and location spinners fed by IksulaCityImpl and
 * IksulaLocationImpl, and the chosen pair is stored in Constant.hashMap_addons_bus_city and
 * Constant.hashMap_addons_bus_location. After each accepted change the row calls setValueBottom()
 * on the hosting context, which must therefore be an AcSnowParkAddons activity, or the cast fails
 * at click time.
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

public class AdSnowParkAddonsList extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Index in this list is the group position, and the child row reads the same entry through
     * that position to get the id, type, cost and place id.
     */
    private List<IksulaAddonsData> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Process-wide singleton from Universal Image Loader, shared with other adapters that call
     * getInstance().
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    public AdSnowParkAddonsList(Context context,
                                List<IksulaAddonsData> listDataHeader,
                                HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        // Runs on every construction; the loader must be initialised before displayImage() is
        // called in getGroupView().
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Images are cached in memory and on disk, rotated per EXIF data, and decoded as RGB_565,
        // which uses 2 bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Returns the constant 1 for any position; getChildView() builds its row from the group's
     * entry in _listDataHeader, not from this object.
     */
    public Object getChild(int groupPosition, int childPosititon) {
        return 1;
    }

    /**
     * Ids are positions, which matches hasStableIds() returning false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds the single child row for a group. Because convertView may be a recycled row from
     * another group, every view's content, visibility, adapter and listener is set again here, and
     * the listeners capture this call's groupPosition.
     */
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.book_addons_list_item,
                    null);
        }

        final TextView txt_qty = (TextView) convertView
                .findViewById(R.id.txt_qty);

        final TextView txt_candRs = (TextView) convertView
                .findViewById(R.id.txt_candRs);

        final LinearLayout linUp = (LinearLayout) convertView
                .findViewById(R.id.lin_up);

        final LinearLayout linDown = (LinearLayout) convertView
                .findViewById(R.id.lin_down);


        final LinearLayout lin_city=(LinearLayout)convertView.findViewById(R.id.lin_city);
        final LinearLayout lin_location=(LinearLayout)convertView.findViewById(R.id.lin_location);
        final TextView txt_CandCategory =(TextView)convertView.findViewById(R.id.txt_CandCategory);



        // The label is fixed for every add-on, whatever its type.
        txt_CandCategory.setText("Tickets");

        // The type match ignores case, so "bus" and "BUS" also show the city and location rows.
        if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
            lin_city.setVisibility(View.VISIBLE);
            lin_location.setVisibility(View.VISIBLE);
        }
        else{
            lin_city.setVisibility(View.GONE);
            lin_location.setVisibility(View.GONE);
        }



        final Spinner auto_city1=(Spinner)convertView.findViewById(R.id.auto_city1);
        final Spinner auto_location1=(Spinner)convertView.findViewById(R.id.auto_location1);
        final ImageView img_city=(ImageView)convertView.findViewById(R.id.img_city);
        final ImageView img_location=(ImageView)convertView.findViewById(R.id.img_location);



        // A new lookup object is made on each bind. getAll() is called before getplacename(), and
        // the names returned fill the city spinner.
        final IksulaCityImpl cityimpl = new IksulaCityImpl(_context);

        cityimpl.getAll();
        ArrayList<String> placename=cityimpl.getplacename();


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(_context ,  R.layout.spinner_item, placename);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        auto_city1.setAdapter(dataAdapter);

        final IksulaLocationImpl locationimpl = new IksulaLocationImpl(_context);

        // The place id is turned into a string by concatenation before the location lookup.
        ArrayList<String> locationname=locationimpl.getplacename(""+this._listDataHeader.get(groupPosition).getPlace_id());
        // If the add-on's own place has locations, the city row is hidden and the location spinner
        // is filled at once; otherwise the city row is shown so the city listener can fill
        // locations. This runs after the Bus check, so its city-row visibility is the one that
        // takes effect, for Bus and non-Bus add-ons alike.
        if(locationname.size()>0){
            lin_city.setVisibility(View.GONE);
            ArrayAdapter<String> location_dataAdapter = new ArrayAdapter<>(_context ,  R.layout.spinner_item, locationname);
            location_dataAdapter.setDropDownViewResource(R.layout.spinner_item);

            auto_location1.setAdapter(location_dataAdapter);
        }
        else{
            lin_city.setVisibility(View.VISIBLE);

        }

        // Spinners fire onItemSelected for their first item once an adapter is set, so this may
        // also run without user input and replace the location list set above.
        auto_city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {

                // Looks up cities by the selected name and uses only the first match's place id.
                // With no match the location spinner keeps its previous adapter.
                List<IksulaCityData> list_city = cityimpl.getcityname(auto_city1.getSelectedItem().toString());
                if (list_city.size() > 0) {

                    ArrayList<String> cityLocations = locationimpl.getplacename("" + list_city.get(0).getPlace_id());

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(_context, R.layout.spinner_item, cityLocations);

                    dataAdapter.setDropDownViewResource(R.layout.spinner_item);

                    auto_location1.setAdapter(dataAdapter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });



        // Unit price, e.g. 250 shows as "250 INR".
        txt_candRs.setText(_listDataHeader.get(groupPosition).getAddon_cost()+" INR");
        final   TextView txtSubTotal = (TextView) convertView
                .findViewById(R.id.SubTotal);

        final   TextView btn_add_to_cart = (TextView) convertView
                .findViewById(R.id.btn_add_to_cart);

        // A missing entry means the add-on was never changed, so the row shows 0. With a stored
        // count of 3 and a cost of 250, the subtotal shows "750 INR".
        if (Constant.hashMap_addons.get(this._listDataHeader.get(groupPosition).get_id()) != null) {

            txt_qty.setText("" + String.valueOf(Constant.hashMap_addons.get(this._listDataHeader.get(groupPosition).get_id())));
            int addon_cost=this._listDataHeader.get(groupPosition).getAddon_cost();

            txtSubTotal.setText(((Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) * addon_cost) + " INR"));

        } else {

            txtSubTotal.setText("0 INR");
            txt_qty.setText("0");
        }


        // Increment: a missing or zero count becomes 1, otherwise the count rises by one, e.g. 2
        // becomes 3. The count and subtotal are updated before any Bus check, so they change even
        // when the dialog below is shown.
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
                txt_qty.setText("" + String.valueOf(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())));

                int addon_cost=_listDataHeader.get(groupPosition).getAddon_cost();
                txtSubTotal.setText(((Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) * addon_cost) + " INR"));

                // For Bus add-ons both spinners need a non-null selection with non-empty text.
                // Each bus map is cleared before the put when it has entries, so each map holds at
                // most one pair, for the add-on changed last.
                if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
                    if(auto_city1.getSelectedItem() != null && auto_location1.getSelectedItem() != null
                            && auto_city1.getSelectedItem().toString().length()>0 && auto_location1.getSelectedItem().toString().length()>0)
                    {
                        if(Constant.hashMap_addons_bus_city.size()>0){
                            Constant.hashMap_addons_bus_city.clear();
                            Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city1.getSelectedItem().toString());
                        }
                        else{
                            Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city1.getSelectedItem().toString());
                        }

                        if(Constant.hashMap_addons_bus_location.size()>0){
                            Constant.hashMap_addons_bus_location.clear();
                            Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location1.getSelectedItem().toString());
                        }
                        else{
                            Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location1.getSelectedItem().toString());
                        }


                        ((AcSnowParkAddons) _context).setValueBottom();
                    }
                    else{
                        // Shown when a Bus add-on lacks a city or location. setValueBottom() is
                        // then skipped, although the stored count has already changed.
                        showDialogforpost(_context);
                    }


                }
                else{
                    ((AcSnowParkAddons) _context).setValueBottom();
                }

            }
        });

        // Decrement: a count above 1 drops by one, while 1, 0 or a missing entry becomes 0, so the
        // count never goes negative, e.g. 1 becomes 0 and 0 stays 0.
        linDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
                txt_qty.setText("" + String.valueOf(Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id())));

                int addon_cost=_listDataHeader.get(groupPosition).getAddon_cost();
                txtSubTotal.setText(((Constant.hashMap_addons.get(_listDataHeader.get(groupPosition).get_id()) * addon_cost) + " INR"));


                // Same Bus check as the increment handler, run after the count and subtotal have
                // been updated.
                if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
                    if(auto_city1.getSelectedItem() != null && auto_location1.getSelectedItem() != null
                            && auto_city1.getSelectedItem().toString().length()>0 && auto_location1.getSelectedItem().toString().length()>0)
                    {
                        if(Constant.hashMap_addons_bus_city.size()>0){
                            Constant.hashMap_addons_bus_city.clear();
                            Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city1.getSelectedItem().toString());
                        }
                        else{
                            Constant.hashMap_addons_bus_city.put(_listDataHeader.get(groupPosition).get_id(), auto_city1.getSelectedItem().toString());
                        }

                        if(Constant.hashMap_addons_bus_location.size()>0){
                            Constant.hashMap_addons_bus_location.clear();
                            Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location1.getSelectedItem().toString());
                        }
                        else{
                            Constant.hashMap_addons_bus_location.put(_listDataHeader.get(groupPosition).get_id(), auto_location1.getSelectedItem().toString());
                        }


                        ((AcSnowParkAddons) _context).setValueBottom();
                    }
                    else{
                        showDialogforpost(_context);
                    }


                }
                else{
                    ((AcSnowParkAddons) _context).setValueBottom();
                }



            }
        });

        // Leaves the quantity unchanged; it only records the Bus choice when both spinners are set
        // and then calls setValueBottom(), or shows the dialog when one is missing.
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(_listDataHeader.get(groupPosition).getType().equalsIgnoreCase("Bus")){
                    if(auto_city1.getSelectedItem() != null && auto_location1.getSelectedItem() != null
                            && auto_city1.getSelectedItem().toString().length()>0 && auto_location1.getSelectedItem().toString().length()>0) {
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


                       ((AcSnowParkAddons) _context).setValueBottom();
                    }else{
                        showDialogforpost(_context);
                    }
                }
                else{
                    ((AcSnowParkAddons) _context).setValueBottom();
                }

            }
        });



        return convertView;
    }

    /**
     * Each group has exactly one child, the quantity row.
     */
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * Returns the add-on data itself, unlike getChild().
     */
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    /**
     * An empty list gives no groups and no child rows.
     */
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Builds the header row for a group from its add-on's title, description and image URL, and
     * sets the arrow to match the expanded state.
     */
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.book_addons_list_group,
                    null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);


        ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        ImageView img_start = (ImageView) convertView
                .findViewById(R.id.iconStart);

        TextView lblListHeaderDetail = (TextView) convertView
                .findViewById(R.id.lblListHeaderDetail);



        // Title and description are parsed as HTML, so markup in the data is rendered, not shown
        // as text.
        lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition)
                .getTitle()));


        lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition)
                .getDescription()));

        String src = _listDataHeader.get(groupPosition).getImg_url();
        Log.v("imag_pat", src);

        // An empty URL skips loading and shows the placeholder. A null URL throws at length().
        if (src.length() > 0) {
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
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {

                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view,
                                                     int current, int total) {

                        }
                    });

        } else {
            // A recycled header may still have a pending load from its earlier group. Cancelling
            // it stops that image from replacing the placeholder later.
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

    /**
     * Ids are positions, not ids tied to the data, so they change whenever the list changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }




    /**
     * Shows a modal notice that cannot be dismissed with the back key; only the Ok button closes
     * it. The caller passes _context, which must be an activity for the dialog to show.
     */
    private void showDialogforpost(Context con) {

        AlertDialog.Builder builder = new AlertDialog.Builder(con);

        builder.setMessage("All fields are mandatory.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {


                                dialog.cancel();

                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();


    }
}
