/*
 * Draws a horizontally sized trend chart from a list of TrendPoint objects. On each draw it writes
 * an x position (from the point's index and sesionWidth) and a y position (scaled between the
 * values from setMaxMinValue) back into every point. It then paints the bottom labels, value
 * texts, hollow circles, a filled area under the points and an optional dashed goal line.
 * sesionWidth should be set before setPoints, because the requestLayout there leads onMeasure to
 * size the width from it. A touch-down inside a point's square target reports that point to the
 * TrendCheckImp.
 */
package com.solbevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbevio.code.listener.TrendCheckImp;
import com.solbevio.mode.TrendPoint;

import java.util.List;

public class TrendView extends View {

    private static final int TEXTSIZE = 10;

    /**
     * Fraction of the plot height left empty above the line where maxValue is drawn.
     */
    private float topScale = 0.10f;

    /**
     * Together with topScale, this places minValue at 30% of the plot height from the top and
     * maxValue at 10%, so the data sits in that band.
     */
    private float bottomScale = 0.70f;

    private static final int SPACE = 5;

    private static final int RADIUS = 4;

    private static final int CIRCLE_POINT_WIDTH = 2;

    /**
     * Half the side, in dp, of the square touch target around each point.
     */
    private static final int VALID_SPACE = 8;

    private float mDensity;

    private Paint textPaint;

    protected int textSize;

    protected int space;

    private int textHeight;

    private List<TrendPoint> points;

    private int mWidth;

    private int mHeight;

    private Paint circlePaint;

    private Paint chartPaint;

    private int radius;

    private float minValue;

    private float maxValue;

    private TrendPoint goalPoint;

    private Paint mGaryLinePaint;

    private TrendCheckImp checkImp;

    /**
     * Pixel width of one point's column; also the unit for the measured width.
     */
    private float sesionWidth;

    private int validSpace;

    public void setGoalPoint(TrendPoint goalPoint) {
        this.goalPoint = goalPoint;
    }

    public void setSesionWidth(float sesionWidth) {
        this.sesionWidth = sesionWidth;
    }

    public void setCheckImp(TrendCheckImp checkImp) {
        this.checkImp = checkImp;
    }

    public TrendView(Context context) {
        super(context);
        init(context, null);
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setPoints(List<TrendPoint> points) {
        this.points = points;
        requestLayout();
    }

    /**
     * Expects exactly [min, max]; a list of any other size is ignored and the previous range is
     * kept. It does not trigger a redraw by itself.
     */
    public void setMaxMinValue(List<Float> minMax) {
        if (minMax.size() == 2) {
            minValue = minMax.get(0);
            maxValue = minMax.get(1);
        }
    }

    /**
     * Integer pixel offset matching the topScale line: the plot height is divided by 10 in int
     * arithmetic. For mHeight 400, textHeight 20 and space 10, this gives 340/10 = 34, minus 20,
     * plus the density.
     */
    public int getLeftPaddingTop() {
        return (int) ((mHeight - textHeight * 2 - space * 2) / 10 - textHeight + mDensity);
    }

    /**
     * Same as getLeftPaddingTop but at three tenths of the plot, where minValue lands; for the
     * same sizes it gives 102 - 20 + density.
     */
    public int getLeftPaddingBottom() {
        return (int) ((mHeight - textHeight * 2 - space * 2) / 10 * 3 - textHeight + mDensity);
    }

    private void init(Context context, AttributeSet attrs) {
        // Chart and circle colours come from XML attributes and fall back to main_color. The
        // TypedArray is recycled once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TrendView);
        int chartColor = a.getColor(R.styleable.TrendView_chartColor, getResources().getColor(R.color.main_color));
        int circleColor = a.getColor(R.styleable.TrendView_circleColor, getResources().getColor(R.color.main_color));
        a.recycle();
        mDensity = getResources().getDisplayMetrics().density;
        // The dp constants are converted once to pixels using the screen density.
        textSize = (int) (TEXTSIZE * mDensity);
        space = (int) (SPACE * mDensity);
        radius = (int) (RADIUS * mDensity);
        validSpace = (int) (VALID_SPACE * mDensity);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.text_gray));
        Rect rect = new Rect();
        String tempText = "04/10";
        textPaint.getTextBounds(tempText, 0, tempText.length(), rect);
        // The height of a sample date label serves as the fixed line height in every layout
        // calculation.
        textHeight = rect.height();

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(mDensity * 3);

        chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chartPaint.setAntiAlias(true);
        chartPaint.setColor(chartColor);
        chartPaint.setStyle(Paint.Style.FILL);

        mGaryLinePaint = new Paint();
        mGaryLinePaint.setAntiAlias(true);
        mGaryLinePaint.setStrokeWidth(1f);
        mGaryLinePaint.setStyle(Paint.Style.STROKE);
        mGaryLinePaint.setColor(getResources().getColor(R.color.text_gray));
        // Dashes are 3dp on and 2dp off.
        mGaryLinePaint.setPathEffect(new DashPathEffect(new float[] { mDensity * 3, 2 * mDensity }, 0));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without points the default measurement is used. Otherwise the width is max(7, count)
        // columns. For example, with sesionWidth 50, five points give 350 and ten points give 500.
        if (points == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(points.size() <= 7 ? (int) (7 * sesionWidth) : (int) (points.size() * sesionWidth), height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored measured sizes are read by every compute and draw step.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) {
            return;
        }
        // The axes must be computed before any drawing, because every draw step reads the x and y
        // values they write.
        computeXAxis();
        computeYAxis();
        drawXText(canvas);
        drawPoint(canvas);
        drawYin(canvas);
        drawGoalLine(canvas);
    }

