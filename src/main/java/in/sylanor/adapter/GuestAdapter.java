package in.sylanor.adapter;

import android.content.Context;

import in.sylanor.data.ContentHolderData;

import java.util.List;

/** Theme park guest services and rules: the same rows as AquaGuestAdapter (row_new_dos). */
public class GuestAdapter extends AquaGuestAdapter {

	public GuestAdapter(Context context, List<ContentHolderData> tableList) {
		super(context, tableList);
	}
}
