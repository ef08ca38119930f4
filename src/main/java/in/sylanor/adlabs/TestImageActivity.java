/*
 * A full-screen photo pager for one item. init reads w_id and a start page from the intent, loads
 * that item's photo media through ItemMediaImpl, and gives the list to TestFullScreenImageAdapter
 * on a ViewPager. The next and previous buttons step through the pages, and the cross button
 * finishes the activity.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.adlabs.themepark.R;

import in.sylanor.adapter.TestFullScreenImageAdapter;
import in.sylanor.data.ItemMediaData;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.util.Constant;

import java.util.List;

public class TestImageActivity extends Activity implements InitInterface,
		View.OnClickListener {
	private int position = 0;
	private TestFullScreenImageAdapter adapter;
	private ViewPager viewPager;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	int w_id;
	private ImageButton imgcross;
	private ImageButton imgprevious;
	private ImageButton imgnext;
	public List<ItemMediaData> itemData;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_image);
		init();
		setListener();

	}

	@Override
	public void init() {
		dialog = new ProgressDialog(TestImageActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		// Falls back to 0 when the caller gives no id.
		w_id = getIntent().getIntExtra("w_id", 0);
		// The extra key is matched exactly as written, so the caller must use the same key.
		// Without it the pager opens on page 0.
		position = getIntent().getIntExtra("posiion", 0);
		viewPager = (ViewPager) findViewById(R.id.pager);
		imgcross = (ImageButton) findViewById(R.id.imgcross);
		imgprevious = (ImageButton) findViewById(R.id.imgprevious);
		imgnext = (ImageButton) findViewById(R.id.imgnext);

		viewimage();

	}

	private void viewimage() {
		ItemMediaImpl allimpl = new ItemMediaImpl(TestImageActivity.this);
		itemData = allimpl
				.getAll_data(w_id, Constant.type_media_photo);
		adapter = new TestFullScreenImageAdapter(TestImageActivity.this, itemData);
		viewPager.setAdapter(adapter);
		// ViewPager clamps the requested index into the range of existing pages, so an index past
		// the end opens the last photo.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void setListener() {

		imgcross.setOnClickListener(this);
		imgnext.setOnClickListener(this);
		imgprevious.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reading the pager first makes the buttons step from the page actually shown after the
		// user swipes.
		position = viewPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.imgcross:
			finish();
			break;
		case R.id.imgnext:

			// Stops at the last index. With 5 photos at index 4 the position stays 4, and
			// setCurrentItem just re-selects that page.
			if (itemData.size() - 1 != position) {
				position++;
			}
			viewPager.setCurrentItem(position);
			break;
		case R.id.imgprevious:
			if (position != 0) {
				position--;
			}
			viewPager.setCurrentItem(position);
			break;
		case R.id.linear_back:
			finish();
			break;

		default:
			break;
		}
	}
}
