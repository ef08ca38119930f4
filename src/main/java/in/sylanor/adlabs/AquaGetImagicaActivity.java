/*
 * Directions screen for reaching the park. It lists air and rail routes loaded from HowToGetImpl,
 * and four fixed direction labels open MapAquaActivity at set coordinates. init loads category "1"
 * into list_air and category "2" into list_rail, each with its own inner adapter, then sizes the
 * lists and scrolls the ScrollView back to the top. Each row's call button checks CALL_PHONE. When
 * the permission has to be requested, the tapped row's list and position are stored in values and
 * globalPosition, so onRequestPermissionsResult can place the call after the grant. Map launches
 * run on a worker thread while a progress dialog is shown.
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

public class AquaGetImagicaActivity extends Activity implements InitInterface,View.OnClickListener {
	
	private ProgressDialog dialog=null;private static SharedPreferences mediaPrefs=null;	
	private LayoutInflater inflater;
	private View view;private LinearLayout linear_back;private TextView txt_header;
	private ScrollView scroll_get;
	private ListView list_air,list_rail;List<HowToGetData> howtogetData_air,howtogetData_rail;
	private TextView btn_book_cab1,btn_book_cab2,btn_book_cab3,btn_book_cab4,
	txt_direc1,txt_direc2,txt_direc3,txt_direc4;
	private AquaHowToGetImagicaAdapter howtoget_adapter;
	private List<HowToGetData> values;
	/**
	 * The same code is used for the requests made in checkPermission and for the match in
	 * onRequestPermissionsResult; both must agree.
	 */
	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 123;  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_get_imagica);
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica+"How to Get to Aquamagica");
		
		
	}
	
	@Override
	public void init() {
		
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		linear_back = (LinearLayout)findViewById(R.id.linear_back);
		txt_header = (TextView)findViewById(R.id.txt_header);txt_header.setText("How to Get to Aquamagica");
		btn_book_cab1 = (TextView)findViewById(R.id.btn_book_cab1);
		txt_direc1 = (TextView)findViewById(R.id.txt_direc1);
		btn_book_cab2 = (TextView)findViewById(R.id.btn_book_cab2);
		txt_direc2 = (TextView)findViewById(R.id.txt_direc2);
		btn_book_cab3 = (TextView)findViewById(R.id.btn_book_cab3);
		txt_direc3 = (TextView)findViewById(R.id.txt_direc3);
		btn_book_cab4 = (TextView)findViewById(R.id.btn_book_cab4);
		txt_direc4 = (TextView)findViewById(R.id.txt_direc4);
		list_air = (ListView)findViewById(R.id.list_air);
		list_rail = (ListView)findViewById(R.id.list_rail);
		scroll_get = (ScrollView)findViewById(R.id.scroll_get);
		
		HowToGetImpl how_to = new HowToGetImpl(this);
		// The constant is turned into a String for the query; category "1" feeds list_air and "2"
		// feeds list_rail.
		howtogetData_air = how_to.getAll_data_cate(""+Constant.Aquamagica, "1");
		howtogetData_rail = how_to.getAll_data_cate(""+Constant.Aquamagica, "2");
		
		//setup array adapter for list
		howtoget_adapter = new AquaHowToGetImagicaAdapter(this, howtogetData_air);
		// Each list is sized right after setAdapter, so the sizing sees that adapter's rows.
		list_air.setAdapter(howtoget_adapter);Util.setListViewHeightBasedOnChildren(list_air);
		
		//setup array adapter for list
		howtoget_adapter = new AquaHowToGetImagicaAdapter(this, howtogetData_rail);
		list_rail.setAdapter(howtoget_adapter);Util.setListViewHeightBasedOnChildren(list_rail);
		
		// After the list heights change, these calls bring the ScrollView back to its top.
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
			// Each direction label opens the map at fixed coordinates with a display label; the
			// newline in this label is part of the text passed on.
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
		}
	}

	/**
	 * The dialog is shown on the UI thread before the worker starts. The worker builds and starts
	 * the MapAquaActivity Intent with "lat", "lng" and "add" extras, then posts the dismissal back
	 * through runOnUiThread, because the dialog belongs to the UI thread.
	 */
	private void processforMap(final double lat,final double lon,final String address) {
		
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		 new Thread(new Runnable() {
			    public void run() {  
			    	
			    	Intent ii = new Intent(AquaGetImagicaActivity.this, MapAquaActivity.class);
					ii.putExtra("lat",lat);
					ii.putExtra("lng",lon);
					ii.putExtra("add",address);
					startActivity(ii);
			    	
			     	 runOnUiThread(new Runnable() {
			                public void run() {
			                	dialog.dismiss();
			                }
			           });
			    }
			  }).start();
	}
	
	//================================================ adapter class =================================================   
		public class AquaHowToGetImagicaAdapter extends BaseAdapter	{
			
			// rows of this adapter; values only follows the list whose call button was tapped last
			private List<HowToGetData> items;
			
			@Override
			public int getCount() {
				// Row count comes straight from the list given to the constructor; a null list
				// would fail here.
				return items.size();
			}

			@Override
			public HowToGetData getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Row ids are just positions.
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				View vi;
			    // Each call inflates a fresh row and ignores convertView, so the listeners below
			    // always capture this row's position.
			    vi = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_get_aquamagica, parent, false);
		         
		        TextView txt_title = (TextView)vi.findViewById(R.id.txt_title);
		        TextView txt_des = (TextView)vi.findViewById(R.id.txt_des);
		        TextView btn_book = (TextView)vi.findViewById(R.id.btn_book);
		        // This local view shadows the activity field of the same name and refers only to
		        // the row's directions text.
		        TextView txt_direc1 = (TextView)vi.findViewById(R.id.txt_direc1);
		        		
		        //set model values
		        txt_title.setText(items.get(position).getTitle());
		        // The secondary text shows the route's distance value.
		        txt_des.setText(items.get(position).getDistance());
		         
		         btn_book.setOnClickListener(new View.OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 				// values and globalPosition are set before the permission result is known.
		 				// Example: on API 23+ without the permission, tapping rail row 2 stores
		 				// the rail list and 2 and starts a request, and no call is made now; on
		 				// grant, onRequestPermissionsResult dials values.get(2).
		 				boolean result = checkPermission();
		 				values = items;
		 				globalPosition = position;
		 				if(result){
		 					// ACTION_CALL places the call to the row's book_cab number directly,
		 					// without opening the dialer first.
		 					Intent intentc = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+items.get(position).getBook_cab()));
				            context.startActivity(intentc);
				        }
		 			}
		 		 });
		         
		         txt_direc1.setOnClickListener(new View.OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 				
		 				try	{
		 						// The row's direction string is opened as a URI; if no app handles
		 						// it, the exception is printed and the tap has no other effect.
		 						Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(items.get(position).getDirection()));
		 						context.startActivity(myIntent);						
		 				} catch (ActivityNotFoundException e) {
		 					e.printStackTrace();
		 				}
		 				
		 			}
		 		 });
		        
		        
			    return vi;
			}
 
			private Context context;public AquaHowToGetImagicaAdapter(Context context,List<HowToGetData> tableList) {	
				// Building an adapter also repoints the activity's values at its list, so the last
				// adapter built wins until a call button is tapped.
				this.context = context;items = tableList;values = tableList;
			}
			
			/**
			 * Below API 23 it returns true, since runtime permissions do not apply. On API 23+ it
			 * returns true only if CALL_PHONE is already granted; otherwise both branches make the
			 * same request and return false. The context must be an Activity for the casts to
			 * succeed.
			 */
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public boolean checkPermission() {
		        int currentAPIVersion = Build.VERSION.SDK_INT;
		        boolean flag;
		        if(currentAPIVersion >= Build.VERSION_CODES.M) 
		        {
		        	if (ContextCompat.checkSelfPermission(getApplicationContext(),
		                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
		                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
		                            Manifest.permission.CALL_PHONE)) {
		                    	ActivityCompat.requestPermissions((Activity) context,
			                                new String[]{Manifest.permission.CALL_PHONE},MY_PERMISSIONS_REQUEST_CALL_PHONE);
		                    } else {
		                        ActivityCompat.requestPermissions((Activity) context,
		                                new String[]{Manifest.permission.CALL_PHONE},MY_PERMISSIONS_REQUEST_CALL_PHONE);
		                    }
		                    flag=false;
		                } else {
		                    flag=true;
		                }
		         }else{
		        	 flag=true;
		         }
		         return flag;
		    }
		}
	//====================================================================================================================================
		int globalPosition = -1;
		@Override
	    public void onRequestPermissionsResult(int requestCode,
	            @NonNull String[] permissions, @NonNull int[] grantResults) {
	        switch (requestCode) {
	            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
	                try{
	                    // An empty result array means the request was interrupted, and then
	                    // nothing happens.
	                    if (grantResults.length > 0) {
	                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                        	// Dials the row stored by the call button's click handler, because
	                        	// the permission dialog returned control here rather than to that
	                        	// handler.
	                        	Intent intentc = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+values.get(globalPosition).getBook_cab()));
	 		                    this.startActivity(intentc);
	                        } else {
	                        	// On denial, the user is told to allow the permission instead of
	                        	// the call being made.
	                        	Constant.generateSimpleDialogBox("Please allow permission to make a call from the app", this);
	                        }
	                    }
	                    break;
	                }catch (Exception e){
	                    e.printStackTrace();
	                    break;
	                }
	            default:
	                // Other request codes are passed on to the superclass.
	                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	                break;
	        }
	    }

}
