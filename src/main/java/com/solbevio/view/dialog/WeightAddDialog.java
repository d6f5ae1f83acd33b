/*
 * Shows a ruler-wheel dialog for picking a weight in the user's preferred unit. The starting
 * kilogram weight is stored in tenths and converted to that unit for the ruler and the label. Each
 * ruler change rewrites the label. On confirm, the label is parsed back, converted to kilograms
 * and given a unit code, then the listener set on the base dialog runs.
 */
package com.solbevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.view.R;
import com.solbevio.view.ruler.RulerWheel;
import com.solbevio.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class WeightAddDialog extends BaseDialog implements View.OnClickListener, RulerWheel.OnWheelScrollListener {

    /**
     * Holds the views looked up once in the constructor, so the click and scroll callbacks can
     * reuse them.
     */
    private class ViewHolder {
        CustomTextView addUnit;
        ImageView cancel;
        TextView sure;
        RulerWheel rulerWheel;
        CustomTextView value;
    }

    private ViewHolder mViewHolder;

    public WeightAddDialog(Context context, float weight) {
        super(context);
        this.dialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_weight_add, null);
        addView(view);
        // Weight is kept in tenths so the ruler can step in whole numbers; for example, 72.5 kg
        // becomes 725.
        value = weight*10;
        // Until confirm replaces it, this is the tenths figure as text, such as "725.0".
        scaleValue = ""+value;
        mViewHolder = new ViewHolder();
        mViewHolder.addUnit=(CustomTextView)view.findViewById(R.id.value_unit);
        mViewHolder.value=(CustomTextView)view.findViewById(R.id.add_weight_ruler_value);
        mViewHolder.cancel=(ImageView) view.findViewById(R.id.add_weight_cancel);
        mViewHolder.sure=(TextView) view.findViewById(R.id.add_sure);
        mViewHolder.rulerWheel=(RulerWheel)view.findViewById(R.id.add_weight_ruler);
        mViewHolder.cancel.setOnClickListener(this);
        mViewHolder.sure.setOnClickListener(this);
        mViewHolder.rulerWheel.setScrollingListener(this);
        initValue();
    }

    /**
     * Converts the kilogram tenths into the selected unit and picks the ruler maximum for that
     * unit. For example, 70 kg with JIN gives 700 × 2 = 1400 on the ruler and "140.0" on the
     * label.
     */
    private void initValue() {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // Fixes the separator to '.', so Float.valueOf in onClick can parse the label whatever the
        // locale.
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("##0.0", decimalFormatSymbols);
        int unit = PrefsUtil.getInstance(context).getIntWeightUnit();
        int max = 2000;
        if(unit == PrefsUtil.JIN){
            max = 4000;
            value = value * 2;
        }else if(unit == PrefsUtil.INCH) {
            max =4500;
            value = StandardUtil.getInstance(context).getExchangeWeight(value, "KG", "LB");
        }else if(unit == PrefsUtil.ST) {
            max = 320;
            value = value * WeightUnitUtil.LB_PER_KG / 14;
        }
        mViewHolder.addUnit.setText(context.getString(StandardUtil.getInstance(context).getWeightExchangeUnit()));

       // Math.round turns the float tenths into the ruler's integer position.
       mViewHolder.rulerWheel.setValue(Math.round(value), max);
        mViewHolder.value.setText(decimalFormat.format(value/10f));
    }

    @Override
    public void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
    private float value;
    private byte scaleProperty;
    private String scaleValue;

    public float getValue() {
        return value;
    }

    public byte getScaleProperty() {
        return scaleProperty;
    }

    public String getScaleValue() {
        return scaleValue;
    }

    @Override
    public void onClick(View view) {
        if (view == mViewHolder.sure) {
            int unit = PrefsUtil.getInstance(context).getIntWeightUnit();
            // Reads the label, not the ruler, so the value is whatever initValue or onChanged last
            // wrote; null text gives 0.
            value = Float.valueOf(mViewHolder.value.getText() == null ? "0":mViewHolder.value.getText().toString());
            scaleProperty = 1;
            scaleValue = ""+value;
            if(unit == PrefsUtil.JIN){
                value = WeightUnitUtil.JIN2KG(value);
                scaleProperty = 9;
            }else if(unit == PrefsUtil.INCH) {
                value = WeightUnitUtil.LB2KG(value);
                scaleProperty = 17;
            }else if(unit == PrefsUtil.ST) {
                // The stone reading is multiplied by 14 into pounds before it is converted to
                // kilograms, and scaleValue is then rebuilt from that kilogram value.
                value = WeightUnitUtil.LB2KG(value * 14);
                scaleProperty = 25;
                scaleValue = WeightUnitUtil.KG2ST(value);
            }
            // The listener runs before dismiss, so it can still read getValue, getScaleProperty
            // and getScaleValue.
            if (l != null) {
                l.onClick(view);
            }
        }
        // Any click, cancel included, closes the dialog.
        dismiss();
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // Ruler positions are tenths, so position 1405 shows "140.5".
        float value = newValue / 10f;
        mViewHolder.value.setText(String.valueOf(value));
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    @Override
    public void showDialog() {
        if(dialog != null) {
            dialog.show();
        }
    }
}
