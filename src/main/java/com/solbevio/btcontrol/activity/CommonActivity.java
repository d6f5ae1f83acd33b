/*
 * Base activity for screens that share a title bar with back and right-hand buttons, a content
 * area that subclasses fill, and swipe handling. onCreate sets the common layout and calls init,
 * which binds the views into a ViewHolder, so the content and title helpers only take effect after
 * super.onCreate. Every touch passes through dispatchTouchEvent, which may finish the screen or
 * call the onLeft and onRight hooks before normal dispatch. Clicks are routed to back,
 * onRightClick or onOtherClick, and finishing or starting a screen adds a slide animation.
 */
package com.solbevio.btcontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.view.SildingFinishLayout;
import com.solbevio.view.text.CustomTextView;

public class CommonActivity extends FragmentActivity implements View.OnClickListener{
	protected ViewHolder mViewHolder;
    private  LayoutInflater mInflater;

    // onTouchevent() ----------------------------//
    private VelocityTracker    mVelocityTracker;
    /**
     * Raw screen coordinates of the gesture's down point and latest move point, in pixels.
     */
    private float              xDown, xMove, yDown, yMove;
    private int                distanceX   = 0;
    private int                distanceY   = 0;
    private int                ySpeed      = 0;
    /**
     * Thresholds: horizontal and vertical travel in pixels, and vertical speed in pixels per
     * second.
     */
    private static final int   XDISTANCE_MIN    = 100;
    private static final int   YDISTANCE_MIN    = 100;
    private static final int   YSPEED_MIN       = 1000;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
		init();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	protected void init() {
		mViewHolder = new ViewHolder();
        mViewHolder.parentView = (LinearLayout) findViewById(R.id.parentview);
        mViewHolder.back = (ImageView) findViewById(R.id.common_back);
        mViewHolder.title = (CustomTextView) findViewById(R.id.common_middle_text);
        mViewHolder.rightText = (CustomTextView) findViewById(R.id.common_right_text);
        mViewHolder.sildingFinishLayout = (SildingFinishLayout) findViewById(R.id.slide_layout);
        mViewHolder.contentLinearLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);
        mViewHolder.titleLayout = (LinearLayout) findViewById(R.id.title_layout);
    	mViewHolder.back.setOnClickListener(this);
    	mViewHolder.rightText.setOnClickListener(this);
    	mViewHolder.sildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						CommonActivity.this.finish();
					}
				});
    	// Swipe-to-finish is detected on the content area by default; setTouchView lets a subclass
    	// pick another view.
    	mViewHolder.sildingFinishLayout.setTouchView(mViewHolder.contentLinearLayout);
        
        // Set last; the content helpers skip inflating while it is still null.
        mInflater=LayoutInflater.from(this);
	}

	public void setTouchView(View touchView){
		mViewHolder.sildingFinishLayout.setTouchView(touchView);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Every event, down included, is fed to the tracker so the velocity reflects the whole
		// gesture.
		createVelocityTracker(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			distanceX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			distanceX = (int) (xMove - xDown);
			distanceY = (int) (yMove - yDown);
			ySpeed = getScrollVelocity();

			// Edge swipe: a gesture that starts within 200 px of the left edge and moves right
			// over 100 px finishes the screen, if vertical drift stays under 100 px and vertical
			// speed under 1000 px/s. For example, down at x 50 and moved to x 180 with 20 px of
			// drift.
			if (distanceX > XDISTANCE_MIN && (distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN)
					&& ySpeed < YSPEED_MIN && xDown < 200) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Swipes that start further right are reported on release instead: a leftward move
			// beyond 100 px calls onLeft and a rightward one calls onRight, under the same drift
			// and speed limits.
			if (xDown > 200) {
				if ((distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN)
						&& ySpeed < YSPEED_MIN) {
					if (distanceX < -XDISTANCE_MIN) {
						onLeft();
						
					} else if (distanceX > XDISTANCE_MIN) {
                        onRight();
						
					}
				}
			}

			// The tracker is released at the end of each gesture and recreated on the next event.
			recycleVelocityTracker();
			break;

		default:
			break;
		}
		// Gesture handling never consumes the event; normal dispatch always follows.
		return super.dispatchTouchEvent(event);
	}

    protected void onRight(){   
        
    }

    protected void onLeft(){
        
    }

    private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}
	
	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}
	
	@Override
    public void finish() {
		super.finish();
    	// Applies to every finish, including back(), the edge swipe and the sliding layout.
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	private int getScrollVelocity() {
		// Units of 1000 give pixels per second.
		mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}

    protected void setContentSubView (int layoutId, int title){
        // Passes 0 for colour and right text, which the four-argument form treats as leave
        // unchanged.
        setContentSubView(layoutId, 0, title, 0);
    }

    protected void setContentSubView (int layoutId, String title){
        if(mInflater!=null){
            // Inflated against the content area without attaching so its layout params fit that
            // parent, then added explicitly.
            View view = mInflater.inflate(layoutId, mViewHolder.contentLinearLayout, false);
            mViewHolder.contentLinearLayout.addView(view);
        }
        if (mViewHolder != null) {
            if (title != null) {
                mViewHolder.title.setText(title);
            }
        }
    }
    
    protected void setTitle(String title){
        if (mViewHolder != null) {
            if (title != null) {
                mViewHolder.title.setText(title);
            }
        }
    }
    
    /**
     * A zero title, right-text id or colour leaves that part of the title bar as it is;
     * layoutColor is a colour value, not a resource id.
     */
    protected void setContentSubView (int layoutId,int layoutColor, int title,int rightid){
        if(mInflater!=null){
            View view = mInflater.inflate(layoutId, mViewHolder.contentLinearLayout, false);
            mViewHolder.contentLinearLayout.addView(view);
        }
        if (mViewHolder != null) {
            if (title != 0) {
                mViewHolder.title.setText(title);
            }
            if(rightid!=0){
                mViewHolder.rightText.setText(rightid);
            }
            if(layoutColor!=0){
            	mViewHolder.titleLayout.setBackgroundColor(layoutColor);
            }
        }
    }

    public void setRightText(int rightid){
        if(rightid!=0){
            mViewHolder.rightText.setText(rightid);
        }
    }

    public void showToast(String text){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    
    public void showToast(int resId){
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
    
    public void back(){
        finish();
    }
	
    @Override
    public void onClick(View v) {
        // The back button goes to back, the right text to onRightClick, and any other view
        // registered with this listener to onOtherClick.
        if(v== mViewHolder.back){
            back();
        }else if(v== mViewHolder.rightText){
            onRightClick();
		}else{
			onOtherClick(v);
		}
    }

	public void startCommonActivity(Class activity){
		Intent intent = new Intent(this, activity);
		startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	public void startCommonActivity(Intent intent){
		startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

    protected void onOtherClick(View view){
        
    }

    protected void onRightClick(){
        
    }

    /**
     * Holds the shared title-bar and content views found in init; only the sliding layout is
     * public, the others are package-visible.
     */
    public class ViewHolder{
    	public SildingFinishLayout sildingFinishLayout;
        ImageView back;
        CustomTextView title;
        CustomTextView rightText;
        LinearLayout parentView;
        LinearLayout contentLinearLayout;
        LinearLayout titleLayout;
    }
}
