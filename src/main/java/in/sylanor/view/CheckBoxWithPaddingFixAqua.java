/*
 * Shifts the checkbox text further from the box by adding 10 density-independent pixels, converted
 * to whole pixels, to the inherited left compound padding.
 */
package in.sylanor.view;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBoxWithPaddingFixAqua extends FontableCheckboxDin {

  public CheckBoxWithPaddingFixAqua(final Context context) {
    super(context);
  }

  public CheckBoxWithPaddingFixAqua(final Context context,
      final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public CheckBoxWithPaddingFixAqua(final Context context,
      final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public int getCompoundPaddingLeft() {
    final float scale = getResources().getDisplayMetrics().density;
    // For example, density 2.0 gives 10*2+0.5 = 20.5, truncated to 20 extra pixels.
    return super.getCompoundPaddingLeft()
        + (int) (10.0f * scale + 0.5f);
  }
}
