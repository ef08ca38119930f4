/*
 * Shows a swipeable pager of care content read from local content storage, with a "current/total"
 * counter and back and next buttons that move the pager one page at a time. onCreate sets the
 * layout, then init looks up the views and builds the pager, then setListener attaches click
 * handling; setListener needs the buttons that init has already found. The position field is
 * shared by the page-change callback and the button handler, so a swipe and a tap both leave the
 * counter and the pager on the same page.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.ImagicaCareAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class ImagicaCareActivity extends Activity implements InitInterface, View.OnClickListener  {
	
	private ProgressDialog dialog = null;
	
	/**
	 * Static, so one preferences handle is shared by every instance and is reassigned on each
	 * init.
	 */
	private static SharedPreferences mediaPrefs=null;
	
	private View view;
	private LayoutInflater inflater;
	private ViewPager viewPager;
	private TextView txt_count,txt_header;
	private ImageButton imgback,imgnext;
	private LinearLayout linear_back;
	
	public List<ContentHolderData> contentData;
	private ImagicaCareAdapter adapter;
	/**
	 * Zero-based index of the page on screen; the counter shows position+1, so page 0 of 5 items
	 * reads "1/5".
	 */
	private int position=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imigica_cares);

		init();

		setListener();
		Util.anaylic(this,Constant.Analyticas_Activity, Constant.Analyticas_name_imagica +"Imagicaa Cares");

	}

	public void init() {
		
		// The extras can be absent; a notification is shown only when a non-null "noti_msg" extra
		// is present.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
		  String datas = extras.getString("noti_msg");
		  if(datas!=null){
			  Constant.showNotification(this,datas);
		  }
		}
		
		getActionBar().hide();

		dialog=new ProgressDialog(this);

		viewPager=(ViewPager)findViewById(R.id.pager_imagica_care);

		txt_count=(TextView)findViewById(R.id.txt_count);

		imgback=(ImageButton)findViewById(R.id.imgback);
		
		imgnext=(ImageButton)findViewById(R.id.imgnext);

		mediaPrefs=getSharedPreferences("Adlabs",MODE_PRIVATE);
		
		txt_header=(TextView)findViewById(R.id.txt_header);
		
		linear_back=(LinearLayout)findViewById(R.id.linear_back);
		
		txt_header.setText("Imagicaa Cares");
		
		// Must run after viewPager and txt_count are looked up, because it writes to both.
		viewpager();

	}
	
	private void viewpager(){
		
		ContentHolderImpl allimpl=new ContentHolderImpl(this);
		
		contentData = allimpl.getAll(Constant.cares_imagica);
		
		adapter=new ImagicaCareAdapter(this,contentData);
		
		viewPager.setAdapter(adapter);
		
		viewPager.setCurrentItem(position);
		
		txt_count.setText((position+1)+"/"+contentData.size());
	

	viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {


		}

		@Override
		public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {


		}

		@Override
		public void onPageSelected(int selectedPosition) {


			txt_count.setText((selectedPosition+1)+"/"+contentData.size());
			// Keeping position in step with swipes makes the back and next buttons move from the
			// page actually shown.
			position=selectedPosition;
		}
	});

	}
	public void setListener() {
		
		imgback.setOnClickListener(this);
		
		imgnext.setOnClickListener(this);
		
		linear_back.setOnClickListener(this);

	}
	
	
	@Override
	public void onClick(View v) {


		switch (v.getId()) {
		
		case R.id.imgback:
			
			
			// At the first page the index stays 0, so a tap selects the same page again instead of
			// going to -1.
			if(position==0)
				
				{}
			else{
				
			position=position-1;
			
			}
			
			viewPager.setCurrentItem(position);
			
			txt_count.setText((position+1)+"/"+contentData.size());
			
			break;
			
		case R.id.imgnext:
			
			// Stops at the last index, size-1; with 4 items position stops at 3 and the counter
			// stays at "4/4".
			if(position>=(contentData.size()-1))
				
			{
				
			}
			else
			{
				position=position+1;
				
			}
			viewPager.setCurrentItem(position);
			
			txt_count.setText((position+1)+"/"+contentData.size());
			
			break;
		
		case R.id.linear_back:
			
			// The back area closes this screen instead of moving the pager.
			finish();
			
			break;
		
		
		}


	}
	
}
