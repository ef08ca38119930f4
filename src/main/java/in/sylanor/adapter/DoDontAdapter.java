/*
 * Pages through content entries in a ViewPager, one row_do_dont page per entry, showing a title, a
 * description and an image that Glide loads from the entry's photo URL. instantiateItem inflates a
 * page, adds it to the container and returns that same view as the page key. isViewFromObject and
 * destroyItem rely on that key being the view.
 */
package in.sylanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.data.ContentHolderData;

import java.util.List;

public class DoDontAdapter extends PagerAdapter {
 
    // Declare Variables
    private LayoutInflater inflater;
    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();
    private Activity _activity;
    private List<ContentHolderData> _contentData;
 
    /**
     * The list is kept by reference and getCount reads its size each time, so callers that change
     * it must call notifyDataSetChanged.
     */
    public DoDontAdapter(Activity activity,List<ContentHolderData> contentData) {
        this._activity = activity;
        this._contentData = contentData;
    }
   
    @Override
    public int getCount() {
        return this._contentData.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast in destroyItem holds only while row_do_dont has a LinearLayout root. Any other
        // root would throw ClassCastException there.
        return view == object;
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	
        TextView txt_title=null;
        ImageView imgDisplay;
        TextView txtDisplay = null;
 
        // The inflater field is fetched again on every page creation, so it carries no state from
        // one call to the next.
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so that the page is added to the container only once, by the
        // addView call below.
        View viewLayout = inflater.inflate(R.layout.row_do_dont, container,
                false);
 
         txt_title = (TextView) viewLayout.findViewById(R.id.txt_title);
        
         imgDisplay = (ImageView) viewLayout.findViewById(R.id.img_imagica_care);
         txtDisplay=(TextView) viewLayout.findViewById(R.id.txt_imagica_care);
      
        // thumbnail(0.3f) shows a copy at 30% of full size while the full image loads, and
        // with(_activity) ties the request to the activity's lifecycle.
        Glide.with(_activity).load(_contentData.get(position).getPhoto_url()).thumbnail(0.3f).into(imgDisplay);
        ((ViewPager) container).addView(viewLayout);
        // CENTER_CROP fills the whole view and crops whatever overflows.
        imgDisplay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        txtDisplay.setText(_contentData.get(position).getDis());
        txt_title.setText(_contentData.get(position).getTitle());
        
        // Returning the inflated view itself is what makes the identity check in isViewFromObject
        // match this page.
        return viewLayout;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
 
    }
   

}
