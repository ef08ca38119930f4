/*
 * Backs an expandable booking list with one group per ticket header and exactly one child row per
 * group. Each group row shows the header's image, HTML title and description, and an arrow for its
 * open or closed state. The child row holds a nested list of that header's selected ticket details
 * and a subtotal built from the quantities in Constant.hashMap. Subtotals are written into
 * Constant.hashMap_total, keyed by header id, and are read back when the row is drawn and when the
 * add-to-cart button is pressed. The nested adapter calls recomputeSubtotal through IMethodCaller,
 * which refreshes the subtotal view kept in subTotalViews.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.fragment.FragmentTicket;
import in.sylanor.util.Constant;
import in.sylanor.util.IMethodCaller;
import in.sylanor.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * Implements IMethodCaller so that nested row adapters can ask for a group's subtotal to be
 * recomputed without holding a reference to the subtotal view.
 */
public class Book_ExpandableListAdapter extends BaseExpandableListAdapter implements IMethodCaller
{
    private Context _context;
    /**
     * Indexed by group position; each entry supplies the id used as the key into
     * Constant.hashMap_total and the term passed to getSelected.
     */
    private List<IksulaTicketData> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Overwritten on every getChildView call, so it holds the subtotal view of the last child row
     * bound, not of any particular group.
     */
    TextView txtSubTotal;
    // Subtotal view of each bound child row, keyed by group position.
    HashMap<Integer, TextView> subTotalViews = new HashMap<Integer, TextView>();
    String[] arrCategory = {"Adult", "Child", "Senior Citizen"};
    String[] arrSize = {"3", "2", "1"};
    String[] arrRs = {"100 INR", "200 INR", "300 INR"};
    /**
     * A process-wide singleton shared with the other adapters that call getInstance.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;

    public Book_ExpandableListAdapter(Context context, List<IksulaTicketData> listDataHeader, HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        // Gives the shared loader a default configuration built from this adapter's context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(_context));

        // Caches in memory and on disk, honours EXIF orientation, and decodes to RGB_565, which
        // uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
    }

    /**
     * Each group has one child, and that child is the whole nested list, so there is no real child
     * object to return.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds the single child row of a group: it loads the selected ticket details, recomputes the
     * subtotal, attaches a nested adapter, sizes the nested list and wires the add-to-cart button.
     * A recycled convertView is reused, but every lookup and the nested adapter are rebuilt on
     * every call.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.book_list_item, null);
        }

        // Registers this row's subtotal view under its group position so that recomputeSubtotal
        // can later update the right row.
        txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
        subTotalViews.put(groupPosition, txtSubTotal);
        TextView btn_add_to_cart = (TextView) convertView.findViewById(R.id.btn_add_to_cart);

        ListView listView = (ListView) convertView.findViewById(R.id.listView1);

        IksulaTicketDetailImpl bookdataimpl=new IksulaTicketDetailImpl(_context);
        // Fetches the ticket details for this header's term; the result becomes both the subtotal
        // source and the data of the nested list.
        final List<IksulaTicketDetailData> list_ticket = bookdataimpl.getSelected(_listDataHeader.get(groupPosition).getT_term());

        // Starts from zero on each bind, so the total is rebuilt from the current quantities
        // rather than added to a stored value.
        int total_price = 0;

        for(int i=0;i<list_ticket.size();i++)
        {
            // Only details with a quantity entry in Constant.hashMap count; a detail with no entry
            // adds nothing.
            if(Constant.hashMap.get(list_ticket.get(i).get_id()) != null)
            {
                int cost_p = list_ticket.get(i).getCost_p();

                // Quantity times unit cost. For example, a 100 cost with quantity 2 and a 50 cost
                // with quantity 1 give 100*2 + 50*1 = 250.
                total_price = total_price + (cost_p * Constant.hashMap.get(list_ticket.get(i).get_id()));

                // Stores the running total after each counted detail, so the map ends with the
                // full sum. If no detail has a quantity, nothing is written and any earlier value
                // is kept.
                Constant.hashMap_total.put(_listDataHeader.get(groupPosition).get_id(), total_price);
            }
        }

        Log.v("group", groupPosition + "");

        // Shows the stored subtotal with an INR suffix, or "0 INR" when this header has no entry
        // yet.
        if(Constant.hashMap_total.get(_listDataHeader.get(groupPosition).get_id()) != null)
            txtSubTotal.setText(String.valueOf(Constant.hashMap_total.get(_listDataHeader.get(groupPosition).get_id())) + " INR");
        else
            txtSubTotal.setText("0 INR");

        // Passing this adapter and the group position lets the nested list call recomputeSubtotal
        // when a quantity changes.
        listView.setAdapter(new BookCustomListAdapter(_context, list_ticket, _listDataHeader, this, groupPosition));

        // Runs after setAdapter, so it works on the rows of the adapter that was just attached.
        Util.setListViewHeightBasedOnChildren(listView);

        final FragmentTicket fragmentTicket = new FragmentTicket();
        // Passes true to setValueBottom only when this header's stored subtotal exists and is
        // non-zero; a missing or zero subtotal passes false.
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 if(Constant.hashMap_total.get(_listDataHeader.get(groupPosition).get_id()) != null)
                 {
                    if (!(Constant.hashMap_total.get(_listDataHeader.get(groupPosition).get_id()) == 0))
                        fragmentTicket.setValueBottom(true);
                    else
                        fragmentTicket.setValueBottom(false);
                 }
                 else
                    fragmentTicket.setValueBottom(false);
            }
        });

        return convertView;
    }

    /**
     * Always one, matching getChild: the nested ListView inside that one child shows the ticket
     * details.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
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
        return groupPosition;
    }

    /**
     * Builds a group header row, reusing convertView when one is given, and fills the image, HTML
     * title, HTML description and expand arrow.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
             View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.book_list_group, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        ImageView img_start = (ImageView) convertView.findViewById(R.id.iconStart);
        TextView lblListHeaderDetail = (TextView) convertView.findViewById(R.id.lblListHeaderDetail);

        // The URL is logged and then checked for length, so it must not be null.
        String src = _listDataHeader.get(groupPosition).getImg_url();

        Log.v("imag_pat", src);

        if(src.length()>0)
        {
            // Loads asynchronously into the icon view with the cached options; the listener
            // callbacks are empty, so they have no effect.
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
            // Cancels any pending load still bound to this recycled view, so that a late image
            // from another group cannot replace the placeholder.
            imageLoader.cancelDisplayTask(img_start);
            img_start.setImageResource(R.drawable.placeholder);
        }

        // Title and description are parsed as HTML, so markup in the data is rendered rather than
        // shown as text.
        lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getTitle()));

        lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getT_desc()));

        // The arrow image follows the expanded state that the list view passes in.
        if(isExpanded)
            img_arrow.setImageResource(R.drawable.booktickets_up);
        else
            img_arrow.setImageResource(R.drawable.booktickets_down);

        return convertView;
    }

    /**
     * False because ids are plain positions, which change whenever the header list changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called by the nested adapter after a quantity changes. It repeats getChildView's subtotal
     * calculation for t_id, updates the view registered for group_pos, and sets the bottom state
     * by the same non-zero rule as the add-to-cart button.
     */
    @Override
    public void recomputeSubtotal(int t_id, int group_pos) {

        final FragmentTicket fragmentTicket = new FragmentTicket();

        IksulaTicketDetailImpl bookdataimpl = new IksulaTicketDetailImpl(_context);
        List<IksulaTicketDetailData> list_ticket = bookdataimpl.getSelected(t_id);
        // The view must already have been registered by getChildView for this group position;
        // otherwise the lookup returns null.
        TextView txtSubTotal = subTotalViews.get(group_pos);

        int total_price = 0;

        for(int i=0;i<list_ticket.size();i++)
        {
            if(Constant.hashMap.get(list_ticket.get(i).get_id()) != null)
            {
                int cost_p = list_ticket.get(i).getCost_p();

                total_price = total_price + (cost_p * Constant.hashMap.get(list_ticket.get(i).get_id()));

                Constant.hashMap_total.put(_listDataHeader.get(group_pos).get_id(), total_price);
            }
        }

        // Reads back the value stored above; if no detail had a quantity, the earlier stored total
        // is shown unchanged.
        if(Constant.hashMap_total.get(_listDataHeader.get(group_pos).get_id()) != null)
            txtSubTotal.setText(String.valueOf(Constant.hashMap_total.get(_listDataHeader.get(group_pos).get_id())) + " INR");
        else
            txtSubTotal.setText("0 INR");

        if(Constant.hashMap_total.get(_listDataHeader.get(group_pos).get_id()) != null)
        {
            if (!(Constant.hashMap_total.get(_listDataHeader.get(group_pos).get_id()) == 0))
                fragmentTicket.setValueBottom(true);
            else
                fragmentTicket.setValueBottom(false);
        }
        else
            fragmentTicket.setValueBottom(false);
    }
}
