/*
 * Draws a scrollable trend chart of the current role's daily records for weight, fat or muscle,
 * and keeps a header with the range and dates of the points on screen. dataChange loads the role's
 * day records into a TrendDataUtils. refreshTrendView then takes the points for currType and shows
 * either the empty state or the chart with its left axis labels. The radio group changes currType
 * and redraws from the data already loaded. Scroll callbacks set scrollCount, and refreshTopView
 * recomputes the header from the visible window.
 */
package com.solbevio.btcontrol.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.listener.TrendCheckImp;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.code.util.TrendDataUtils;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.TrendPoint;
import com.solbevio.view.ObservableScrollView;
import com.solbevio.view.TrendView;
import com.solbevio.view.dialog.TrendDetalisDialog;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends LazyFragment implements TrendCheckImp, ObservableScrollView.ScrollViewListener, RadioGroup.OnCheckedChangeListener {
    private TrendView trendView;

    private List<TrendPoint> points;
    private TrendDataUtils dataUtils;

    /**
     * Pixel width of one chart column, set by getSesionWidth so that seven columns fill the space
     * right of the left label area.
     */
    private float sesionWidth;

    protected int leftSpace;
    private static final int LEFT_SPACE = 30;

    private TextView maxValue, minValue, dateText;
    private LinearLayout leftMaxLayout, leftMinLayout;
    private TextView leftMax, leftMin;

    private RadioGroup radioRg;

    private ObservableScrollView scrollView;
    private List<RoleDataInfo> dayInfos;
    private DataEngine dataEngine;
    private RoleInfo mRoleInfo;

    private int currType = TrendDataUtils.TYPE_WEIGHT;
    TrendDetalisDialog detalisDialog;

    /**
     * Index of the first point in the visible window, passed to getSubList. It is set after the
     * initial scroll and by getScrollIndex.
     */
    private int scrollCount = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentSubView(R.layout.fragment_trend, R.string.menuWeighttrend);

        initView();
        dataEngine = DataEngine.getInstance(instance);
        points = new ArrayList<>();
        getSesionWidth();
        dataChange();
    }

    private void initView() {
        radioRg = (RadioGroup) mParentView.findViewById(R.id.radioRg);
        dateText = (TextView) mParentView.findViewById(R.id.dateText);
        maxValue = (TextView) mParentView.findViewById(R.id.maxValue);
        minValue = (TextView) mParentView.findViewById(R.id.minValue);
        scrollView = (ObservableScrollView) mParentView.findViewById(R.id.scrollView);
        trendView = (TrendView) mParentView.findViewById(R.id.trendView);
        leftMaxLayout = (LinearLayout) mParentView.findViewById(R.id.leftMaxLayout);
        leftMinLayout = (LinearLayout) mParentView.findViewById(R.id.leftMinLayout);
        leftMax = (TextView) mParentView.findViewById(R.id.leftMax);
        leftMin = (TextView) mParentView.findViewById(R.id.leftMin);

        radioRg.setOnCheckedChangeListener(this);
        trendView.setCheckImp(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            dataChange();
        }
    }

    /**
     * Example: density 2 and a 1080 pixel wide screen give leftSpace 60 and (1080 - 60) / 7 = 145.
     * The division is done on ints before the result is stored as a float.
     */
    public void getSesionWidth() {
        float mDensity = getResources().getDisplayMetrics().density;
        leftSpace = (int) (LEFT_SPACE * mDensity);
        int screenWith = getResources().getDisplayMetrics().widthPixels;
        sesionWidth = (screenWith - leftSpace) / 7;//屏幕上显示7个值，其余的滑动出来
    }

    /**
     * Reads the current role and its day records again and replaces dataUtils, so each return to
     * the visible state redraws from a fresh read.
     */
    public void dataChange() {
        mRoleInfo = dataEngine.getCurRole();
        dayInfos = dataEngine.findRoleDataDay(mRoleInfo.getId());
        dataUtils = new TrendDataUtils(instance, dataEngine, dayInfos);
        refreshTrendView();
    }

    private void refreshTrendView() {
        // The same list object is reused across refreshes, so it is cleared before the series for
        // currType is added.
        points.clear();
        points.addAll(dataUtils.getPointByType(currType));

        if (points.size() == 0) {
            setEmptyView();
        } else {
            setHaveDataView();
        }
    }

    public void setEmptyView() {
        dateText.setText("");
        minValue.setText("- -");
        maxValue.setText("- -");

        scrollView.setVisibility(View.INVISIBLE);
        leftMinLayout.setVisibility(View.INVISIBLE);
        leftMaxLayout.setVisibility(View.INVISIBLE);
    }

    public void setHaveDataView() {
        scrollView.setVisibility(View.VISIBLE);
        leftMinLayout.setVisibility(View.VISIBLE);
        leftMaxLayout.setVisibility(View.VISIBLE);

        // The weight goal is passed, and a goal point is set, only for the weight series; fat and
        // muscle pass 0 and null. Index 0 of the result is used as the minimum and index 1 as the
        // maximum.
        final List<Float> minMax = dataUtils.getMaxMinValue(points, currType == TrendDataUtils.TYPE_WEIGHT ? mRoleInfo.getWeight_goal() : 0);
        trendView.setMaxMinValue(minMax);
        trendView.setSesionWidth(sesionWidth);
        trendView.setGoalPoint(currType == TrendDataUtils.TYPE_WEIGHT ? dataUtils.getGoalPoint(mRoleInfo.getWeight_goal()) : null);
        trendView.setPoints(points);

        scrollView.setSesionWidth(sesionWidth);
        scrollView.setScrollViewListener(this);

        // The scroll runs 200 ms later and uses measured widths. offset is the content width minus
        // the viewport width, which is the scroll position that shows the right edge.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //滚动到最右边
                int offset = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();
                if(Build.VERSION.SDK_INT >= 14){
                    scrollView.setScrollX(offset);
                }
                // This matches the right-edge scroll: with more than seven points the window
                // starts seven from the end. For example, 10 points give scrollCount 3 and 5
                // points give 0.
                scrollCount = points.size() - 7 > 0 ? points.size() - 7 : 0;
                refreshTopView();
            }
        }, 200);
        setLeftLayout(minMax);
    }

    public void setLeftLayout(final List<Float> minMax) {
        // The labels are placed in a pre-draw callback because their paddings are read from
        // trendView. The listener removes itself, so it runs once for each call.
        leftMaxLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {//当控件树发生变化时的监听器看门狗
            @Override
            public boolean onPreDraw() {

                int padding = trendView.getLeftPaddingTop();
                leftMaxLayout.setPadding(0, padding, 0, 0);
                leftMax.setText(String.valueOf(currType == TrendDataUtils.TYPE_WEIGHT ? dataEngine.getWeightExchangeValue(minMax.get(1)) : minMax.get(1)));
                // When the minimum and maximum are practically equal, only the top label is shown,
                // so one value is not printed twice.
                if (Math.abs(minMax.get(0) - minMax.get(1)) < 0.00000001) {
                    leftMinLayout.setVisibility(View.GONE);
                } else {
                    leftMinLayout.setVisibility(View.VISIBLE);
                    int marging = trendView.getLeftPaddingBottom();
                    leftMin.setText(String.valueOf(currType == TrendDataUtils.TYPE_WEIGHT ? dataEngine.getWeightExchangeValue(minMax.get(0)) : minMax.get(0)));
                    leftMinLayout.setPadding(0, marging, 0, 0);
                }
                leftMaxLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    public void refreshTopView() {
        //当前显示的list
        List<TrendPoint> subList = dataUtils.getSubList(points, scrollCount);

        //处理最大最小值
        final List<Float> maxMin = dataUtils.getMaxMinValue(subList, 0);
        // An empty result leaves the previous header text unchanged. Otherwise, the first and last
        // points of the window give the date span, written as month/day with a tilde between.
        if (maxMin.size() > 0) {
            //刷新UI
            if (currType == TrendDataUtils.TYPE_WEIGHT) {
                // Weight values are converted to the chosen unit and followed by its unit string;
                // fat and muscle values get a percent sign.
                minValue.setText(dataEngine.getWeightExchangeValue(maxMin.get(0)) + getString(dataEngine.getWeightExchangeUnit()));
                maxValue.setText(dataEngine.getWeightExchangeValue(maxMin.get(1)) + getString(dataEngine.getWeightExchangeUnit()));
            } else {
                minValue.setText(String.valueOf(maxMin.get(0)) + "%");
                maxValue.setText(String.valueOf(maxMin.get(1)) + "%");
            }

            String timeStr = TimeUtil.formatTime(subList.get(0).getTime(), "MM/dd") + "~" + TimeUtil.formatTime(subList.get(subList.size() - 1).getTime(), "MM/dd");
            dateText.setText(timeStr);
        }
    }

    @Override
    public void checkedPoint(TrendPoint checkPoint) {
        showDeatlisDialog(checkPoint);
    }

    public void showDeatlisDialog(final TrendPoint point) {
        detalisDialog = new TrendDetalisDialog(instance, point, currType);
        detalisDialog.show();
    }

    /**
     * Receives the index of the first visible point from the scroll view and recomputes the header
     * for that window.
     */
    @Override
    public void getScrollIndex(int index) {
        scrollCount = index;

        refreshTopView();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any other checked id keeps the current type. The chart is rebuilt from the already
        // loaded dayInfos without reading DataEngine again.
        if (checkedId == R.id.weightBto) {
            currType = TrendDataUtils.TYPE_WEIGHT;
        } else if (checkedId == R.id.fatBto) {
            currType = TrendDataUtils.TYPE_FAT;
        } else if (checkedId == R.id.muscleBto) {
            currType = TrendDataUtils.TYPE_MUSCLE;
        }

        refreshTrendView();
    }
}
