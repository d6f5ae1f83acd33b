/*
 * Lets the user pick a height on wheels: one centimetre wheel in mode 1, otherwise a feet wheel
 * and an inch wheel. The constructor converts the starting centimetres to feet and inches, then
 * builds the wheels, and each wheel selection writes its number into cm, feet or inch through
 * onItemSelected. Pressing ok passes the ok view to the listener stored in l, which then reads
 * getMode and the matching getter. Every button dismisses the dialog.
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

import com.solbevio.code.util.StandardUtil;
import com.solbevio.view.R;
import com.solbevio.view.adapter.WheelViewAdapter;
import com.solbevio.view.wheel.TosAdapterView;
import com.solbevio.view.wheel.WheelView;

/**
 * 身高选择：mode 1 为厘米，0 为英尺和英寸；两种都返回厘米
 */
public class HeightSelectDialog extends BasePopudialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {

    /**
     * Lowest value on the centimetre wheel; adapter position p stands for CM_MIN + p.
     */
    private static final int CM_MIN = 50;
    private static final int FEET_MIN = 1;

    class ViewHolder {
        ImageView no;
        ImageView ok;
        View cancle;
        WheelView feetView;
        WheelView inchView;
    }

    private ViewHolder mHolder;
    private WheelViewAdapter feetAdapter;
    private WheelViewAdapter inchAdapter;
    private int mMode;
    private int cm;
    private int feet;
    private int inch;

    public HeightSelectDialog(Context context, int cm, int mode) {
        super(context);
        this.cm = cm;
        mMode = mode;
        // Feet and inches are derived in both modes, but only the feet and inch wheels use them.
        int[] feetInch = StandardUtil.getInstance(context).ExchangeUnitCmToFeetAndInch(cm);
        feet = feetInch[0];
        inch = feetInch[1];
        initRootView();
    }

    private void initRootView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_inch_select_view, null);
        setContentView(rootView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);

        mHolder = new ViewHolder();
        mHolder.no = (ImageView) rootView.findViewById(R.id.height_select_button_no);
        mHolder.ok = (ImageView) rootView.findViewById(R.id.height_select_button_ok);
        mHolder.cancle = rootView.findViewById(R.id.height_cancleView);
        mHolder.no.setOnClickListener(this);
        mHolder.ok.setOnClickListener(this);
        mHolder.cancle.setOnClickListener(this);

        TextView txtFeet = (TextView) rootView.findViewById(R.id.height_text_view_feet);
        TextView txtInch = (TextView) rootView.findViewById(R.id.height_text_view_inch);
        mHolder.feetView = (WheelView) rootView.findViewById(R.id.height_select_wheel_view_feet);
        mHolder.inchView = (WheelView) rootView.findViewById(R.id.height_select_wheel_view_inch);
        // 先设监听，初始选中（超出范围时取边界）也会回调
        mHolder.feetView.setOnItemSelectedListener(this);
        mHolder.inchView.setOnItemSelectedListener(this);
        // Centimetre mode reuses the feet wheel for 50..250 cm and hides the inch wheel and its
        // label. For example, 170 cm selects position 120.
        if (mMode == 1) {
            txtFeet.setText(R.string.heightUnitCm);
            feetAdapter = new WheelViewAdapter(mContext, CM_MIN, 250);
            txtInch.setVisibility(View.GONE);
            mHolder.inchView.setVisibility(View.GONE);
            initWheelView(mHolder.feetView, feetAdapter, cm - CM_MIN);
        } else {
            txtFeet.setText(R.string.heightUnitFeet);
            txtInch.setText(R.string.heightUnitInch);
            // The feet wheel covers 1..8 and the inch wheel 0..11, so a feet value f sits at
            // position f - 1.
            feetAdapter = new WheelViewAdapter(mContext, FEET_MIN, 8);
            inchAdapter = new WheelViewAdapter(mContext, 0, 11);
            inchAdapter.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            initWheelView(mHolder.feetView, feetAdapter, feet - FEET_MIN);
            initWheelView(mHolder.inchView, inchAdapter, inch);
        }
        // Runs for both modes once the adapter exists; setGravity notifies the adapter, so rows
        // already bound are redrawn right-aligned.
        feetAdapter.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    private void initWheelView(WheelView wheelView, WheelViewAdapter adapter, int cur) {
        wheelView.setBackgroundColor(Color.TRANSPARENT);
        wheelView.setAdapter(adapter);
        // Selecting after setAdapter makes the position refer to the new rows.
        wheelView.setSelection(cur);
    }

    public int getMode() {
        return mMode;
    }

    public int getModeMitr() {
        // The chosen centimetres in mode 1; in feet mode this keeps the constructor value.
        return cm;
    }

    /** 英尺英寸换成厘米 */
    public int getModeInch() {
        // Example: 5 ft 7 in is 67 in, and 67 × 2.54 = 170.18, which rounds to 170 cm.
        return Math.round((feet * 12 + inch) * 2.54f);
    }

    @Override
    public void onClick(View v) {
        // Only ok notifies; the no button and the cancel area just dismiss.
        if (v == mHolder.ok && l != null) {
            l.onClick(mHolder.ok);
        }
        dismiss();
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        // Parses the row text instead of using the position, so the wheel offsets (50 for cm, 1
        // for feet) need no arithmetic here. The row view is the TextView built by
        // WheelViewAdapter.
        int value = Integer.parseInt(((TextView) view).getText().toString());
        if (parent == mHolder.feetView) {
            // Moves the black highlight to the chosen row and turns the others dark grey.
            feetAdapter.setTextColor(position, Color.BLACK, mContext.getResources().getColor(R.color.darkGrey));
            if (mMode == 1) {
                cm = value;
            } else {
                feet = value;
            }
        } else if (parent == mHolder.inchView) {
            inchAdapter.setTextColor(position, Color.BLACK, mContext.getResources().getColor(R.color.darkGrey));
            inch = value;
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }
}
