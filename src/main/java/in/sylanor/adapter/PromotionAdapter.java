/*
 * Lists promotional offers as banner, title and HTML description rows, each with a Book button. A
 * tap stores that offer's promo code in the static Constant.promo_code, then starts
 * BookTicket_DateActivity. Title, description and photo URL must be non-null, since their lengths
 * are read directly.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.sylanor.adlabs.BookTicket_DateActivity;
import in.sylanor.data.ContentHolderData;
import in.sylanor.util.Constant;

import java.util.List;

/**
 * Theme park twin of AquaPromotionAdapter: each offer with a Book button that keeps the offer's
 * promo code in Constant.promo_code and opens the theme park's date screen.
 */
public class PromotionAdapter extends BaseAdapter {
	private Context context;
	private List<ContentHolderData> values;

	public PromotionAdapter(Context context, List<ContentHolderData> tableList) {
		this.context = context;
		this.values = tableList;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public ContentHolderData getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not used.
		View vi = LayoutInflater.from(context).inflate(R.layout.row_promotions, parent, false);
		ImageView img_banner = (ImageView) vi.findViewById(R.id.img_banner);
		TextView txt_title = (TextView) vi.findViewById(R.id.txt_title);
		TextView txt_des = (TextView) vi.findViewById(R.id.txt_des);
		TextView btn_book = (TextView) vi.findViewById(R.id.btn_book);
		ContentHolderData item = values.get(position);

		// An empty title or description hides its view instead of leaving a blank gap; the text is
		// trimmed before display.
		txt_title.setVisibility(item.getTitle().length() > 0 ? View.VISIBLE : View.GONE);
		txt_des.setVisibility(item.getDis().length() > 0 ? View.VISIBLE : View.GONE);
		txt_title.setText(item.getTitle().trim());
		txt_des.setText(Html.fromHtml(item.getDis().trim()));
		// An empty URL hides the banner, though the Glide load below is still issued.
		img_banner.setVisibility(item.getPhoto_url().length() > 0 ? View.VISIBLE : View.GONE);
		Glide.with(context).load(item.getPhoto_url()).thumbnail(0.3f)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(img_banner);

		btn_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured when the row is bound and the list is read on each tap.
				// The promo code is written before the activity starts.
				Constant.promo_code = values.get(position).get_promo_code();
				context.startActivity(new Intent(context, BookTicket_DateActivity.class));
			}
		});
		return vi;
	}
}
