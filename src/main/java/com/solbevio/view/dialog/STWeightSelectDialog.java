/*
 * Lets the user pick a body weight in stones and pounds on two wheels, and keeps the chosen pair
 * in stValue and lbValue for a caller to read after the OK click. The constructor parses a
 * "stones:pounds" string before it inflates the view. When that string is empty, it derives one
 * from the stored role weight. Wheel selections update the two values, and a stones choice of 31
 * narrows the pounds wheel. In the target-weight mode the dialog also shows a standard weight
 * range for the role's height.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.R;
import com.solbevio.view.adapter.WheelViewAdapter;
import com.solbevio.view.text.CustomTextView;
import com.solbevio.view.wheel.TosAdapterView;
import com.solbevio.view.wheel.WheelView;

public class STWeightSelectDialog extends BasePopudialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {

    /**
     * Mode values passed to the four-argument constructor; MODE_DYNAMIC_ADD_WEIGHT picks a
     * different layout and skips the standard-weight row.
     */
    public static int MODE_EDIT_TARGET_WEIGHT = 0;
    public static int MODE_DYNAMIC_ADD_WEIGHT = 1;

    class ViewHolder {
        ImageView no;
        ImageView ok;
        View cancle;
        WheelView stView;
        WheelView lbView;
        CustomTextView standarWeighttValue;
        CustomTextView standarUnit;
    }

    private ViewHolder mHolder;
    private Context mContext;
    private WheelViewAdapter stAdapter;
    private WheelViewAdapter lbAdapter;
    private int mShowMode;//对话框显示内容的模式
    private RoleInfo mCurInfo;

    /**
     * Current stones and pounds, set from the initial value and then overwritten by each wheel
     * selection, so the getters return the last picked pair.
     */
    private int stValue;
    private int lbValue;

    public int getStValue() {
        return stValue;
    }

    public int getLbValue() {
        return lbValue;
    }

    public STWeightSelectDialog( Context context ) {
        super( context );
    }

    public STWeightSelectDialog( Context context , String value , int mode , RoleInfo curRole ) {
        super( context );
        mContext = context;
        mShowMode = mode;
        mCurInfo = curRole;
        // value must not be null, since length() is called on it; an empty value falls back to one
        // derived from the role data.
        value = value.length() == 0 ? initValue() : value;
        String[] values = value.split( ":" );
        // Only a string with exactly one colon builds the view: "10:5" gives stValue 10 and
        // lbValue 5, while "10" leaves the dialog without content.
        if ( values.length == 2 ) {
            stValue = Integer.parseInt( values[ 0 ] );
            // The pounds part is parsed as a float and truncated, so "10:5.8" yields 5 pounds.
            lbValue = ( int ) Float.parseFloat( values[ 1 ] );
            initRootView( context );
        }
    }

    /**
     * Builds the initial value from the stored role weight truncated to whole kilograms when that
     * is non-zero, so 72.6 becomes 72. Otherwise it uses 60 or 50 kilograms, depending on whether
     * the current role's sex equals the stored marker string. The result goes through KG2ST, whose
     * output the constructor splits on a colon.
     */
    private String initValue() {
        float tempKg = 0;
        if ( ( int ) DataEngine.getInstance( mContext ).getRoleData().getWeight() != 0 ) {
            tempKg = ( int ) DataEngine.getInstance( mContext ).getRoleData().getWeight();
        } else {
            if ( DataEngine.getInstance( mContext ).getCurRole().getSex().equals( "男" ) ) {
                tempKg = 60;
            } else {
                tempKg = 50;
            }
        }
        return WeightUnitUtil.KG2ST( tempKg );
    }

    private void initRootView( Context context ) {
        View rootView;
        if ( mShowMode == MODE_DYNAMIC_ADD_WEIGHT ) {
            rootView = LayoutInflater.from( context ).inflate( R.layout.item_inch_select_view , null );
        } else {
            rootView = LayoutInflater.from( context ).inflate( R.layout.item_stweight_select_view , null );
        }

        setContentView( rootView );
        setWidth( LayoutParams.MATCH_PARENT );
        setHeight( LayoutParams.MATCH_PARENT );

        setAnimationStyle( R.style.popwindow_anim_style );

        mHolder = new ViewHolder();

        mHolder.no = ( ImageView ) rootView.findViewById( R.id.height_select_button_no );
        mHolder.ok = ( ImageView ) rootView.findViewById( R.id.height_select_button_ok );
        mHolder.cancle = rootView.findViewById( R.id.height_cancleView );

        mHolder.no.setOnClickListener( this );
        mHolder.ok.setOnClickListener( this );
        mHolder.cancle.setOnClickListener( this );

        TextView txtFeet = ( TextView ) rootView.findViewById( R.id.height_text_view_feet );
        txtFeet.setText(mContext.getString( R.string.stalias));

        TextView txtInch = ( TextView ) rootView.findViewById( R.id.height_text_view_inch );
        txtInch.setText(mContext.getString( R.string.pounds));

        mHolder.stView = ( WheelView ) rootView.findViewById( R.id.height_select_wheel_view_feet );
        // The stones wheel is built with bounds 0 and 31, and stValue is passed straight in as its
        // position.
        stAdapter = new WheelViewAdapter( mContext , 0 , 31 );
        stAdapter.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
        initWheelView( mHolder.stView , stAdapter , stValue );
        mHolder.stView.setOnItemSelectedListener( this );


        mHolder.lbView = ( WheelView ) rootView.findViewById( R.id.height_select_wheel_view_inch );
        // 13 is the largest whole pound count below one stone (14 lb); at 31 stones the pounds
        // wheel is capped at 6 instead, and onItemSelected reapplies the same rule when stones
        // change.
        if ( stValue == 31 ) {
            lbAdapter = new WheelViewAdapter( mContext , 0 , 6 );
        } else {
            lbAdapter = new WheelViewAdapter( mContext , 0 , 13 );
        }
        lbAdapter.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
        initWheelView( mHolder.lbView , lbAdapter , lbValue );
        mHolder.lbView.setOnItemSelectedListener( this );

        // The add-weight layout has no standard-weight views, so their holder fields stay null in
        // that mode.
        if ( mShowMode == MODE_DYNAMIC_ADD_WEIGHT ) {
            return;
        }
        mHolder.standarWeighttValue = ( CustomTextView ) rootView.findViewById( R.id.st_stander_weight_value );
        mHolder.standarUnit = ( CustomTextView ) rootView.findViewById( R.id.st_stander_weight_unit );
        //标准体重
        initStandardValue();
    }

    /**
     * Falls back to the current role when none was passed. It looks up the low and high standard
     * weights for that role's height and shows them as "low-high", with the unit string from
     * StandardUtil.
     */
    private void initStandardValue() {
        if ( mCurInfo == null ) {
            mCurInfo = DataEngine.getInstance( mContext ).getCurRole();
        }
        float[] weightStander = StandardUtil.getInstance( mContext ).getWeightStandard( mCurInfo.getHeight() );
        String resultTip = StandardUtil.getInstance( mContext ).getWeightExchangeValue( weightStander[ 0 ] , "" , ( byte ) 1 ) + "-" + StandardUtil.getInstance( mContext ).getWeightExchangeValue( weightStander[ 1 ] , "" , ( byte ) 1 );
        mHolder.standarWeighttValue.setText( resultTip );
        mHolder.standarUnit.setText( mContext.getString( StandardUtil.getInstance( mContext ).getWeightExchangeUnit() ) );
    }

    /**
     * cur serves both as the wheel position and as the index drawn in black, with the other items
     * in dark grey.
     */
    private void initWheelView( WheelView wheelView , WheelViewAdapter adapter , int cur ) {
        wheelView.setBackgroundColor( Color.TRANSPARENT );
        wheelView.setAdapter( adapter );
        wheelView.setSelection( cur );
        adapter.setTextColor( cur , Color.BLACK , mContext.getResources().getColor( R.color.darkGrey ) );
    }

    @Override
    public void onClick( View v ) {
        // Only the OK button reaches the inherited listener, which is passed the OK view; the no
        // button and the cancel area just close the dialog.
        if ( v == mHolder.ok && l != null ) {
            l.onClick( mHolder.ok );
        }
        dismiss();
    }

    @Override
    public void onItemSelected( TosAdapterView< ? > parent , View view , int position , long id ) {
        // Reads the number from the selected item's text rather than from position, so item text
        // must parse as an integer; it then highlights the chosen item and resets the pounds range
        // as initRootView does.
        if ( parent == mHolder.stView ) {
            stAdapter.setTextColor( position , Color.BLACK , mContext.getResources().getColor( R.color.darkGrey ) );
            stAdapter.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
            TextView textView = ( TextView ) view;
            stValue = Integer.parseInt( textView.getText().toString() );
            if ( stValue == 31 ) {
                lbAdapter.setDateRanger( 6 );
            } else {
                lbAdapter.setDateRanger( 13 );
            }
        } else if ( parent == mHolder.lbView ) {
            lbAdapter.setTextColor( position , Color.BLACK , mContext.getResources().getColor( R.color.darkGrey ) );
            lbAdapter.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
            TextView textView = ( TextView ) view;
            lbValue = Integer.parseInt( textView.getText().toString() );
        }
    }

    @Override
    public void onNothingSelected( TosAdapterView< ? > parent ) {

    }

}
