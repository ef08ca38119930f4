/*
 * Adapts a list of ticket groups into an expandable list in which each group has exactly one
 * child: a nested ListView of that group's ticket types. Group rows show an HTML title and
 * description, an image loaded through Universal Image Loader (or a placeholder), and an up or
 * down arrow. Child rows load the group's selected ticket details and sum quantity times price.
 * Quantities come from the shared Constant.hashMap, keyed by ticket id, and each group's sum is
 * stored in Constant.hashMap_total, keyed by group id. The nested AdSnowParkListAdapter gets this
 * adapter as its IMethodCaller and calls recomputeSubtotal after every quantity change.
 */
package in.sylanor.adlabs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import in.sylanor.fragment.FrSnowParkTicket;
import in.sylanor.util.Constant;
import in.sylanor.util.IMethodCaller;
import in.sylanor.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * Implements IMethodCaller so that rows of the nested list can ask this adapter to recompute a
 * group total.
 */
public class AdSnowParkExpandableList extends BaseExpandableListAdapter implements IMethodCaller{
	TextView txtSubTotal;
	String arrCategory[] = { "Adult", "Child", "Senior Citizen" };
	String arrSize[] = { "3", "2", "1" };
	String arrRs[] = { "100 INR", "200 INR", "300 INR" };
	/**
	 * Process-wide loader singleton; it is initialised in the constructor before getGroupView uses
	 * it.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Context _context;
	private List<IksulaTicketData> _listDataHeader;
	private HashMap<String, List<String>> _listDataChild;
	DisplayImageOptions options;
	public AdSnowParkExpandableList(Context context,
			List<IksulaTicketData> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		 // Images are cached in memory and on disk and honour EXIF orientation; RGB_565 stores 2
		 // bytes per pixel instead of the 4 that ARGB_8888 uses.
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
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Inflate only when there is no recycled row to reuse.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_list_item, null);
		}
		txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
		TextView btn_add_to_cart = (TextView) convertView.findViewById(R.id.btn_add_to_cart);
		final ListView listView = (ListView) convertView
				.findViewById(R.id.listView1);

		// Ticket details are fetched again on every bind, filtered by the group's term.
		IksulaTicketDetailImpl bookdataimpl = new IksulaTicketDetailImpl(_context);
		List<IksulaTicketDetailData> list_ticket = bookdataimpl.getSelected(_listDataHeader.get(groupPosition).getT_term());
		// Sum quantity times price of the selected tickets for this group
		int total_price=0;
		// Example: tickets with quantities 2 and 1 priced 100 and 50 give 2*100 + 1*50 = 250;
		// tickets with no entry in the map add nothing.
		for (int i = 0; i <list_ticket.size(); i++) {
			if(Constant.hashMap.get(list_ticket.get(i).get_id())!=null) {
				int cost_p = list_ticket.get(i).getCost_p();
				total_price+=(Constant.hashMap.get(list_ticket.get(i).get_id())*cost_p);
// Written after each counted ticket, so the last write holds the full sum; if no ticket has a
// quantity, the group's previous entry is left unchanged.
Constant.hashMap_total.put(_listDataHeader.get(groupPosition).get_id(),total_price);
			}
		}
		Log.v("group",""+groupPosition);
		// The group position is passed along so that row clicks recompute the total for this
		// group.
		AdSnowParkListAdapter list_adapter = new AdSnowParkListAdapter(this._context,list_ticket,_listDataHeader,AdSnowParkExpandableList.this,groupPosition);
		listView.setAdapter(list_adapter);
		Util.setListViewHeightBasedOnChildren(listView);
		final FrSnowParkTicket fragmentTicket= new FrSnowParkTicket();
		btn_add_to_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bottom flag is true only when this group's stored total exists and is
				// nonzero.
				if(Constant.hashMap_total.get(_listDataHeader.get(groupPosition).get_id())!=null && Constant.hashMap_total.get(_listDataHeader.get(groupPosition).get_id())!=0) {
					fragmentTicket.setValueBottom(true);
				}
				else
				{
					fragmentTicket.setValueBottom(false);
				}
			}
		});
txtSubTotal.setText("");
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has one child row, which holds the nested list of every ticket type.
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_list_group, null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView img_arrow = (ImageView) convertView
				.findViewById(R.id.img_arrow);
		ImageView img_start = (ImageView) convertView
				.findViewById(R.id.iconStart);
		TextView lblListHeaderDetail=(TextView) convertView.findViewById(R.id.lblListHeaderDetail);

		// getImg_url must not be null, because it is logged and its length is read.
		String src= _listDataHeader.get(groupPosition).getImg_url();
		Log.v("imag_pat",src);
		// An empty image URL shows the placeholder.
		if(src.length()>0)
		{
			imageLoader.displayImage( src, img_start, options, new SimpleImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String imageUri, View view)
						{}
						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason)
						{}
						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage)
						{}
					}, new ImageLoadingProgressListener()
					{
						@Override
						public void onProgressUpdate(String imageUri, View view, int current,
													 int total)
						{}
					});
		} else {
			// Cancels any pending load for this recycled view so that an image for an earlier
			// group cannot land on it after the placeholder is set.
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageResource(R.drawable.placeholder);
		}
		// Title and description may contain HTML markup, so they are rendered as spanned text.
		lblListHeader.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getTitle()));
		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(groupPosition).getT_desc()));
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
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void recomputeSubtotal(int t_id,int group_pos) {
		final FrSnowParkTicket fragmentTicket= new FrSnowParkTicket();
		IksulaTicketDetailImpl bookdataimpl = new IksulaTicketDetailImpl(_context);
		List<IksulaTicketDetailData> list_ticket = bookdataimpl.getSelected(t_id);
		int total_price=0;
		for (int i = 0; i <list_ticket.size(); i++) {
			if(Constant.hashMap.get(list_ticket.get(i).get_id())!=null) {
				int cost_p = list_ticket.get(i).getCost_p();
				total_price+=(Constant.hashMap.get(list_ticket.get(i).get_id())*cost_p);
				Constant.hashMap_total.put(_listDataHeader.get(group_pos).get_id(),total_price);
			}
		}
		if(Constant.hashMap_total.get(_listDataHeader.get(group_pos).get_id())!=null && Constant.hashMap_total.get(_listDataHeader.get(group_pos).get_id())!=0) {
			fragmentTicket.setValueBottom(true);
		}
		else
		{
			fragmentTicket.setValueBottom(false);
		}
	}
}
