package in.sylanor.adapter;

import android.app.Activity;

import in.sylanor.data.ContentHolderData;

import java.util.List;

/** Pager of the park's care pages: one title, image and text per page, as DoDontAdapter. */
public class ImagicaCareAdapter extends DoDontAdapter {

	public ImagicaCareAdapter(Activity activity, List<ContentHolderData> contentData) {
		super(activity, contentData);
	}
}
