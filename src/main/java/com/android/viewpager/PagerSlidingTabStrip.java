/*
 * Builds a horizontal row of equal-width text tabs from a ViewPager's adapter and keeps the
 * highlight in step with the pager. setViewPager creates one tab per page, wires each tab's tap to
 * setCurrentItem, and listens for page changes. select repaints every tab at call time, and does
 * so once at setup for the pager's current item.
 */
package com.android.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager: one tab per page, titled by the adapter's getPageTitle. A tap
 * selects the page; the current page's tab is filled with the indicator colour.
 */
public class PagerSlidingTabStrip extends LinearLayout {
	/**
	 * Protected so a subclass can replace it in its own constructor; select reads it on each call,
	 * so the new colour applies.
	 */
	protected int indicatorColor = 0xFFB71C1C;
	private ViewPager pager;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Clearing first means a second call rebuilds the tabs instead of appending to the old
		// ones.
		removeAllViews();
		// The pager must already have its adapter set; its count and titles are read once, here.
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The loop index is copied into a final so each listener keeps its own page number.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the strip evenly, for example 3 tabs each take a third.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// The first highlight is drawn here because onPageSelected fires only on later changes.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			// The selected tab is drawn inverted (colour background, white text); every other tab
			// is white with coloured text.
			tab.setBackgroundColor(i == position ? indicatorColor : Color.WHITE);
			tab.setTextColor(i == position ? Color.WHITE : indicatorColor);
		}
	}
}
