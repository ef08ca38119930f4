/*
 * Static helpers the screens call directly; the class keeps no state beyond two constants. The
 * four message-dialog entry points all go through showMessageDialog, which differs only in whether
 * OK also finishes an activity. The three date converters share convertDate, which parses with one
 * pattern and formats with another and returns an empty string on any failure. The two list-height
 * helpers measure every row through the adapter and write the sum into the layout params, so a
 * list inside a ScrollView is laid out at full height.
 */
package in.sylanor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.sylanor.adlabs.GoogleAnalyticsApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: preferences, dialogs, analytics, logging, dates and list
 * heights.
 */
public class Util {

	private static final String TAG = "Util";
	private static final int LOG_CHUNK = 4000;

	public static void storeStateOfString(SharedPreferences prefs, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the preferences are on
		// disk.
		prefs.edit().putString(key, value).commit();
	}

	/** Sends one analytics event (category, screen label) through the app tracker. */
	public static void anaylic(Activity activity, String category, String label) {
		// The cast requires the activity's application to be a GoogleAnalyticsApp; any other
		// application class throws ClassCastException here.
		Tracker t = ((GoogleAnalyticsApp) activity.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		// The label is sent as the event action; no event label is set.
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(label).build());
	}

	public static void customLog(String message) {
		Log.d(TAG, message);
	}

	public static ArrayList<String> splitString(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		// Cuts the text into 4000-character pieces: 9000 characters give three parts, 0 to 4000,
		// 4000 to 8000 and 8000 to 9000; an empty string gives an empty list.
		for (int i = 0; i < text.length(); i += LOG_CHUNK) {
			parts.add(text.substring(i, Math.min(text.length(), i + LOG_CHUNK)));
		}
		return parts;
	}

	public static void splitAndLog(String tag, String text) {
		for (String part : splitString(text)) {
			Log.i(tag, part);
		}
	}

	public static boolean isTablet(Context context) {
		// Keeps only the size bits and compares them, so large and xlarge screens count as tablets
		// while small and normal do not.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean validMail(String email) {
		// The whole string must match the platform's address pattern; a null email throws instead
		// of returning false.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so no focused field is needed to close the keyboard.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static void watchYoutubeVideo(Activity activity, String url) {
		// Opens whatever handles the URL; with no handler installed startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Message (HTML) in the show_dialog layout; OK closes it. */
	public static void showDialogforCustome(String message, Context context) {
		showMessageDialog(message, context, null);
	}

	public static void showDialogforCustomeaqua(String message, Context context) {
		// Same dialog as showDialogforCustome.
		showMessageDialog(message, context, null);
	}

	/** As showDialogforCustome, and OK also finishes the activity. */
	public static void showDialogforCustomeFinish(String message, Activity activity) {
		showMessageDialog(message, activity, activity);
	}

	public static void showDialogforCustomeFinishAqua(String message, Activity activity) {
		showMessageDialog(message, activity, activity);
	}

	/**
	 * toFinish is null for the plain variants; when it is set, OK dismisses the dialog first and
	 * then finishes that activity.
	 */
	private static void showMessageDialog(String message, Context context, final Activity toFinish) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_dialog);
		// Not cancelable, so back and outside touches cannot close it; only the OK button does.
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.txt_title);
		// The message is trimmed and read as HTML, so tags render as formatting, and a null
		// message throws.
		text.setText(Html.fromHtml(message.trim()));
		TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_ok);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (toFinish != null) {
					toFinish.finish();
				}
			}
		});
		dialog.show();
	}

	public static void showDialogforpost(String message, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Unlike the custom dialogs this uses a system AlertDialog with a fixed "Ok" label and
		// plain, non-HTML text.
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	public static void show_error_dialog(Activity activity, String message) {
		Constant.generateSimpleDialogBox(message, activity);
	}

	/** Visit date "dd/MM/yyyy" (date picker) to the server's "yyyy-MM-dd"; "" if it does not parse. */
	public static String convertDate1(String date) {
		return convertDate(date, "dd/MM/yyyy", "yyyy-MM-dd");
	}

	/** Date of birth as shown, "dd MMM yyyy", to the ticket server's "dd-MM-yyyy"; "" if it does not parse. */
	public static String convertDatemember(String date) {
		return convertDate(date, "dd MMM yyyy", "dd-MM-yyyy");
	}

	/** Order visit_date from the server, "yyyy-MM-dd", to "dd MMM yyyy"; "" if it does not parse. */
	public static String convertDateView(String date) {
		return convertDate(date, "yyyy-MM-dd", "dd MMM yyyy");
	}

	private static String convertDate(String date, String from, String to) {
		try {
			// Locale.ENGLISH keeps month abbreviations parsing and printing the same whatever the
			// device language.
			Date d = new SimpleDateFormat(from, Locale.ENGLISH).parse(date);
			return new SimpleDateFormat(to, Locale.ENGLISH).format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Sets the height of an ExpandableListView inside a ScrollView to its content, as it will be
	 * once the clicked group (or none, for -1) has toggled.
	 */
	public static void setListViewHeight(ExpandableListView listView, int group) {
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		int widthSpec = widthSpec(listView);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			View groupItem = adapter.getGroupView(i, false, null, listView);
			groupItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += groupItem.getMeasuredHeight();
			// A group's children count when its expanded state will differ from the clicked state:
			// expanded groups other than the clicked one stay open, a collapsed clicked group will
			// open, and an expanded clicked group is about to close and is skipped. With -1 no
			// index matches, so exactly the currently expanded groups count.
			if (listView.isGroupExpanded(i) != (i == group)) {
				for (int j = 0; j < adapter.getChildrenCount(i); j++) {
					// isLastChild is true only for the final child of the group.
					View child = adapter.getChildView(i, j, j == adapter.getChildrenCount(i) - 1, null, listView);
					child.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
					// Each child adds one divider height on top of its own height.
					totalHeight += child.getMeasuredHeight() + listView.getDividerHeight();
				}
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider between each pair of groups; Math.max keeps an empty adapter at 0 instead of
		// a negative divider count.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getGroupCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// A list with no adapter set throws at the first use of adapter.
		ListAdapter adapter = listView.getAdapter();
		int widthSpec = widthSpec(listView);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	private static int widthSpec(View view) {
		// Before the view has a width (0 until its first layout), rows are measured with an
		// unspecified width, so text is measured without a wrap limit.
		return view.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}
}
