/*
 * Shows ticket groups as expandable headers, each with an HTML title and description, an optional
 * image, and an arrow that follows the expanded state. Binding a group's child loads that group's
 * ticket details through IksulaTicketDetailImpl. It computes a subtotal from the quantities in
 * Constant.hashMap and each ticket's cost, stores it in Constant.hashMap_total under the group id,
 * and hands the details to a nested AquafBookCustomListAdapter. recomputeSubtotal repeats the same
 * arithmetic for one group and writes the result into the subtotal view kept for it. Both the
 * add-to-cart button and recomputeSubtotal pass setValueBottom whether that group's stored total
 * is nonzero.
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
import in.sylanor.fragment.AquaFragmentTicket;
import in.sylanor.util.Constant;
import in.sylanor.util.IMethodCaller;
import in.sylanor.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * Each ticket group has exactly one child. It holds a nested ListView of the group's ticket types
 * and a subtotal. The class implements IMethodCaller, so the nested adapter can call
 * recomputeSubtotal to recompute the subtotal after a quantity change.
 */
public class AquaBook_ExpandableListAdapter extends
		BaseExpandableListAdapter implements IMethodCaller {
	private Context _context;
	private List<IksulaTicketData> _listDataHeader;
	private HashMap<String, List<String>> _listDataChild;
	String[] arrCategory = { "Adult", "Child", "Senior Citizen" };
	String[] arrSize = { "3", "2", "1" };
	String[] arrRs = { "100 INR", "200 INR", "300 INR" };
	/**
	 * Points to the subtotal view of the child bound most recently. recomputeSubtotal writes into
	 * the subtotal view kept for its group.
	 */
	TextView txtSubTotal;
	/**
	 * Maps each group position to its subtotal view. It is overwritten at each child bind, so it
	 * holds the view bound most recently for that group.
	 */
	private HashMap<Integer, TextView> subTotalViews = new HashMap<Integer, TextView>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public AquaBook_ExpandableListAdapter(Context context,
			List<IksulaTicketData> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Every group has exactly one child, and that child's value is the constant 1. Its content
		// comes from the group itself.
		return 1;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Child views may be recycled, so a view is inflated only when none is offered, and every
		// view inside is looked up and bound again below.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_list_item_aqua,
					null);
		}
		txtSubTotal = (TextView) convertView.findViewById(R.id.SubTotal);
		subTotalViews.put(groupPosition, txtSubTotal);
		TextView btn_add_to_cart = (TextView) convertView
				.findViewById(R.id.btn_add_to_cart);
		ListView listView = (ListView) convertView.findViewById(R.id.listView1);
		IksulaTicketDetailImpl bookdataimpl = new IksulaTicketDetailImpl(
				_context);
		List<IksulaTicketDetailData> list_ticket = bookdataimpl
				.getSelected(_listDataHeader.get(groupPosition).getT_term());
		// Sums quantity times cost_p over those of the group's tickets that have a quantity in
		// Constant.hashMap. For example, with ticket A at quantity 2 and cost 500 and ticket B
		// absent, the total is 1000 and the subtotal reads 1000 INR. hashMap_total is written only
		// when some ticket has a quantity. If none has, the value stored earlier for the group
		// stays, and when nothing was stored the view shows 0 INR.
		int total_price = 0;
		for (int i = 0; i < list_ticket.size(); i++) {
			if (Constant.hashMap.get(list_ticket.get(i).get_id()) != null) {
				int cost_p = list_ticket.get(i).getCost_p();
				total_price += Constant.hashMap.get(list_ticket.get(i).get_id())
						* cost_p;
				Constant.hashMap_total.put(_listDataHeader.get(groupPosition)
						.get_id(), total_price);
			}
		}
		Log.v("group", "" + groupPosition);
		if (Constant.hashMap_total.get(_listDataHeader.get(groupPosition)
				.get_id()) != null) {
			txtSubTotal.setText(String.valueOf(Constant.hashMap_total
					.get(_listDataHeader.get(groupPosition).get_id())) + " INR");
		} else {
			txtSubTotal.setText("0 INR");
		}

		// The nested adapter receives this adapter as its IMethodCaller together with
		// groupPosition, which is the group_pos that recomputeSubtotal looks up in subTotalViews.
		listView.setAdapter(new AquafBookCustomListAdapter(_context,
				list_ticket, _listDataHeader, this, groupPosition));
        Util.setListViewHeightBasedOnChildren(listView);
		final AquaFragmentTicket fragmentTicket = new AquaFragmentTicket();
		btn_add_to_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A missing total and a total of 0 both pass false.
				if (Constant.hashMap_total.get(_listDataHeader
						.get(groupPosition).get_id()) != null
						&& Constant.hashMap_total.get(_listDataHeader.get(
								groupPosition).get_id()) != 0)

				{
					fragmentTicket.setValueBottom(true);
				} else {
					fragmentTicket.setValueBottom(false);
				}

			}
		});

		return convertView;
	}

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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_list_group_aqua,
					null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView img_arrow = (ImageView) convertView
				.findViewById(R.id.img_arrow);
		ImageView img_start = (ImageView) convertView
				.findViewById(R.id.iconStart);
		TextView lblListHeaderDetail = (TextView) convertView
				.findViewById(R.id.lblListHeaderDetail);
		String src = _listDataHeader.get(groupPosition).getImg_url();
		Log.v("imag_pat", src);
		// Headers are recycled, so an empty path cancels any load still bound to this ImageView
		// and then clears it. Without that, a reused header could show another group's image.
		// getImg_url must not be null.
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
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
						}
					});

		} else {
			imageLoader.cancelDisplayTask(img_start);
			img_start.setImageDrawable(null);
		}
		lblListHeader
				.setText(Html.fromHtml(_listDataHeader.get(groupPosition)
						.getTitle()));
		lblListHeaderDetail.setText(Html.fromHtml(_listDataHeader.get(
				groupPosition).getT_desc()));
		// The arrow is set on every bind because the header may be recycled from a group in the
		// other state.
		if (isExpanded)

		{

			img_arrow.setImageResource(R.drawable.booktickets_up);
		} else

		{
			img_arrow.setImageResource(R.drawable.booktickets_down);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay stable when the group list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void recomputeSubtotal(int t_id, int group_pos) {
		TextView txtSubTotal = subTotalViews.get(group_pos);

		final AquaFragmentTicket fragmentTicket = new AquaFragmentTicket();
		IksulaTicketDetailImpl bookdataimpl = new IksulaTicketDetailImpl(
				_context);
		List<IksulaTicketDetailData> list_ticket = bookdataimpl
				.getSelected(t_id);
		// Uses the same arithmetic and storing rule as getChildView, so both arrive at the same
		// total for the group.
		int total_price = 0;
		for (int i = 0; i < list_ticket.size(); i++) {
			if (Constant.hashMap.get(list_ticket.get(i).get_id()) != null) {
				int cost_p = list_ticket.get(i).getCost_p();
				total_price += Constant.hashMap.get(list_ticket.get(i).get_id())
						* cost_p;
				Constant.hashMap_total.put(_listDataHeader.get(group_pos)
						.get_id(), total_price);
			}
		}

		if (Constant.hashMap_total.get(_listDataHeader.get(group_pos).get_id()) != null)

		{
			txtSubTotal.setText(String.valueOf(Constant.hashMap_total
					.get(_listDataHeader.get(group_pos).get_id()))
					+ " INR");
		} else {
			txtSubTotal.setText("0 INR");
		}

		if (Constant.hashMap_total
				.get(_listDataHeader.get(group_pos).get_id()) != null
				&& Constant.hashMap_total
						.get(_listDataHeader.get(group_pos).get_id()) != 0)

		{
			fragmentTicket.setValueBottom(true);
		} else {
			fragmentTicket.setValueBottom(false);
		}

	}

}
