/*
 * Shows the healthy weight range for a role's height and lets the user pick a goal weight on a
 * ruler, converting between kilograms and the weight unit set in PrefsUtil. initView wires the
 * views, initValue converts the range and goal and sets the ruler, and onChanged mirrors the ruler
 * into the goal text. The confirm button parses that text back to kilograms, and upLoadRole saves
 * it through DataEngine. The ruler holds values in tenths of the shown unit.
 */
package com.solbevio.btcontrol.activity.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.ruler.RulerWheel;
import com.solbevio.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class WeightGoalActivity extends CommonActivity implements RulerWheel.OnWheelScrollListener {

    private RoleInfo mRoleInfo;
    private ViewHolder mViewHolder;
    private StandardUtil mStandardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentSubView(R.layout.activity_goal, R.string.aboutWeightGoal);
        mStandardUtil = StandardUtil.getInstance(this);
        initView();
        // Runs after initView because it writes into the views held in mViewHolder.
        initValue();
    }

    private void initValue() {
        mRoleInfo = (RoleInfo) getIntent().getSerializableExtra(RoleInfo.ROLE_KEY);
        float[] weightStandard = StandardUtil.getInstance(this).getWeightStandard(mRoleInfo.getHeight());
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // A fixed '.' separator keeps the goal text parseable by Float.valueOf on confirm in any
        // locale.
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("##0.0", decimalFormatSymbols);
        String stardWeight = format.format(weightStandard[0]) + "-" + format.format(weightStandard[1]);

        int weight_unit = PrefsUtil.getInstance(this).getIntWeightUnit();

        // Ruler maximum in tenths, so 2000 means 200.0 in the default unit; the unit branches
        // below change it.
        int ruerMax = 2000;

        // the ruler works in tenths of the displayed unit
        float goalWeight = mRoleInfo.getWeight_goal() * 10;
        // A zero goal falls back to the lower end of the standard range cut to whole units, so
        // 52.7 becomes 520.
        if (goalWeight == 0) {
            goalWeight = ((int) weightStandard[0]) * 10;
        }

        // JIN doubles kilogram values, so a 60 kg goal becomes 600, then 1200 on the ruler, shown
        // as 120.0.
        if (weight_unit == PrefsUtil.JIN) {
            stardWeight = format.format(weightStandard[0] * 2) + "-" + format.format(weightStandard[1] * 2);
            goalWeight *= 2;
            ruerMax = 4000;
        } else if (weight_unit == PrefsUtil.INCH) {
            ruerMax = 4500;
            goalWeight = mStandardUtil.getExchangeWeight(goalWeight, "KG", "LB");
            stardWeight = format.format(mStandardUtil.getExchangeWeight(weightStandard[0], "KG", "LB")) + "-" + format.format(mStandardUtil.getExchangeWeight(weightStandard[1], "KG", "LB"));
        } else if (weight_unit == PrefsUtil.ST) {
            ruerMax = 320;
            // Kilograms times LB_PER_KG give pounds, and dividing by 14 gives stones.
            goalWeight = goalWeight * WeightUnitUtil.LB_PER_KG / 14;
            stardWeight = format.format(weightStandard[0] * WeightUnitUtil.LB_PER_KG / 14) + "-" + format.format(weightStandard[1] * WeightUnitUtil.LB_PER_KG / 14);
        }
        mViewHolder.standarWeighttValue.setText(stardWeight);
        mViewHolder.standarUnit.setText(getString(mStandardUtil.getWeightExchangeUnit()));

        mViewHolder.goalUnit.setText(String.format(getString(R.string.aboutGoalUnit), getString(mStandardUtil.getWeightExchangeUnit())));
        // The ruler takes whole tenths, so the converted goal is rounded.
        mViewHolder.rulerWheel.setValue(Math.round(goalWeight), ruerMax);
        mViewHolder.goalValue.setText(format.format(goalWeight / 10));
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.standarWeighttValue = (CustomTextView) findViewById(R.id.goal_stander_weight_value);
        mViewHolder.standarUnit = (CustomTextView) findViewById(R.id.goal_stander_weight_unit);
        mViewHolder.goalValue = (CustomTextView) findViewById(R.id.goal_weight_ruler_value);
        mViewHolder.goalUnit = (CustomTextView) findViewById(R.id.goal_weight_ruler_unit);
        mViewHolder.rulerWheel = (RulerWheel) findViewById(R.id.goal_weight_ruler);
        mViewHolder.canel = (ImageView) findViewById(R.id.goal_cancle);
        mViewHolder.sure = (ImageView) findViewById(R.id.goal_sure);
        mViewHolder.sure.setOnClickListener(this);
        mViewHolder.canel.setOnClickListener(this);
        mViewHolder.rulerWheel.setScrollingListener(this);
    }

    @Override
    protected void onOtherClick(View v) {

        if (v == mViewHolder.sure) {
            int weightUnit = PrefsUtil.getInstance(this).getIntWeightUnit();
            // Missing text parses as "0". The reverse conversion per unit then yields kilograms,
            // so "120.0" in JIN gives 60.0.
            float weight = Float.valueOf(mViewHolder.goalValue.getText() == null ? "0" : mViewHolder.goalValue.getText().toString());
            if (weightUnit == PrefsUtil.JIN) {
                weight /= 2;
            } else if (weightUnit == PrefsUtil.INCH) {
                weight = mStandardUtil.getExchangeWeight(weight, "LB", "KG");
            } else if (weightUnit == PrefsUtil.ST) {
                // Stones times 14 give pounds, which LB2KG turns into kilograms.
                weight = WeightUnitUtil.LB2KG(weight * 14);
            }
            upLoadRole("weight_goal", weight + "");

        } else {
            finish();
        }
    }

    private void upLoadRole(String key, String value) {
        if (value != null) {
            mRoleInfo.setWeight_goal(Float.parseFloat(value));
        }
        DataEngine engine = DataEngine.getInstance(this);
        engine.updateRole(mRoleInfo);
        // A main role is refreshed in DataEngine and the screen closes with no result. Any other
        // role is returned to the caller in the result under RoleInfo.ROLE_KEY.
        if (engine.isMainRole(mRoleInfo)) {
            engine.setMainRole(mRoleInfo);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra(RoleInfo.ROLE_KEY, mRoleInfo));
        }
        finish();
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // Converts ruler tenths back to the shown unit, so 1234 becomes "123.4".
        float value = newValue / 10F;
        mViewHolder.goalValue.setText(String.valueOf(value));
    }


    private class ViewHolder {
        CustomTextView standarWeighttValue;
        CustomTextView standarUnit;
        CustomTextView goalValue;
        CustomTextView goalUnit;
        RulerWheel rulerWheel;
        ImageView canel;
        ImageView sure;
    }
}
