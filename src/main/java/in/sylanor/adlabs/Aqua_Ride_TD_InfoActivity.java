/*
 * Shows the info screen of one water-park ride chosen by w_id. Its name, tag line, description and
 * banner come from intent extras, while the icon grid, star rating and favourite state come from
 * local data classes, and the live queue wait comes from a server. onCreate picks a phone or
 * tablet layout, init fills every view, setListener wires the favourite row, and GetMinData then
 * fetches wait times off the UI thread. The wait icon blinks until GetMinData finds this ride's
 * minutes. Tapping the favourite row adds or removes a copy of the ride in the favourites table,
 * and SetLike redraws the like icon from that table.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.adapter.GridAquaAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemDataFav;
import in.sylanor.data.ItemIconData;
import in.sylanor.data.impl.ItemFavImpl;
import in.sylanor.data.impl.ItemIconImpl;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.ExpandableHeightGridView;
import in.sylanor.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Aqua_Ride_TD_InfoActivity extends Activity implements InitInterface, View.OnClickListener
{
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	String header,tagline,dis,banner;
	int w_id;
	private int like_check = 0;
	GridAquaAdapter adapterRide;
	public List<ItemIconData> itemiconData;
	private TextView txt_name,txt_tag_line,txt_dis,txt_wait;
	private ImageView img_banner,img_start1,img_start2,img_start3,img_start4,img_start5,img_wait;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared with GetMinData, which cancels it once this ride's wait time arrives; until then it
	 * keeps running.
	 */
	AlphaAnimation blinkanimation;
	private ExpandableHeightGridView gridinfo;
	private LinearLayout linearlike;
	private ImageView imglike;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		boolean isTablet = Util.isTablet(this);
		if (isTablet)
		{
			setContentView(R.layout.activity_td_info_aqua_tab);
		}
		else
		{
			setContentView(R.layout.activity_td_info_aqua);
		}
		// init has to run first: setListener and GetMinData use views it finds, and the analytics
		// call below reads header, which init sets from the intent.
		init();
		setListener();
		new GetMinData().execute();
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + header + " - Info");

	}

	@Override
	public void init()
	{
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",Context.MODE_PRIVATE);
		linearlike = (LinearLayout)findViewById(R.id.linearlike);
		imglike = (ImageView)findViewById(R.id.imglike);
		
		
		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		// Defaults to 0 when the extra is missing; every later lookup (icons, rating, favourites,
		// wait time) is keyed by this id.
		w_id = getIntent().getIntExtra("w_id", 0);
		Log.v("header", header);


		img_banner = (ImageView)findViewById(R.id.img_banner);

		img_start1 = (ImageView)findViewById(R.id.img_start1);
		img_start2 = (ImageView)findViewById(R.id.img_start2);
		img_start3 = (ImageView)findViewById(R.id.img_start3);
		img_start4 = (ImageView)findViewById(R.id.img_start4);
		img_start5 = (ImageView)findViewById(R.id.img_start5);
		img_wait = (ImageView)findViewById(R.id.img_wait);

		gridinfo = (ExpandableHeightGridView)findViewById(R.id.gridinfo);
		gridinfo.setExpanded(true);

		ItemIconImpl allimpl = new ItemIconImpl(this);
		// Loaded synchronously on the UI thread, so the grid is filled before the screen is shown.
		itemiconData = allimpl.getAll(w_id);
		adapterRide = new GridAquaAdapter(this, itemiconData);
		gridinfo.setAdapter(adapterRide);

		ItemImpl itemimpl = new ItemImpl(getApplicationContext());
		// A value of -1 leaves the star images as the layout defines them, and so does any value
		// outside 0 to 5. Otherwise the first star drawables turn rating_b and the rest rating_g;
		// for example, 3 gives three rating_b and two rating_g.
		int star = itemimpl.getrating(w_id);
		if(star != -1)
		{ 
			if(star == 0)
			{
				img_start1.setBackgroundResource(R.drawable.rating_g);
				img_start2.setBackgroundResource(R.drawable.rating_g);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			}
			else if(star == 1)
			{
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_g);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			}
			else if(star == 2)
			{
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_b);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			}
			else if(star == 3)
			{
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_b);
				img_start3.setBackgroundResource(R.drawable.rating_b);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			}
			else if(star == 4)
			{
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_b);
				img_start3.setBackgroundResource(R.drawable.rating_b);
				img_start4.setBackgroundResource(R.drawable.rating_b);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			}
			else if(star == 5)
			{
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_b);
				img_start3.setBackgroundResource(R.drawable.rating_b);
				img_start4.setBackgroundResource(R.drawable.rating_b);
				img_start5.setBackgroundResource(R.drawable.rating_b);
			}
		}

		img_wait.setBackgroundResource(R.drawable.wait_g);
		// Fades between full and 40% opacity every 500 ms with no end, marking the wait time as
		// not yet loaded.
		blinkanimation= new AlphaAnimation(1, (float)0.4);
		blinkanimation.setDuration(500);
		blinkanimation.setInterpolator(new LinearInterpolator());
		blinkanimation.setRepeatCount(Animation.INFINITE);      
		img_wait.startAnimation(blinkanimation);



		txt_dis = (TextView)findViewById(R.id.txt_dis);
		txt_tag_line = (TextView)findViewById(R.id.txt_tag_line);
		txt_wait = (TextView)findViewById(R.id.txt_wait);
		txt_name = (TextView)findViewById(R.id.txt_name);
		// Draws the like icon from the current favourites table before any tap, so the screen
		// opens in the right state.
		SetLike();
		txt_name.setText(header);
		txt_tag_line.setText(tagline);
		txt_dis.setText(dis);
		// Loads a preview at 30% size first, then the full banner, caching both the original and
		// the resized image on disk.
		Glide.with(this)
		.load(banner)
		.thumbnail(0.3f)
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.into(img_banner);

	}

	@Override
	public void setListener()
	{
		linearlike.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.linearlike:
			ItemImpl allimpl = new ItemImpl(this);
			// Assumes the ride row for w_id exists, since the insert below reads its element 0.
			List<ItemData> itemData = allimpl.getAll_perticulardata(w_id);

			ItemFavImpl itemimplfav = new ItemFavImpl(this);
			List<ItemDataFav> itemData_fav = itemimplfav.getAll_wid(w_id);
			// No favourite row for this ride means the tap adds it; otherwise the tap removes it,
			// so each tap flips the state.
			if(itemData_fav.size()==0)
			{
				ArrayList<ItemDataFav> itemDataToBeInserted = new ArrayList<>();
				// Copies every field of the ride row into a new favourite, passing 0 as its first
				// argument.
				itemDataToBeInserted.add(new ItemDataFav(0, itemData.get(0).getW_id(),itemData.get(0).getPark_id(),itemData.get(0).getType_name(),itemData.get(0).getCategory(),itemData.get(0).getName(),itemData.get(0).getTag_line(),itemData.get(0).getDis(),itemData.get(0).getBanner(),itemData.get(0).getThe_order(),itemData.get(0).getRating(),itemData.get(0).getShare_text()));
				itemimplfav.insertAll(itemDataToBeInserted);

			}
			else
			{
				itemimplfav.delete_id(w_id);
			}
			// Re-reads the table instead of flipping the icon directly, so the icon always matches
			// what was stored.
			SetLike();
			break;
		default:
			break;
		}

	}
	/**
	 * like_g is shown when no favourite row exists for w_id, like_b when at least one does.
	 */
	private void SetLike() 
	{
		ItemFavImpl itemimplfav = new ItemFavImpl(this);
		List<ItemDataFav> itemData = itemimplfav.getAll_wid(w_id);

		if(itemData.size()==0)
		{
			imglike.setBackgroundResource(R.drawable.like_g);

		}
		else
		{
			imglike.setBackgroundResource(R.drawable.like_b);
		}
	}
	// Fetches the queue wait times of the park and shows the one for this ride
	protected class GetMinData extends AsyncTask<String, String, String> 
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) 
		{
			StringBuilder sb = new StringBuilder();
			String result ="";
			URL url = null;
			try 
			{
				// If the URL cannot be built, url stays null and the openConnection call below
				// fails.
				url = new URL(Constant.SERVER_URL_QUEUE);
			} 
			catch (MalformedURLException e1) 
			{
				e1.printStackTrace();
			}
			HttpURLConnection conn = null;
			try 
			{
				conn = (HttpURLConnection) url.openConnection();
				// 240000 ms is four minutes, for reading and for connecting.
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			}
			Uri.Builder builder = new Uri.Builder();

			try 
			{
				// The form body is a single field, parkid, set to the Aquamagica park id; wait
				// times for the whole park come back, and onPostExecute picks this ride out.
				builder.appendQueryParameter("parkid", ""+Constant.Aquamagica);

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// getEncodedQuery gives the percent-encoded body without a leading question mark, as
			// application/x-www-form-urlencoded expects.
			String query = builder.build().getEncodedQuery();

			try 
			{
				OutputStream os = conn.getOutputStream();
				BufferedWriter bufferedwriter = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				bufferedwriter.write(query);
				bufferedwriter.flush();
				bufferedwriter.close();
				os.close();
				conn.connect();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}


			try 
			{
				// Only codes 400 to 499 with a body are read from the error stream. Any other code
				// goes to the input stream, which throws IOException for an error status and leaves
				// result empty.
				int response_code = conn.getResponseCode();
				// Client errors with a body are read from the error stream
				if (response_code >= 400 && response_code < 500 && conn.getErrorStream() != null)
				{
					// Read data sent from server
					InputStream input = conn.getErrorStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(input));
					String line;
					while ((line = reader.readLine()) != null) 
					{
						sb.append(line);
					}
					result = sb.toString();
					reader.close();
				}
				else
				{
					// Read data sent from server
					InputStream input = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(input));
					try
					{
						String line;
						while ((line = reader.readLine()) != null) 
						{
							sb.append(line);
						}
						result = sb.toString();
					}
					finally
					{
						reader.close();
					}
				}
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if (conn != null)
				{
					// Runs on every path, including a failed read, so the connection is released.
					conn.disconnect();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) 
		{
			JSONObject jsonmin;
			try 
			{
				// An empty result from a failed request does not parse, so it lands in the catch
				// and the icon keeps blinking.
				jsonmin = new JSONObject(jsonText);
				Iterator<String> keys_min = jsonmin.keys();
				while(keys_min.hasNext())
				{
					String key = keys_min.next();
					// Each key is a ride id in text form, and its value is the wait in minutes;
					// for example, with w_id 12 and a body of {"12":15,"14":5}, only key 12
					// matches and the text becomes "15 min wait".
					if (Integer.parseInt(key) == w_id) 
					{
						txt_wait.setText(jsonmin.getInt(key) + " min wait");
						img_wait.setBackgroundResource(R.drawable.wait_b);
						// Stops the blink only when a matching key was found, leaving the wait
						// icon solid in its wait_b form.
						blinkanimation.cancel();
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
}
