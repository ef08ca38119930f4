/*
 * Shows Aquamagica store text and an optional link button from the "Adlabs" shared preferences,
 * using the Aquamagica keys. The layout goes into the middle area of BaseActivity_Aqua before init
 * finds and fills the views. The button appears only when the stored link is not blank, and
 * tapping it opens the link in a viewer. The navigation overrides forward base actions to matching
 * helpers, and the shop action is left empty.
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

public class StoreAquaActivity extends BaseActivity_Aqua implements InitInterface,View.OnClickListener{
	private LayoutInflater inflater;
	private View view;
	private TextView txt_store,btngoto;

	private ProgressDialog dialog=null;
	private static SharedPreferences mediaPrefs=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// The layout has to be attached to the middle content before init() runs, or the
		// findViewById calls would return null.
		view = inflater.inflate(R.layout.activity_store_aqua, getMiddleContent());
		init();
		setListener();
		Util.anaylic(StoreAquaActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + "Stores");
	}

	@Override
	public void init() {
		dialog=new ProgressDialog(StoreAquaActivity.this);
		mediaPrefs=getSharedPreferences("Adlabs", MODE_PRIVATE);
		txt_store=(TextView) findViewById(R.id.txt_store);
		btngoto=(TextView) findViewById(R.id.btngoto);
		settitle("Stores");
		txt_store.setText(mediaPrefs.getString(Constant.Aquamagica_store_text, ""));
		// A missing or whitespace-only link gives length 0 after trim, so the button is removed
		// from the layout with GONE.
		if(mediaPrefs.getString(Constant.Aquamagica_store_link, "").trim().length()>0){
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
					.parse(mediaPrefs.getString(Constant.Aquamagica_store_link, "http://www.shop.example/")));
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
	 * Empty, so the shop action does nothing on this store screen.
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
