/*
 * Lets the user pick an hour and minute on two wheels plus a repeat state, and returns them
 * together through getValue. The initial time and state come from the constructor. Wheel
 * selections overwrite the hour and minute strings. The state button opens a TimeStateSelectDialog
 * whose choice is written into the state text. OK forwards to the inherited click listener, whose
 * handler can then read getValue.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.code.listener.OnChangedListener;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.view.R;
import com.solbevio.view.adapter.WheelViewAdapter;
import com.solbevio.view.wheel.TosAdapterView;
import com.solbevio.view.wheel.WheelView;

public class TimeSelectDialog extends BasePopudialog implements View.OnClickListener , TosAdapterView.OnItemSelectedListener {

	class ViewHolder {
		RelativeLayout stateButton;
		TextView timeState;
		ImageView no;
		ImageView ok;
		WheelView hourView;
		WheelView minuteView;
	}

	private ViewHolder mHolder;
	private View rootView;
	private WheelViewAdapter hourAdapter;
	private WheelViewAdapter minuteAdapter;

	/**
	 * Kept as the wheel item texts; getValue adds the leading zero when needed.
	 */
	private String hour = "00";
	private String minute = "00";
	private Context mContext;
	private TimeStateSelectDialog mTimeStateSelectDialog;

	// beginTime:String
	// state:String
	private String time;
	private String state;
	/**
	 * Anchor for the state picker, which is shown at its bottom.
	 */
	private ViewGroup parent;

	public TimeSelectDialog( Context context , ViewGroup parent , String beginTime , String state ) {
		super( context );
		mContext = context;
		time = beginTime;
		this.state = state;
		this.parent = parent;
		initRootView( context );
	}

	private void initRootView( Context context ) {
		// A null start time falls back to the current time; a non-null time needs an "HH:mm" form,
		// since both parts after the colon split are read and parsed as integers.
		if ( time == null ) {
			time = TimeUtil.getCurrentTime( "HH:mm" );
		}
		String[] times = time.split( ":" );
		hour = times[ 0 ];
		minute = times[ 1 ];
		rootView = LayoutInflater.from( context ).inflate( R.layout.item_time_select_view , null );
		setContentView( rootView );
		setWidth( LayoutParams.MATCH_PARENT );
		setHeight( LayoutParams.MATCH_PARENT );
		setAnimationStyle( R.style.popwindow_anim_style );
		mHolder = new ViewHolder();
		mHolder.no = ( ImageView ) rootView.findViewById( R.id.height_select_button_no );
		mHolder.ok = ( ImageView ) rootView.findViewById( R.id.height_select_button_ok );
		mHolder.stateButton = ( RelativeLayout ) rootView.findViewById( R.id.item_time_state_select_button );
		mHolder.timeState = ( TextView ) rootView.findViewById( R.id.item_time_state );
		mHolder.no.setOnClickListener( this );
		mHolder.ok.setOnClickListener( this );
		mHolder.stateButton.setOnClickListener( this );
		// state must be non-null. It is matched by suffix against the three localized state names,
		// and if none matches, the state text keeps what the layout gives it.
		if ( state.endsWith( context.getString( R.string.justOne ) ) ) {
			mHolder.timeState.setText( R.string.justOne );
		} else if ( state.endsWith( context.getString( R.string.everyDay ) ) ) {
			mHolder.timeState.setText( R.string.everyDay );
		} else if ( state.endsWith( context.getString( R.string.monToFri ) ) ) {
			mHolder.timeState.setText( R.string.monToFri );
		}
		// 小时的wheelview
		mHolder.hourView = ( WheelView ) rootView.findViewById( R.id.time_select_wheel_view_hour );
		// The hour wheel spans 0 to 23 and the minute wheel 0 to 59; the parsed number doubles as
		// the wheel position, so "07" selects position 7.
		hourAdapter = new WheelViewAdapter( mContext , 0 , 23 );
		hourAdapter.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
		initWheelView( mHolder.hourView , hourAdapter , Integer.parseInt( hour ) );
		mHolder.hourView.setOnItemSelectedListener( this );
		// 分钟的wheelview
		mHolder.minuteView = ( WheelView ) rootView.findViewById( R.id.time_select_wheel_view_minute );
		minuteAdapter = new WheelViewAdapter( mContext , 0 , 59 );
		minuteAdapter.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
		initWheelView( mHolder.minuteView , minuteAdapter , Integer.parseInt( minute ) );
		mHolder.minuteView.setOnItemSelectedListener( this );
	}

	private void initWheelView( WheelView wheelView , WheelViewAdapter adapter , int cur ) {
		wheelView.setBackgroundColor( Color.TRANSPARENT );
		wheelView.setAdapter( adapter );
		wheelView.setSelection( cur );
		adapter.setTextColor( cur , Color.BLACK , mContext.getResources().getColor( R.color.darkGrey ) );
	}

	/**
	 * Builds "HH:mm-state", re-emitting each part under 10 with a leading zero so "7" and "07"
	 * both become "07" while "15" stays; hour "7" and minute "5" give "07:05-" followed by the
	 * state text.
	 */
	public String getValue() {
		return ( Integer.parseInt( hour ) < 10 ? "0" + Integer.parseInt( hour ) : hour ) + ":" + ( Integer.parseInt( minute ) < 10 ? "0" + Integer.parseInt( minute ) : minute ) + "-" + mHolder.timeState.getText();
	}

	@Override
	public void onClick( View v ) {
		// The state button leaves this dialog open and layers the state picker over it.
		if ( v == mHolder.ok ) {
			if ( l != null ) {
				l.onClick( v );
			}
			dismiss();
		} else if ( v == mHolder.no ) {
			this.dismiss();
		} else if ( v == mHolder.stateButton ) {
			showTimeSateSelectDialog();
		}
	}

	private void closeTimeSateSelectDialog() {
		if ( mTimeStateSelectDialog != null ) {
			mTimeStateSelectDialog.dismiss();
			mTimeStateSelectDialog = null;
		}
	}

	/**
	 * Any earlier picker is dismissed first, so at most one stays open; the picker reports a
	 * string resource id in the position argument, which setText resolves to its text.
	 */
	private void showTimeSateSelectDialog() {
		closeTimeSateSelectDialog();
		mTimeStateSelectDialog = new TimeStateSelectDialog( mContext );
		mTimeStateSelectDialog.seOnChangedListener( new OnChangedListener() {

			@Override
			public void OnChanged( View view , int position ) {
				mHolder.timeState.setText( position );
			}
		} );
		mTimeStateSelectDialog.showAtLocation( parent , Gravity.BOTTOM , 0 , 0 );
	}

	@Override
	public void onItemSelected( TosAdapterView< ? > parent , View view , int position , long id ) {
		if ( parent == mHolder.hourView ) {
			hourAdapter.setTextColor( position , Color.BLACK , mContext.getResources().getColor( R.color.darkGrey ) );
			hourAdapter.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
			TextView textView = ( TextView ) view;
			// The hour is taken from the item text, not the position.
			hour = textView.getText().toString();
		} else if ( parent == mHolder.minuteView ) {
			minuteAdapter.setTextColor( position , Color.BLACK , mContext.getResources().getColor( R.color.darkGrey ) );
			minuteAdapter.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
			TextView textView = ( TextView ) view;
			minute = textView.getText().toString();
		}
	}

	@Override
	public void onNothingSelected( TosAdapterView< ? > parent ) {

	}

}
