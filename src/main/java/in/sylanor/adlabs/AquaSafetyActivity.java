/*
 * Lists the Aqua Magica safety and warning entries. onCreate sets the layout, then init hides the
 * action bar and sets the header text. init also loads the entries stored under
 * Constant.aqua_safety_and_warning from ContentHolderImpl and binds them through an
 * AquaGuestAdapter. setListener wires the back row, and an analytics event is logged with the
 * screen name.
 */
package in.sylanor.adlabs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaGuestAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class AquaSafetyActivity extends Activity implements InitInterface,
		View.OnClickListener {

	private LayoutInflater inflater;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private ListView list;
	private LinearLayout linear_back;
	private TextView txt_header;
	private View view;
	/**
	 * Entries returned by getAll for the safety key; the adapter is built from this same list
	 * object.
	 */
	public List<ContentHolderData> contentData;
	AquaGuestAdapter adapterRide;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aqua_guest);
		init();
		setListener();
		Util.anaylic(
				this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Safety & Warning");

	}

	/**
	 * Called by onCreate method to initialize the fields
	 */
	@Override
	public void init() {
		final ActionBar ab = getActionBar();
		ab.hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Context.MODE_PRIVATE);

		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText("Safety & Warning");

		list = (ListView) findViewById(R.id.list);
		// The entries are fetched on the calling thread before the adapter is set, so the list
		// already has its data when it is first drawn.
		ContentHolderImpl allimpl = new ContentHolderImpl(this);
		contentData = allimpl.getAll(Constant.aqua_safety_and_warning);
		adapterRide = new AquaGuestAdapter(this, contentData);
		list.setAdapter(adapterRide);
	}

	/**
	 * Called by onCreate method to set all setOnClickListener
	 */
	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);

	}

	/**
	 * This method is use to perform click operation on any view gives in this
	 * screen
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.linear_back:
			// Tapping the back row closes the screen.
			finish();
			break;

		}

	}
}
