/*
 * Shows one group's ticket types as rows with a type name, a price like "100 INR", and a quantity
 * read from the shared Constant.hashMap (0 when the id has no entry). The up and down controls
 * change that shared quantity, report an add-to-cart or remove-from-cart event through Constant,
 * refresh the row's text, and then call recomputeSubtotal on the callback so the parent updates
 * the group total. The context must be an AcSnowParkTicketsPackage, because both click handlers
 * cast it to that type.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.IMethodCaller;

import java.util.List;

@SuppressLint("ViewHolder")
public class AdSnowParkListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Static, so it is shared by every instance and replaced by each constructor call.
	 */
	private static LayoutInflater inflater = null;
	private List<IksulaTicketDetailData> _listDataHeader;
	private List<IksulaTicketData> headerList;
	private int counter = 0;
	final int counterMax = 100;
	private IMethodCaller methodCaller;
	/**
	 * Index of this list's group in headerList; it supplies the term title and the key for the
	 * subtotal.
	 */
	final int g_posi;

	@Override
	public int getCount() {
		return _listDataHeader.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public AdSnowParkListAdapter(Context context, List<IksulaTicketDetailData> passlistDataHeader, List<IksulaTicketData> HeaderList, IMethodCaller callback, int posi) {
		methodCaller = callback;
		g_posi=posi;
		_listDataHeader = passlistDataHeader;
		this.context = context;
		headerList = HeaderList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused; the holder is
		// captured by the click listeners so they update this row's quantity text.
		final Holder holder = new Holder();
		View rowView;
		rowView = inflater.inflate(R.layout.layout_row, null);

		holder.txt_candCategory = (TextView) rowView.findViewById(R.id.txt_CandCategory);
		holder.txt_qty = (TextView) rowView.findViewById(R.id.txt_qty);
		holder.txt_candRs = (TextView) rowView.findViewById(R.id.txt_candRs);
		holder.linUp = (LinearLayout) rowView.findViewById(R.id.lin_up);
		holder.linDown = (LinearLayout) rowView.findViewById(R.id.lin_down);

		holder.txt_candCategory.setText(_listDataHeader.get(position).get_type());
		holder.txt_candRs.setText(_listDataHeader.get(position).getCost_p() + " INR");
		if (Constant.hashMap.get(_listDataHeader.get(position).get_id()) != null) {
			holder.txt_qty.setText("" + String.valueOf(Constant.hashMap.get(_listDataHeader.get(position).get_id())));
		} else {
			holder.txt_qty.setText("0");
		}
		IksulaTicketDetailImpl ticketdetailimpl = new IksulaTicketDetailImpl(context);
		holder.linUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Up rule: no entry or a value below 1 becomes 1; otherwise the value rises by
				// one, e.g. 0 → 1 and 3 → 4.
				if (Constant.hashMap.get(_listDataHeader.get(position).get_id()) != null) {
					if (Constant.hashMap.get(_listDataHeader.get(position).get_id()) >= 1) {
						int qty_set = Constant.hashMap.get(_listDataHeader.get(position).get_id()) + 1;
						Constant.hashMap.put(_listDataHeader.get(position).get_id(), qty_set);
					} else {
						Constant.hashMap.put(_listDataHeader.get(position).get_id(), 1);
					}
				} else {
					Constant.hashMap.put(_listDataHeader.get(position).get_id(), 1);
				}

				// Both branches send the same event and differ only in the ninth argument: 0 when
				// the stored quantity is zero, 1 otherwise.
				if(Constant.hashMap.get(_listDataHeader.get(position).get_id())==0) {
					String term_name=headerList.get(g_posi).getTitle();
					Constant mConstant = new Constant();
					// The context is cast to the activity type here; any other context would throw
					// ClassCastException when clicked.
					mConstant.MyAddToCartInfo(g_posi,Constant.ee_brand_snow_park,"",(AcSnowParkTicketsPackage)context,Constant.ee_funnel_ticket_search,_listDataHeader.get(position).getPLU(),term_name,_listDataHeader.get(position).getCost_p(),0,_listDataHeader.get(position).get_type());
				}
				else
				{
				String term_name=headerList.get(g_posi).getTitle();
				Constant mConstant = new Constant();
				mConstant.MyAddToCartInfo(g_posi,Constant.ee_brand_snow_park,"",(AcSnowParkTicketsPackage)context,Constant.ee_funnel_ticket_search,_listDataHeader.get(position).getPLU(),term_name,_listDataHeader.get(position).getCost_p(),1,_listDataHeader.get(position).get_type());
				}
				holder.txt_qty.setText("" + String.valueOf(Constant.hashMap.get(_listDataHeader.get(position).get_id())));

				int t_id = _listDataHeader.get(position).getT_id();
				// Called after the map update so that the recomputed total includes the new
				// quantity.
				methodCaller.recomputeSubtotal(t_id,g_posi);
			}
		});
		holder.linDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Down rule: values above 1 drop by one, and everything else, including a missing
				// entry, becomes 0, so quantities never go negative, e.g. 2 → 1 and 1 → 0.
				if (Constant.hashMap.get(_listDataHeader.get(position).get_id()) != null) {
					if (Constant.hashMap.get(_listDataHeader.get(position).get_id()) > 1) {
						int qty_set = Constant.hashMap.get(_listDataHeader.get(position).get_id()) - 1;
						Constant.hashMap.put(_listDataHeader.get(position).get_id(), qty_set);
					} else {
						Constant.hashMap.put(_listDataHeader.get(position).get_id(), 0);
					}
				} else {
					Constant.hashMap.put(_listDataHeader.get(position).get_id(), 0);
				}

				// A zero quantity passes 0 as the ninth argument; any remaining quantity passes 1.
				if(Constant.hashMap.get(_listDataHeader.get(position).get_id())==0) {
					String term_name=headerList.get(g_posi).getTitle();
					Constant mConstant = new Constant();
					mConstant.MyRemoveFromCartInfo(g_posi,Constant.ee_brand_snow_park,"",(AcSnowParkTicketsPackage)context,Constant.ee_funnel_ticket_search,_listDataHeader.get(position).getPLU(),term_name,_listDataHeader.get(position).getCost_p(),0,_listDataHeader.get(position).get_type());
				}
				else
				{
				String term_name=headerList.get(g_posi).getTitle();
				Constant mConstant = new Constant();
				mConstant.MyRemoveFromCartInfo(g_posi,Constant.ee_brand_snow_park,"",(AcSnowParkTicketsPackage)context,Constant.ee_funnel_ticket_search,_listDataHeader.get(position).getPLU(),term_name,_listDataHeader.get(position).getCost_p(),1,_listDataHeader.get(position).get_type());
				}
				holder.txt_qty.setText("" + String.valueOf(Constant.hashMap.get(_listDataHeader.get(position).get_id())));
				int t_id = _listDataHeader.get(position).getT_id();
				// The parent recomputes the group total from the updated map.
				methodCaller.recomputeSubtotal(t_id,g_posi);

			}
		});

		return rowView;
	}
	
	
}
