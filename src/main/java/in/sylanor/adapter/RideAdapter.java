/*
 * Shows ride entries from an ItemData list as rows with a banner, name, rating stars, like icon,
 * live wait time and status, plus a button that opens queue booking. Live data arrives separately
 * through sendDataToAdapter as six parallel string lists, where one index across list_ride_id,
 * list_wait_time and list_message describes one ride. getView matches a row to that index by
 * comparing each parsed id with the row's w_id. Rows are recycled through a ViewHolder kept in the
 * view tag, and both click listeners are set on every bind so they use the current position.
 * Tapping a row opens Ride_DetailActivity; the button opens BookQueueActivity.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.adlabs.BookQueueActivity;
import in.sylanor.adlabs.Ride_DetailActivity;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemDataFav;
import in.sylanor.data.ItemMin;
import in.sylanor.data.impl.ItemFavImpl;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RideAdapter extends BaseAdapter {

	private Context context;
	private List<ItemData> values;
	/**
	 * Parallel lists: entry i of each refers to the ride whose id is list_ride_id.get(i). They
	 * start empty, so rows show blank wait and status text until sendDataToAdapter supplies data.
	 */
	private ArrayList<String> list_ride_id = new ArrayList<String>();
	private ArrayList<String> list_ride_status = new ArrayList<String>();

	private ArrayList<String> list_message = new ArrayList<String>();
	private ArrayList<String> list_op_from = new ArrayList<String>();
	private ArrayList<String> list_op_to = new ArrayList<String>();

	private ArrayList<String> list_wait_time = new ArrayList<String>();
	ArrayList<ItemMin> itemMinToBeInserted=new ArrayList<>();
	/**
	 * Created once in the constructor and queried on every bind by w_id to choose the like icon.
	 */
	ItemFavImpl itemimplfav ;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Overwritten by each getView call, so it holds only the ItemDataFav results of the most
	 * recently bound row.
	 */
	List<ItemDataFav> itemData;
