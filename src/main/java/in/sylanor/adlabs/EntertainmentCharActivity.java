/*
 * Lists the entertainment characters that ItemImpl returns for the Imagica
 * entertainment-characters filter, shown through EntertainmentAdapter. Tapping a row copies that
 * item's fields into an Intent and opens EntertainmentDetailTabActivity. init loads the data and
 * attaches the adapter before onCreate adds the row click listener.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.EntertainmentAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class EntertainmentCharActivity extends Activity implements InitInterface,View.OnClickListener{
	private LinearLayout lin_test;
	EntertainmentAdapter adapterEntertainment;
	public List<ItemData> itemData;
	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	private ListView list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_char_layout);
		init();
		setListener();
		Util.anaylic(EntertainmentCharActivity.this,
				Constant.Analyticas_Activity, Constant.Analyticas_name_imagica
				+ "Entertainment - Characters");

		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position,long id) {
				// getItemAtPosition returns the adapter's element, which this cast expects to be
				// an ItemData.
				ItemData item=(ItemData)parent.getItemAtPosition(position);
				String name=item.getName();
				String tagline=item.getTag_line();
				String dis=item.getDis();
				String banner=item.getBanner();
				String share=item.getShare_text();
				int w_id=item.getW_id();
				processfordetail(w_id,name,tagline,dis,banner,share);
			}
		});

	}
	@Override
	public void init() {
		dialog = new ProgressDialog(EntertainmentCharActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		lin_test=(LinearLayout)findViewById(R.id.lin_test);
		list=(ListView)findViewById(R.id.list);
		ItemImpl allimpl = new ItemImpl(EntertainmentCharActivity.this);
		// The list is loaded once, in init during onCreate; onRestart only calls super, so a
		// restart shows the same data.
		itemData=allimpl.getAll_data(Constant.Imagica,Constant.type_name_entertainment,Constant.entertainment_characters);
		adapterEntertainment=new EntertainmentAdapter(EntertainmentCharActivity.this, itemData);
		list.setAdapter(adapterEntertainment);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void setListener() {
		lin_test.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
	/**
	 * These extra keys are what EntertainmentDetailTabActivity gets; w_id goes as an int extra and
	 * the other five as strings.
	 */
	private void processfordetail(final int w_id,final String header,final String tagline,final String dis,final String banner,final String share) {
		Intent ii = new Intent(this,EntertainmentDetailTabActivity.class);
		ii.putExtra("w_id", w_id);
		ii.putExtra("header", header);
		ii.putExtra("tagline", tagline);
		ii.putExtra("dis", dis);
		ii.putExtra("banner", banner);
		ii.putExtra("share", share);
		startActivity(ii);
	}

}