    private void drawGoalLine(Canvas canvas) {

        if (goalPoint != null) {
            String goalStr = goalPoint.getValueStr();
            Rect rect = new Rect();
            textPaint.getTextBounds(goalStr, 0, goalStr.length(), rect);
            int goalWidth = rect.width();
            // Text is centre-aligned, so placing its centre half its width from mWidth puts its
            // right edge on the view's right edge, just below the line.
            int goalWidthValue = mWidth - goalWidth / 2;
            canvas.drawText(goalStr, goalWidthValue, goalPoint.getyAxis() + textHeight + space, textPaint);
            Path path = new Path();
            path.moveTo(0, goalPoint.getyAxis());
            path.lineTo(mWidth, goalPoint.getyAxis());
            canvas.drawPath(path, mGaryLinePaint);
        }
    }

    private void drawYin(Canvas canvas) {

        // A single point has no area to fill. Each quadTo uses the midpoint of the two points as
        // its control point, so each piece follows the straight line between them.
        if (points.size() > 1) {

            TrendPoint firastPoint = points.get(0);
            TrendPoint lastPoint = points.get(points.size() - 1);

            Path mPath = new Path();

            mPath.reset();// 重置路径点

            mPath.moveTo(firastPoint.getxAxis(), firastPoint.getyAxis());

            for (int i = 0; i < points.size() - 1; i++) {
                TrendPoint point1 = points.get(i);
                TrendPoint point2 = points.get(i + 1);
                mPath.quadTo((point1.getxAxis() + point2.getxAxis()) / 2, (point1.getyAxis() + point2.getyAxis()) / 2, point2.getxAxis(),
                        point2.getyAxis());
            }

            // The shape drops to the plot's bottom edge (the top of the label area) and closes
            // back, so the fill covers the region under the points.
            mPath.lineTo(lastPoint.getxAxis(), mHeight - textHeight * 2 - space * 2);

            mPath.lineTo(firastPoint.getxAxis(), mHeight - textHeight * 2 - space * 2);
            mPath.close();// 闭合
            canvas.drawPath(mPath, chartPaint);

        }

    }

    private void drawPoint(Canvas canvas) {

        for (int i = 0; i < points.size(); i++) {

            TrendPoint point = points.get(i);
            canvas.drawCircle(point.getxAxis(), point.getyAxis(), radius, circlePaint);

        }

    }

    /**
     * Example: trueHight 300, min 60, max 70 gives minH 90 and yifen 300 × 0.2 / 10 = 6. A value
     * of 65 maps to 90 - 5 × 6 = 60, and 70 maps to 30, the 10% line. Values outside the range,
     * including the goal, land outside the band.
     */
    private void computeYAxis() {
        if (maxValue != minValue && maxValue != 0) {
            float trueHight = mHeight - textHeight * 2 - space * 2;
            float minH = trueHight * (1 - bottomScale);
            float yifen = trueHight * (1 - bottomScale - topScale) / (maxValue - minValue);
            for (int i = 0; i < points.size(); i++) {
                TrendPoint point = points.get(i);
                point.setyAxis(minH - (point.getValue() - minValue) * yifen);
            }
            if (goalPoint != null) {
                goalPoint.setyAxis(minH - (goalPoint.getValue() - minValue) * yifen);
            }
        } else if (maxValue == minValue) {
            float trueHight = mHeight - textHeight * 2 - space * 2;
            float maxH = trueHight * topScale;
            for (int i = 0; i < points.size(); i++) {
                TrendPoint point = points.get(i);
                point.setyAxis(maxH);
            }
            if (goalPoint != null) {
                goalPoint.setyAxis(maxH);
            }
        }
    }

    private void drawXText(Canvas canvas) {

        for (int i = 0; i < points.size(); i++) {

            TrendPoint point = points.get(i);
            String textStr = point.getTextStr();

            // Only the first two space-separated parts are drawn, on two stacked lines above the
            // bottom edge.
            if (textStr.contains(" ")) {
                String text1 = textStr.split(" ")[0];
                String text2 = textStr.split(" ")[1];
                canvas.drawText(text1, point.getxAxis(), mHeight - textHeight - space, textPaint);
                canvas.drawText(text2, point.getxAxis(), mHeight - space / 2, textPaint);
            } else {
                canvas.drawText(textStr, point.getxAxis(), mHeight - textHeight - space, textPaint);
            }

            // The value text is centred above the circle, clear of its radius by space.
            canvas.drawText(point.getValueStr(), point.getxAxis(), point.getyAxis() - space - radius, textPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float downX = event.getX();
        float downY = event.getY();

        // Only ACTION_DOWN is inspected, and just the first point whose square contains the touch
        // is reported.
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:

            if (points != null && points.size() > 0) {

                for (int i = 0; i < points.size(); i++) {
                    TrendPoint tempPoint = points.get(i);
                    if (downX > tempPoint.getxAxis() - validSpace && downX < tempPoint.getxAxis() + validSpace && downY > tempPoint.getyAxis() - validSpace
                            && downY < tempPoint.getyAxis() + validSpace) {
                        if (checkImp != null) {
                            checkImp.checkedPoint(tempPoint);

                        }
                        break;
                    }

                }

            }

            break;

        }

        // Returning true for every event keeps the whole gesture delivered to this view.
        return true;
    }

    private void computeXAxis() {

        for (int i = 0; i < points.size(); i++) {
            TrendPoint point = points.get(i);
            // With sesionWidth 50, index 0 is centred at 25 and index 2 at 125.
            float xAxis = sesionWidth / 2 + i * sesionWidth;
            point.setxAxis(xAxis);
        }

    }
}
