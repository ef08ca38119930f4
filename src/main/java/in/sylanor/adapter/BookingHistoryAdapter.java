/*
 * Lists past orders, one row per IksulaOrderListData, binding its order id, booking date, visit
 * date and amount as labelled text. Subclasses change only the row layout, through rowLayout.
 * Items are returned as the order objects so a click handler can read the tapped order.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.IksulaOrderListData;
import in.sylanor.util.Util;

import java.util.List;

/**
 * Past orders: order id, booking date, visit date and amount. Items are the IksulaOrderListData
 * rows (the screens open the tapped order's booking).
 */
public class BookingHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<IksulaOrderListData> values;

	public BookingHistoryAdapter(Context context, List<IksulaOrderListData> tableList) {
		this.context = context;
		this.values = tableList;
	}

	/** Row layout; the water park's twin has its own. */
	protected int rowLayout() {
		return R.layout.row_booking_history;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public IksulaOrderListData getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; no stable ids are declared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. All four texts are set again on every call, so no stale order shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(rowLayout(), parent, false);
		}
		// The visit date goes through Util.convertDateView before display; the booking date is
		// shown as stored.
		IksulaOrderListData order = values.get(position);
		((TextView) convertView.findViewById(R.id.txt_order_id)).setText("Order ID: " + order.getOrder_id());
		((TextView) convertView.findViewById(R.id.txt_booking_date)).setText("Booked on: " + order.getBooking_date());
		((TextView) convertView.findViewById(R.id.txt_visit_date)).setText("Date of visit: "
				+ Util.convertDateView(order.getVisit_date()));
		((TextView) convertView.findViewById(R.id.txt_amount)).setText(order.getAmount() + " INR");
		return convertView;
	}
}
