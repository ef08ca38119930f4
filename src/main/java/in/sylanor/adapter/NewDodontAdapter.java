package in.sylanor.adapter;

import android.content.Context;

import in.sylanor.data.ContentHolderData;

import java.util.List;

/** Do's and don'ts / clothing and footwear rows: title, description and photo (row_new_dos). */
public class NewDodontAdapter extends AquaGuestAdapter {

	public NewDodontAdapter(Context context, List<ContentHolderData> tableList) {
		super(context, tableList);
	}
}
