/*
 * Serves a ViewPager of full-screen, zoomable photos. It creates a TouchImageView for each page
 * the pager asks for, loads that entry's URL into it with Glide, and removes it again when the
 * pager releases the page.
 */
package in.sylanor.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import in.sylanor.data.ItemMediaData;
import in.sylanor.util.TouchImageView;

import java.util.List;

/** Full-screen photo pager: one zoomable image per ItemMediaData url. */
public class TestFullScreenImageAdapter extends PagerAdapter {
	private Activity _activity;
	private List<ItemMediaData> _imagePaths;

	public TestFullScreenImageAdapter(Activity activity, List<ItemMediaData> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return _imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check matches
		// view to key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView imgDisplay = new TouchImageView(_activity);
		Glide.with(_activity).load(_imagePaths.get(position).getUrl()).into(imgDisplay);
		// Each image fills the whole page; the view must be added to the container here for the
		// pager to show it.
		container.addView(imgDisplay, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imgDisplay;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Undoes instantiateItem; the key is the view that was added.
		container.removeView((View) object);
	}
}
