package in.sylanor.adapter;

import android.content.Context;

import com.adlabs.themepark.R;

import in.sylanor.data.ItemMediaData;

import java.util.List;

/** A restaurant's menu: PhotoAdapter's images as full-width menu pages. */
public class MenuAdapter extends PhotoAdapter {

	public MenuAdapter(Context context, List<ItemMediaData> tableList) {
		super(context, tableList);
	}

	@Override
	protected int rowLayout() {
		return R.layout.row_menu;
	}
}
