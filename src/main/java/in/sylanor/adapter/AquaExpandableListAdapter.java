/*
 * Reuses ExpandableListAdapter's FAQ binding and swaps in the water park's group and item layouts
 * through the two layout hooks.
 */
package in.sylanor.adapter;

import android.content.Context;

import com.adlabs.themepark.R;

import java.util.HashMap;
import java.util.List;

/** The water park's FAQ list, in its colours. */
public class AquaExpandableListAdapter extends ExpandableListAdapter {

	public AquaExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, String> listChildData) {
		super(context, listDataHeader, listChildData);
	}

	@Override
	protected int groupLayout() {
		return R.layout.faq_list_group_aqua;
	}

	@Override
	protected int itemLayout() {
		return R.layout.faq_list_item_aqua;
	}
}
