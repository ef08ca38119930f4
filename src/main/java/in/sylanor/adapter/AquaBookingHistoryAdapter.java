/*
 * Reuses BookingHistoryAdapter's binding unchanged and only swaps in the water park's row layout
 * through the rowLayout hook.
 */
package in.sylanor.adapter;

import android.content.Context;

import com.adlabs.themepark.R;

import in.sylanor.data.IksulaOrderListData;

import java.util.List;

/** The water park's order history, in its colours. */
public class AquaBookingHistoryAdapter extends BookingHistoryAdapter {

	public AquaBookingHistoryAdapter(Context context, List<IksulaOrderListData> tableList) {
		super(context, tableList);
	}

	@Override
	protected int rowLayout() {
		return R.layout.row_booking_history_aqua;
	}
}
