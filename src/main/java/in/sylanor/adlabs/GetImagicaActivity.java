/*
 * Shows directions to the park as two lists of travel options, loaded from HowToGetImpl for
 * categories "1" and "2", plus four fixed points that open MapActivity with coordinates and a
 * label. Each list row can dial a cab number or open a direction URI. Dialing needs CALL_PHONE, so
 * the row's list and position are stored in the activity fields values and globalposition before
 * the permission check. When a request was needed, onRequestPermissionsResult reads those fields
 * to place the call after the user answers. onCreate must run init before setListener, because the
 * listeners attach to views that init looks up.
 */
package in.sylanor.adlabs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.HowToGetData;
import in.sylanor.data.impl.HowToGetImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class GetImagicaActivity extends Activity implements InitInterface,View.OnClickListener {
	private static SharedPreferences mediaPrefs = null;
	private LayoutInflater inflater;
	private ProgressDialog dialog = null;
	private View view;

	private TextView txt_header, txt_direc1, txt_direc2, txt_direc3,txt_direc4;
	private LinearLayout linear_back;
	private ListView list_air,list_rail;
	private TextView btn_book_cab1,btn_book_cab2,btn_book_cab3,btn_book_cab4;
	private HowToGetImagicaAdapter howtoget_adapter;
	private ScrollView scroll_get;
	/**
	 * Row index of the last tapped book button, read by onRequestPermissionsResult; stays -1 until
	 * a tap happens.
	 */
	private int globalposition=-1;
	List<HowToGetData> howtogetData_air;
	List<HowToGetData> howtogetData_rail;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_imagica);
		init();
		setListener();
		Util.anaylic(GetImagicaActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "How to Get to Imagicaa");
	}

	@Override
	public void init() {
		getActionBar().hide();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(GetImagicaActivity.this, datas);
			}
		}
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("How to Get to Imagicaa");

		btn_book_cab1 = (TextView) findViewById(R.id.btn_book_cab1);
		txt_direc1 = (TextView) findViewById(R.id.txt_direc1);

		btn_book_cab2 = (TextView) findViewById(R.id.btn_book_cab2);
		txt_direc2 = (TextView) findViewById(R.id.txt_direc2);

		btn_book_cab3 = (TextView) findViewById(R.id.btn_book_cab3);
		txt_direc3 = (TextView) findViewById(R.id.txt_direc3);

		btn_book_cab4 = (TextView) findViewById(R.id.btn_book_cab4);
		txt_direc4 = (TextView) findViewById(R.id.txt_direc4);

		list_air = (ListView) findViewById(R.id.list_air);
		list_rail = (ListView) findViewById(R.id.list_rail);
		scroll_get = (ScrollView)findViewById(R.id.scroll_get);
		HowToGetImpl how_to = new HowToGetImpl(GetImagicaActivity.this);

		// The category "1" list feeds list_air and the category "2" list feeds list_rail. Each
		// list gets its own adapter instance, so the field howtoget_adapter ends up holding the
		// rail one, and each adapter constructor also overwrites values with its list.
		howtogetData_air = how_to.getAll_data_cate(
				"" + Constant.Imagica, "1");
		howtogetData_rail = how_to.getAll_data_cate(
				"" + Constant.Imagica, "2");
		howtoget_adapter = new HowToGetImagicaAdapter(GetImagicaActivity.this,
				howtogetData_air);
		list_air.setAdapter(howtoget_adapter);
		// Runs after setAdapter so the helper works from the rows the adapter now supplies.
		Util.setListViewHeightBasedOnChildren(list_air);
		howtoget_adapter = new HowToGetImagicaAdapter(GetImagicaActivity.this,
				howtogetData_rail);
		list_rail.setAdapter(howtoget_adapter);
		Util.setListViewHeightBasedOnChildren(list_rail);
		// Brings the ScrollView back to its top once both lists have been filled and sized.
		scroll_get.smoothScrollTo(0, 0);
		scroll_get.fullScroll(ScrollView.FOCUS_UP);
		scroll_get.scrollTo(0, 0);
		scroll_get.smoothScrollTo(0, 0);
		scroll_get.smoothScrollBy(0, 0);

	}

	@Override
	public void setListener() {
		btn_book_cab1.setOnClickListener(this);
		txt_direc1.setOnClickListener(this);
		btn_book_cab2.setOnClickListener(this);
		txt_direc2.setOnClickListener(this);
		btn_book_cab3.setOnClickListener(this);
		txt_direc3.setOnClickListener(this);
		btn_book_cab4.setOnClickListener(this);
		txt_direc4.setOnClickListener(this);
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.txt_direc1:
			// Each direction label maps to a fixed latitude, longitude and label; for example,
			// txt_direc3 sends 18.45, 73.2 and "Khopoli Railway Station" to MapActivity.
			processforMap(19.0886,72.8681,"Chhatrapati Shivaji\nInternational Airport, Mumbai");
			break;
		case R.id.txt_direc2:
			processforMap(18.5822,73.9197,"Pune International Airport, Pune");	
			break;
		case R.id.txt_direc3:
			processforMap(18.45,73.2,"Khopoli Railway Station");
			break;
		case R.id.txt_direc4:
			processforMap(18.749389,73.4080758,"Lonavala Railway Station");
			break;
		default:
			break;
		}

	}

	
	/**
	 * Shows the wait dialog, then on a new thread builds an Intent carrying the lat, lng and add
	 * extras for MapActivity and starts it. The dismiss is posted back with runOnUiThread because
	 * the dialog belongs to the UI thread.
	 */
	private void processforMap( final double lat, final double lon,
			final String address) {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent ii = new Intent(GetImagicaActivity.this, MapActivity.class);
				ii.putExtra("lat", lat);
				ii.putExtra("lng", lon);
				ii.putExtra("add", address);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();

	}
	/**
	 * Shared with the adapters: each adapter constructor assigns its list here and each book tap
	 * reassigns it, so after init it holds the rail list until a row is tapped.
	 */
	List<HowToGetData> values;

	public class HowToGetImagicaAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Context context;
		private List<HowToGetData> items;

		public HowToGetImagicaAdapter(Context context,
                                      List<HowToGetData> tableList) {
			this.context = context;
			items = tableList;
			values = tableList;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public HowToGetData getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and fills title and distance from the item at position;
		 * both row listeners capture position and read items at tap time.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View vv = vi.inflate(R.layout.row_get_imagica, parent, false);
			TextView txt_title = (TextView) vv.findViewById(R.id.txt_title);
			TextView txt_des = (TextView) vv.findViewById(R.id.txt_des);
			TextView btn_book= (TextView) vv.findViewById(R.id.btn_book);
			
			TextView txt_direc1 = (TextView) vv.findViewById(R.id.txt_direc1);
			
			txt_title.setText(items.get(position).getTitle());
			txt_des.setText(items.get(position).getDistance());
			
			btn_book.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list and position are saved whatever the check returns, because on false
					// the call is placed later from onRequestPermissionsResult, which has only
					// these fields to find the number. For example, tapping row 1 of the rail list
					// stores the rail list and 1, and a later grant dials rail item 1's
					// getBook_cab().
					boolean result = checkPermission();
					// remembered for the permission callback
					values = items;
					globalposition=position;
					if (result) {
						
						// Builds a tel: URI from the item's cab number; ACTION_CALL dials
						// directly, which is why CALL_PHONE is checked first.
						Intent intentc = new Intent(
								android.content.Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ items.get(position)
												.getBook_cab()));
						
						context.startActivity(intentc); 
						
					};
				}
			});
			txt_direc1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Opens whatever the item's direction string parses to with ACTION_VIEW;
						// if no installed app handles it, the ActivityNotFoundException is only
						// logged.
						Intent myIntent = new Intent(
								android.content.Intent.ACTION_VIEW, Uri.parse(items
								.get(position).getDirection()));
						context.startActivity(myIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			});
			
			return vv;
		}

		/**
		 * Returns true when the call may go ahead now. Below API 23 (M) permissions come with the
		 * install; from 23 on, the answer is true only if CALL_PHONE is already granted. Otherwise
		 * both rationale branches start the same system request with
		 * MY_PERMISSIONS_REQUEST_CALL_PHONE and return false, leaving the call to the callback.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public boolean checkPermission() {
			int currentapiVersion = Build.VERSION.SDK_INT;
			if (currentapiVersion >= Build.VERSION_CODES.M) {
				if (ContextCompat
						.checkSelfPermission(getApplicationContext(),
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							(Activity) context,
							Manifest.permission.CALL_PHONE)) {
						ActivityCompat.requestPermissions((Activity) context,
								new String[] { Manifest.permission.CALL_PHONE },
								MY_PERMISSIONS_REQUEST_CALL_PHONE);
					} else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions((Activity) context,
								new String[] { Manifest.permission.CALL_PHONE },
								MY_PERMISSIONS_REQUEST_CALL_PHONE);
					}
					return false;

				} else {
					return true;

				}
			} else {
				return true;
			}
		}
	}

	/**
	 * Request code that ties the CALL_PHONE request in checkPermission to the matching case in
	 * onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 123;
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only this request code is handled here, and any other code goes to the superclass. A
		// grant dials values.get(globalposition), a denial shows a dialog asking for the
		// permission, and any exception is printed and swallowed.
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_CALL_PHONE:
			try {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Intent intentc = new Intent(
								android.content.Intent.ACTION_CALL, Uri
								.parse("tel:"
										+ values.get(globalposition)
												.getBook_cab()));
						startActivity(intentc);
					} else {
						Constant.generateSimpleDialogBox(
								"Please allow permission to make a call from the app",
								GetImagicaActivity.this);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning here keeps the handled code out of the default branch.
			return;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}

	}

}
