package com.android.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/** The water park's tab strip: the same tabs in its blue. */
public class AquaPagerSlidingTabStrip extends PagerSlidingTabStrip {

	public AquaPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorColor = 0xFF0277BD;
	}
}
