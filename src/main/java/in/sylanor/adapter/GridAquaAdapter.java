/*
 * Reuses GridRideAdapter's icon-and-value binding with the water park's row layout supplied
 * through rowLayout.
 */
package in.sylanor.adapter;

import android.content.Context;

import com.adlabs.themepark.R;

import in.sylanor.data.ItemIconData;

import java.util.List;

/** GridRideAdapter in the water park's colours. */
public class GridAquaAdapter extends GridRideAdapter {

	public GridAquaAdapter(Context context, List<ItemIconData> tableList) {
		super(context, tableList);
	}

	@Override
	protected int rowLayout() {
		return R.layout.row_grid_aqua;
	}
}
