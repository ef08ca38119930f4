/*
 * Lists favourite items with a name, a five-star rating and a banner. Each getView call inflates a
 * tablet or phone layout, chosen on that call by Util.isTablet, and hides the like marker in every
 * row. Banners load through the shared Universal Image Loader singleton. The constructor
 * initializes that singleton with its default configuration and builds the display options used
 * for every banner.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.sylanor.data.ItemDataFav;
import in.sylanor.util.Util;

import java.util.List;

public class FavouriteAdapter extends BaseAdapter {
	private Context context;
	private List<ItemDataFav> values;
	private static LayoutInflater inflater = null;
	ImageLoader imageLoader = ImageLoader.getInstance(); 
	DisplayImageOptions options;
	/**
	 * Reassigned on every getView, so it always refers to the wait view of the most recently built
	 * row.
	 */
	private TextView txt_wait;
	String text =null;

	public FavouriteAdapter(Context context, List<ItemDataFav> itemData) {
		this.context = context;
		this.values = itemData;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// loading_1 is shown while the image loads, for an empty URI and on failure. Images are
		// cached in memory and on disk, and EXIF orientation is honored. RGB_565 uses 2 bytes per
		// pixel instead of 4, halving bitmap memory but dropping alpha.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_1)
		.showImageForEmptyUri(R.drawable.loading_1)
		.showImageOnFail(R.drawable.loading_1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public ItemDataFav getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated fresh on every call and convertView is not used, so nothing carries
		// over from another item.
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Checked on each call rather than once, so the layout follows whatever Util.isTablet
		 // returns at the time.
		 boolean tablet = Util.isTablet(context);
		 View view=null;
		 if(tablet){
			  view = vi.inflate(R.layout.row_favourites_tab, parent, false);
		 }else{
	 view = vi.inflate(R.layout.row_favourites, parent, false);
     }
		 ImageView img_start1 = (ImageView) view.findViewById(R.id.img_start1);
			ImageView img_start2 = (ImageView) view.findViewById(R.id.img_start2);
			ImageView img_start3 = (ImageView) view.findViewById(R.id.img_start3);
			ImageView img_start4 = (ImageView) view.findViewById(R.id.img_start4);
			ImageView img_start5 = (ImageView) view.findViewById(R.id.img_start5);
			ImageView img_height=(ImageView) view.findViewById(R.id.img_height);
			ImageView img_wait=(ImageView) view.findViewById(R.id.img_wait);
			ImageView img_banner = (ImageView) view.findViewById(R.id.img_banner);
			ImageView img_like = (ImageView) view.findViewById(R.id.img_like);
			// The like marker is hidden in every row of this list.
			img_like.setVisibility(View.GONE);
			
		TextView txt_name = (TextView)view.findViewById(R.id.txt_name) ;
		TextView txt_height = (TextView)view.findViewById(R.id.txt_height);
		txt_wait = (TextView)view.findViewById(R.id.txt_wait);
				
				// A rating of n colors the first n stars rating_r and the rest rating_g; for
				// example, 4 gives r, r, r, r, g. A rating outside 0 to 5 matches no branch, so
				// the stars keep the backgrounds set in the freshly inflated layout.
				if(values.get(position).getRating() == 0 )
				 {		
				img_start1.setBackgroundResource(R.drawable.rating_g);
				img_start2.setBackgroundResource(R.drawable.rating_g);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
				
				 }else if(values.get(position).getRating() == 1 ){
					 img_start1.setBackgroundResource(R.drawable.rating_r);
						img_start2.setBackgroundResource(R.drawable.rating_g);
						img_start3.setBackgroundResource(R.drawable.rating_g);
						img_start4.setBackgroundResource(R.drawable.rating_g);
						img_start5.setBackgroundResource(R.drawable.rating_g);
						
				 }else if(values.get(position).getRating() == 2 ){
					
					img_start1.setBackgroundResource(R.drawable.rating_r);
					img_start2.setBackgroundResource(R.drawable.rating_r);
					img_start3.setBackgroundResource(R.drawable.rating_g);
					img_start4.setBackgroundResource(R.drawable.rating_g);
					img_start5.setBackgroundResource(R.drawable.rating_g);
					
				 }else if(values.get(position).getRating() == 3 ){
					
					img_start1.setBackgroundResource(R.drawable.rating_r);
					img_start2.setBackgroundResource(R.drawable.rating_r);
					img_start3.setBackgroundResource(R.drawable.rating_r);
					img_start4.setBackgroundResource(R.drawable.rating_g);
					img_start5.setBackgroundResource(R.drawable.rating_g);
					
				 }else if(values.get(position).getRating() == 4 ){
					
					img_start1.setBackgroundResource(R.drawable.rating_r);
					img_start2.setBackgroundResource(R.drawable.rating_r);
					img_start3.setBackgroundResource(R.drawable.rating_r);
					img_start4.setBackgroundResource(R.drawable.rating_r);
					img_start5.setBackgroundResource(R.drawable.rating_g);
					
				 }else if(values.get(position).getRating() == 5 ){
						
						img_start1.setBackgroundResource(R.drawable.rating_r);
						img_start2.setBackgroundResource(R.drawable.rating_r);
						img_start3.setBackgroundResource(R.drawable.rating_r);
						img_start4.setBackgroundResource(R.drawable.rating_r);
						img_start5.setBackgroundResource(R.drawable.rating_r);
			  	 }
				// getName must not return null, because trim is called on it directly.
				txt_name.setText(String.valueOf(values.get(position).getName().trim()));
				
				 
				 // Uses the options built in the constructor for placeholders and caching. Both
				 // listeners have empty bodies, so load start, failure, completion and progress
				 // trigger nothing beyond what those options already do.
				 imageLoader.displayImage(values.get(position).getBanner(), img_banner, options, new SimpleImageLoadingListener() {
				        @Override
				        public void onLoadingStarted(String imageUri, View view) {
				           
				        }
				        @Override
				        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				            
				        }
				        @Override
				        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				           
				        }
				    }, new ImageLoadingProgressListener() {
				        @Override
				        public void onProgressUpdate(String imageUri, View view, int current, int total) {
				           
				        }
				    });
				
											
		return view;
	}
}
