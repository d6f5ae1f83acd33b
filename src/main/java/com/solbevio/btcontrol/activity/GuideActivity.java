/*
 * Shows the first-run guide as swipeable full-screen pages with a row of four indicator dots. The
 * page images come from LanguageUIUtil. All but the last become plain image views, and the last
 * page adds a button over its image. Selecting a page highlights the matching dot, and the button
 * opens BoundDeviceActivity and closes the guide. On destroy, a posted task recycles the pages'
 * drawing-cache bitmaps.
 */
package com.solbevio.btcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.setting.BoundDeviceActivity;
import com.solbevio.btcontrol.adapter.ViewPagerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.ImageUtil;
import com.solbevio.code.util.LanguageUIUtil;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Pager pages in order; the last one is the framed page with the button.
     */
    private List<View> list = null;
    /**
     * Sized to the image count, but the final slot stays null because the last page is built by
     * getLastView.
     */
    private ImageView[] img = null;
    private int[] imageId;
    private ViewHolder mViewHolder;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mViewHolder = new ViewHolder();
        mViewHolder.viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        mViewHolder.view1 = (TextView) findViewById(R.id.guide_viewpager1);
        mViewHolder.view2 = (TextView) findViewById(R.id.guide_viewpager2);
        mViewHolder.view3 = (TextView) findViewById(R.id.guide_viewpager3);
        mViewHolder.view4 = (TextView) findViewById(R.id.guide_viewpager4);

        // The pager opens on page 0, so the first dot starts highlighted.
        mViewHolder.view1.setBackgroundResource(R.drawable.guide_on);
        
        imageId = LanguageUIUtil.getInstance(this).getGuideDrawbleResId();
        
        list = new ArrayList<View>();
        img = new ImageView[imageId.length];
        // Stops one short so the last page comes from getLastView instead, e.g. four ids give
        // three image pages plus the button page.
        for(int i=0;i<imageId.length-1;i++){
            img[i] = new ImageView(this);
            img[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            img[i].setImageResource(imageId[i]);
            // FIT_XY stretches each image to fill the page regardless of aspect ratio.
            img[i].setScaleType(ImageView.ScaleType.FIT_XY);
            list.add(img[i]);
        }
        list.add(getLastView());
        
        mViewHolder.viewpager.setAdapter(new ViewPagerAdapter(list));
        mViewHolder.viewpager.setOnPageChangeListener(this);
    }

    private View getLastView (){
    	FrameLayout rootView = new FrameLayout(this);
    	rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    	ImageView imageView = new ImageView(this);
    	imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    	// Uses the image at index 3 as this page's background, so it stretches to fill the frame.
    	imageView.setBackgroundResource(imageId[3]);
    	
    	CustomTextView button = new CustomTextView(this);
    	
    	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    	// 90 dp is converted to pixels for the device's density, e.g. 270 px at density 3.
    	layoutParams.bottomMargin = ImageUtil.dip2px(this, 90.0F);
    	
    	button.setLayoutParams(layoutParams);
    	button.setBackgroundResource(R.mipmap.guide_page4_button);
    	button.setText(R.string.guideTest);
    	// The activity handles this click; it is the only view wired to onClick here.
    	button.setOnClickListener(this);
    	button.setTypeface(2);
        button.setTextSize(36);
        button.setTextColor(getResources().getColor(R.color.activityBackground));
        button.setGravity(Gravity.CENTER);
    	
    	rootView.addView(imageView);
    	rootView.addView(button);
    	
    	
    	return rootView;
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posted to run after destroy returns. Each page's drawing cache is enabled and fetched,
		// its bitmap is recycled, and a collection is requested after each one.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				for (int i=0;i<list.size();i++){
					list.get(i).setDrawingCacheEnabled(true);
					Bitmap bitmap = list.get(i).getDrawingCache();
					if(bitmap!=null){
						bitmap.recycle();
						System.gc();
					}
				}
			}
		});
	}

    @Override
    public void onClick(View v) {
       // Starts device binding, then finishes so back does not return to the guide; the transition
       // is applied right after.
       Intent intent = new Intent(this,BoundDeviceActivity.class);
       startActivity(intent);
       finish();
       overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

    @Override
    public void onPageSelected(int index) {
        // Highlights the dot for the selected page and turns the other three off, e.g. index 2
        // lights view3; other indexes change nothing.
        switch (index) {
        case 0:
            mViewHolder.view1.setBackgroundResource(R.drawable.guide_on);
            mViewHolder.view2.setBackgroundResource(R.drawable.guide_off);
            mViewHolder.view3.setBackgroundResource(R.drawable.guide_off);
            mViewHolder.view4.setBackgroundResource(R.drawable.guide_off);
            break;
        case 1:
            mViewHolder.view2.setBackgroundResource(R.drawable.guide_on);
            mViewHolder.view1.setBackgroundResource(R.drawable.guide_off);
            mViewHolder.view3.setBackgroundResource(R.drawable.guide_off);
            mViewHolder.view4.setBackgroundResource(R.drawable.guide_off);
            break;    
        case 2:
            mViewHolder.view3.setBackgroundResource(R.drawable.guide_on);
            mViewHolder.view2.setBackgroundResource(R.drawable.guide_off);
            mViewHolder.view1.setBackgroundResource(R.drawable.guide_off);
            mViewHolder.view4.setBackgroundResource(R.drawable.guide_off);
            break;    
        case 3:
            mViewHolder.view4.setBackgroundResource(R.drawable.guide_on);
            mViewHolder.view2.setBackgroundResource(R.drawable.guide_off);
            mViewHolder.view3.setBackgroundResource(R.drawable.guide_off);
            mViewHolder.view1.setBackgroundResource(R.drawable.guide_off);
            break;    
        default:
            break;
        }
    }
    
    /**
     * Pager and the four dot views found in onCreate.
     */
    class ViewHolder {
        ViewPager viewpager;
        TextView view1;
        TextView view2;
        TextView view3;
        TextView view4;
    }
}
