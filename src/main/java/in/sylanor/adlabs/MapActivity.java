/*
 * Shows one starting point for the route to the park and hands either that place or the route from
 * it to a maps app. onCreate inflates layout() before init() runs, because init() looks up its
 * views in that layout, and the click listeners are set only after those views are found. The Show
 * Map button builds a geo: URI from the coordinates and the address. The Directions button builds
 * a web maps URL running from the coordinates to destination(). Subclasses change only layout()
 * and destination().
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;

/**
 * One starting point of "how to get to the park" (extras "lat", "lng", "add"): shows its address
 * and hands the place, or the route from it to the park, to a maps app.
 */
public class MapActivity extends Activity implements InitInterface, View.OnClickListener {
	/**
	 * Set once in init() from the intent extras; a missing coordinate extra leaves 0, so the
	 * screen shows "0.0, 0.0".
	 */
	private double lat, lng;
	private String add;
	private TextView txt_header, txt_address, txt_coordinates, btn_show_map, btn_directions;
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		init();
		setListener();
	}

	/**
	 * Hook that subclasses override to supply their own layout; every view id looked up in init()
	 * must exist in it.
	 */
	protected int layout() {
		return R.layout.activity_map;
	}

	/** The park the route leads to. */
	protected String destination() {
		return Constant.ee_brand_theme_park + ", Khopoli";
	}

	@Override
	public void init() {
		getActionBar().hide();
		lat = getIntent().getDoubleExtra("lat", 0);
		lng = getIntent().getDoubleExtra("lng", 0);
		add = getIntent().getStringExtra("add");
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_coordinates = (TextView) findViewById(R.id.txt_coordinates);
		btn_show_map = (TextView) findViewById(R.id.btn_show_map);
		btn_directions = (TextView) findViewById(R.id.btn_directions);
		txt_header.setText("Map");
		txt_address.setText(add);
		// The doubles are concatenated as Java prints them, so lat 18.5 and lng 73.2 display as
		// "18.5, 73.2".
		txt_coordinates.setText(lat + ", " + lng);
	}

	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
		btn_show_map.setOnClickListener(this);
		btn_directions.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.btn_show_map:
			// Newlines become spaces and the address is wrapped in parentheses, so "Pune\nStation"
			// becomes "(Pune Station)"; a null address gives an empty label and the query is only
			// the coordinates.
			String label = add == null ? "" : "(" + add.replace("\n", " ") + ")";
			// With lat 18.5 and lng 73.2 this opens "geo:18.5,73.2?q=18.5,73.2" followed by the
			// encoded label.
			open("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + Uri.encode(label));
			break;
		case R.id.btn_directions:
			// The destination is encoded so that its spaces and comma stay inside the daddr value.
			open("https://maps.google.com/maps?saddr=" + lat + "," + lng + "&daddr="
					+ Uri.encode(destination()));
			break;
		default:
			break;
		}
	}

	/**
	 * Both buttons go through here; if no installed app handles the URI, the exception is only
	 * printed and the screen stays as it was.
	 */
	private void open(String uri) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
