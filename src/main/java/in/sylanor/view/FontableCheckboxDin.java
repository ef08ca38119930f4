/*
 * Each of the three constructors applies the system sans-serif-condensed face once super has run,
 * so boxes built from layouts and from code get the same font; no font file is loaded from assets.
 */
package in.sylanor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** CheckBox drawn in the condensed DIN-like face used by the forms. */
public class FontableCheckboxDin extends CheckBox {

	public FontableCheckboxDin(Context context) {
		super(context);
		setDinFont();
	}

	public FontableCheckboxDin(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDinFont();
	}

	public FontableCheckboxDin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDinFont();
	}

	private void setDinFont() {
		setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
	}
}
