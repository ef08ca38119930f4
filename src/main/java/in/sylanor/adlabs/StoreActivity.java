/*
 * Shows Imagica store text and an optional link button, both read from the "Adlabs" shared
 * preferences. The layout is inflated into the middle area that BaseActivity provides, and then
 * init finds the views and fills them. The button is visible only when a non-blank link is stored,
 * and tapping it opens that link with an ACTION_VIEW intent. The setOnAction overrides send each
 * base-class navigation action to the matching base helper. The shop action does nothing on this
 * screen.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;

public class StoreActivity extends BaseActivity implements InitInterface,View.OnClickListener{
	private LayoutInflater inflater;
	private View view;
	private TextView txt_store,btngoto;

	private ProgressDialog dialog=null;
	private static SharedPreferences mediaPrefs=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Inflating into getMiddleContent() attaches the layout, so the findViewById calls in init
		// can find txt_store and btngoto.
		view = inflater.inflate(R.layout.activity_store, getMiddleContent());
		init();
		setListener();
		Util.anaylic(StoreActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica + "Stores");
	}

	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(StoreActivity.this, datas);
			}
		}
		dialog=new ProgressDialog(StoreActivity.this);
		mediaPrefs=getSharedPreferences("Adlabs", MODE_PRIVATE);
		txt_store=(TextView) findViewById(R.id.txt_store);
		btngoto=(TextView) findViewById(R.id.btngoto);
		settitle("Stores");
		// Shows an empty text when no store text has been stored.
		txt_store.setText(mediaPrefs.getString(Constant.Imagica_store_text, ""));
		// The trim lets a whitespace-only link such as "  " count as length 0, which hides the
		// button.
		if(mediaPrefs.getString(Constant.Imagica_store_link, "").trim().length()>0){
			btngoto.setVisibility(LinearLayout.VISIBLE);
		}else{
			btngoto.setVisibility(LinearLayout.GONE);
		}
	}

	@Override
	public void setListener() {
		btngoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btngoto:
			try{	Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(mediaPrefs.getString(Constant.Imagica_store_link, "http://www.shop.example/")));
			startActivity(myIntent);
			}catch(ActivityNotFoundException e){
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void setOnActionFav() {
		setFav();
	}

	@Override
	protected void setOnActionBook() {
		setBook();
	}

	@Override
	protected void setOnActionRide() {
		setRide();
	}

	@Override
	protected void setOnActionMore() {
		setMore();
	}

	/**
	 * Left empty, so choosing the shop action while on this screen does nothing.
	 */
	@Override
	protected void setOnActionShop() {

	}

	@Override
	protected void setOnActionEntertainment() {
		setEntertainment();
	}

	@Override
	protected void setOnActionRestaurants() {
		setRestaurants();
	}

	@Override
	protected void setOnActionOffer() {
		setOffer();
	}

	@Override
	protected void setOnActionHome() {
		setHome();
	}

	@Override
	protected void setOnActionHistory() {
		setHistory();
	}

	@Override
	protected void setOnActionEditProfile() {
		setEditProfile();
	}

}
