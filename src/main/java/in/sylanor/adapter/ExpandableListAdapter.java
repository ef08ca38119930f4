/*
 * Backs a FAQ ExpandableListView: each group shows a question string and its only child shows the
 * answer, rendered as HTML. Answers come from a map keyed by the question text itself, so getChild
 * resolves a position to its header and then to its answer. Subclasses change only the two
 * layouts, through groupLayout and itemLayout.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.adlabs.themepark.R;

import java.util.HashMap;
import java.util.List;

/** FAQ list: each question is a group whose one child is its answer (HTML). */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context _context;
	private List<String> _listDataHeader;
	/**
	 * Keyed by the exact header string: two identical questions share one answer, and a header
	 * with no entry has a null answer.
	 */
	private HashMap<String, String> _listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, String> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	/** Group and child layouts; the water park's twin has its own. */
	protected int groupLayout() {
		return R.layout.faq_list_group;
	}

	protected int itemLayout() {
		return R.layout.faq_list_item;
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Looks up by the question text, not by position; the child position is ignored since
		// there is only one child.
		return _listDataChild.get(_listDataHeader.get(groupPosition));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Parent plus false takes the layout params from the list without attaching the view,
			// which the list does itself.
			convertView = LayoutInflater.from(_context).inflate(itemLayout(), parent, false);
		}
		// A missing answer becomes an empty string, so Html.fromHtml is never given null.
		String answer = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.lblListItem)).setText(
				Html.fromHtml(answer == null ? "" : answer));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every question has exactly one child, its answer.
		return 1;
	}

	@Override
	public String getGroup(int groupPosition) {
		return _listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return _listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions; hasStableIds returns false accordingly.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(groupLayout(), parent, false);
		}
		((TextView) convertView.findViewById(R.id.lblListHeader)).setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