boolean isTablet;
	String text = null;
	DisplayImageOptions options;
	LayoutInflater inflater;

	public RideAdapter(Context context, List<ItemData> itemData,ArrayList<ItemMin> itemMinToBeInserted) {
		itemimplfav = new ItemFavImpl(context);
		isTablet=Util.isTablet(context);
		this.context = context;
		this.values = itemData;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Empties the six live-data lists in place; once sendDataToAdapter has been called these are
	 * the caller's own lists, so the caller sees them emptied too.
	 */
	private void sarvaListClear() {
		list_message.clear();
		list_op_from.clear();
		list_op_to.clear();
		list_ride_id.clear();
		list_ride_status.clear();
		list_wait_time.clear();
	}

	/**
	 * list_wait_time and list_message must be at least as long as list_ride_id. Rows refresh only
	 * when notifyDataSetChanged is called.
	 */
	public void sendDataToAdapter(ArrayList<String> list_wait_time,
			ArrayList<String> list_ride_status, ArrayList<String> list_ride_id,
			ArrayList<String> list_op_to, ArrayList<String> list_message,
			ArrayList<String> list_op_from) {

		// Stores the caller's references, not copies, so later changes to these lists are seen by
		// the next getView.
		this.list_message = list_message;
		this.list_op_from = list_op_from;
		this.list_op_to = list_op_to;
		this.list_ride_id = list_ride_id;
		this.list_ride_status = list_ride_status;
		this.list_wait_time = list_wait_time;

	}

	@Override
	public int getCount() {
		return values.size();

	}

	@Override
	public ItemData getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No recycled row: inflate the layout chosen by isTablet and cache every child view in a
		// ViewHolder set as the tag, so recycled rows skip the lookups.
		if (convertView == null) {
			
			holder = new ViewHolder();
			if(isTablet)
    			convertView = inflater.inflate(R.layout.row_rides_tab, parent, false);
    		else
    			convertView = inflater.inflate(R.layout.row_rides, parent, false);
			
			
		    holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_height = (TextView) convertView.findViewById(R.id.txt_height);
			holder.txt_wait = (TextView) convertView.findViewById(R.id.txt_wait);
			holder.img_start1 = (ImageView) convertView.findViewById(R.id.img_start1);
			holder.img_start2 = (ImageView) convertView.findViewById(R.id.img_start2);
			holder.img_start3 = (ImageView) convertView.findViewById(R.id.img_start3);
			holder.img_start4 = (ImageView) convertView.findViewById(R.id.img_start4);
			holder.img_start5 = (ImageView) convertView.findViewById(R.id.img_start5);
			holder.img_height = (ImageView) convertView.findViewById(R.id.img_height);
			holder.img_banner = (ImageView) convertView.findViewById(R.id.img_banner);
			 holder.img_like=(ImageView)convertView.findViewById(R.id.img_like);
			 holder.btnBookRideQueue=(Button)convertView.findViewById(R.id.btnBookRideQueue);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty result for this w_id shows like_g; any returned record shows like_r.
		itemData = itemimplfav.getAll_wid(values.get(position).getW_id());
		 if(itemData.size()==0)
			{
				holder.img_like.setBackgroundResource(R.drawable.like_g);
				holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			else
			{
				holder.img_like.setBackgroundResource(R.drawable.like_r);
				holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			 // A rating of n marks the first n stars rating_r and the rest rating_g; 4 gives
			 // rating_r on stars one to four and rating_g on star five. Values outside 0 through 5
			 // change no star, so a recycled row keeps the backgrounds it had.
			 if(values.get(position).getRating()==0)
		        { 
		            holder.img_start1.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start2.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start3.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		        }
			 else if(values.get(position).getRating()==1)
		        { 
		            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start2.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start3.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		        }
		        else if(values.get(position).getRating()==2)
		        { 
		            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start2.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start3.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		        }
		        else if(values.get(position).getRating()==3)
		        { 
		            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start2.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start3.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
		            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		        }
		        else if(values.get(position).getRating()==4)
		        { 
		            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start2.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start3.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start4.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		        }
		        else if(values.get(position).getRating()==5)
		        { 
		            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start2.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start3.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start4.setBackgroundResource(R.drawable.rating_r);
		            holder.img_start5.setBackgroundResource(R.drawable.rating_r);
		        }

		holder.txt_name.setText(String.valueOf(values.get(position).getName().trim()));
		
		// show the live wait time and status for this ride, if reported
		holder.txt_wait.setText("");
		// Cleared first because a recycled row still holds the previous ride's text, and a ride
		// with no report must show blank fields.
		holder.txt_status.setText("");
		if(!list_ride_id.isEmpty()){
		// Looks for the first report whose id equals this ride's w_id.
		for (int i = 0; i < list_ride_id.size(); i++) {
			// Integer.parseInt throws NumberFormatException if an id is not a whole number. With
			// ids "4" and "7" and a w_id of 7 the match is at i = 1, so the row shows
			// list_wait_time.get(1) and list_message.get(1).
			if (Integer.parseInt(list_ride_id.get(i)) == values.get(position)
					.getW_id()) {

				
					holder.txt_wait.setText(list_wait_time.get(i));
				
				holder.txt_status.setText(list_message.get(i));
				break;
			}
		}
		}
		// Glide first shows a thumbnail at 30% of full size, and loading into the holder's
		// ImageView replaces the load a recycled row had started.
		Glide.with(context).load(values.get(position).getBanner()).thumbnail(0.3f).into(holder.img_banner);
		
		// Set on every bind so a recycled view's listener is replaced and the click uses this
		// position's item; the extras are keyed w_id, header, tagline, dis, banner and share.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
					
					Intent ii = new Intent(context, Ride_DetailActivity.class);
					ii.putExtra("w_id", values.get(position).getW_id());
					ii.putExtra("header", values.get(position).getName());
					ii.putExtra("tagline", values.get(position).getTag_line());
					ii.putExtra("dis", values.get(position).getDis());
					ii.putExtra("banner", values.get(position).getBanner());
					ii.putExtra("share", values.get(position).getShare_text());
					context.startActivity(ii);
				
			}
		});

		// Sends the ride id as a string, the ride name and, when a live report matches, the wait
		// time as rideDuration.
		holder.btnBookRideQueue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BookQueueActivity.class);
				intent.putExtra("rideId", String.valueOf(values.get(position).getW_id()));
				// This loop has no break, so if several entries share the id the last one sets
				// rideDuration; with no match the extra is absent. The " min" suffix is removed,
				// so "15 min" becomes "15".
				for (int i = 0; i < list_ride_id.size(); i++) {
					if (Integer.parseInt(list_ride_id.get(i)) == values.get(position).getW_id()) {
						intent.putExtra("rideDuration", list_wait_time.get(i).replace(" min", ""));
					}
				}
				intent.putExtra("rideName", values.get(position).getName());
				context.startActivity(intent);
			}
		});

		return convertView;

	}

	/**
	 * Child views cached once per inflated row; txt_height and img_height are looked up but not
	 * filled in getView.
	 */
	static class ViewHolder {
		
		ImageView img_banner,img_like;
		ImageView img_start1;
		ImageView img_start2;
		ImageView img_start3;
		ImageView img_start4;
		ImageView img_start5;
		TextView txt_height,txt_name,txt_status,txt_wait;
		Button btnBookRideQueue;
		ImageView img_height;
		
	}

}
