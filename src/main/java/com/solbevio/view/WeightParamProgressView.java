/*
 * Draws a horizontal bar split into equal-width segments, with a value label and a triangular
 * marker above it and segment names and boundary labels below it. setStandardName fixes the
 * segment count, setProgress maps a value onto the bar through the boundary array and stores the
 * result as a 0..1 fraction in position, and onDraw reads that fraction together with the label
 * arrays. Each setter stores its input and calls invalidate. setProgress reads names.length, so
 * names should be set before it.
 */
package com.solbevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分段标准条：上方为数值及其位置标记，条下为各段名称与分界值
 */
public class WeightParamProgressView extends View {

    private Drawable progressBg;
    private String valueText = "";
    private String[] names = new String[0];
    private String[] percents = new String[0];
    /**
     * Marker location as a fraction of the bar width, 0 at the left end and 1 at the right; only
     * setProgress writes it.
     */
    private float position;
    private boolean posinVisible = true;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float density;
    private int mainColor, textColor;

    public WeightParamProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        mainColor = getResources().getColor(R.color.main_color);
        textColor = getResources().getColor(R.color.darkGrey);
    }

    public void setProgressBackgound(int res) {
        progressBg = getResources().getDrawable(res);
        invalidate();
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
        invalidate();
    }

    public void setStandardName(int[] strRes) {
        names = new String[strRes.length];
        for (int i = 0; i < strRes.length; i++) {
            names[i] = getContext().getString(strRes[i]);
        }
        invalidate();
    }

    /**
     * @param bounds bounds[0] 为下限，bounds[1..n-1] 为 n 段之间的分界
     */
    public void setProgress(float value, float[] bounds) {
        // With no names, bounds must hold both outer limits, so n is one less than its length.
        int n = names.length > 0 ? names.length : bounds.length - 1;
        int i = 0;
        // Stops at the segment holding value, or at the last segment or last bound. Example:
        // bounds {0, 18.5, 25, 30}, three names, value 22 stops at i = 1.
        while (i + 1 < n && i + 1 < bounds.length && value >= bounds[i + 1]) {
            i++;
        }
        float lo = bounds[i];
        // When bounds has no entry above the last segment, that segment takes the width of the one
        // before it. Example: bounds {0, 18.5, 25}, three names, value 28 gives lo 25 and hi 31.5.
        float hi = i + 1 < bounds.length ? bounds[i + 1] : i > 0 ? lo + (bounds[i] - bounds[i - 1]) : lo;
        // A zero-width segment puts the marker in its middle.
        float frac = hi > lo ? (value - lo) / (hi - lo) : 0.5f;
        // Each segment gets an equal 1/n of the bar whatever its numeric width, and clamping pins
        // out-of-range values to the segment edge. In the first example frac is 3.5/6.5 ≈ 0.54, so
        // position ≈ (1 + 0.54)/3 ≈ 0.51.
        position = (i + Math.max(0, Math.min(1, frac))) / n;
        invalidate();
    }

    public void setPercent(String... percent) {
        percents = percent;
        invalidate();
    }

    public void setPosinVisibility(int visibility) {
        posinVisible = visibility == VISIBLE;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits three text rows plus the bar and gaps; width takes what the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (paint.getTextSize() * 3 + 24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 20 dp of padding on each side. line is one text row, and rows stack as value text, bar,
        // names and boundary labels.
        float pad = 20 * density, w = getWidth() - 2 * pad, line = paint.getTextSize() * 1.2f;
        float barTop = line + 6 * density, barBottom = barTop + 6 * density;
        if (progressBg != null) {
            progressBg.setBounds((int) pad, (int) barTop, (int) (pad + w), (int) barBottom);
            progressBg.draw(canvas);
        }
        if (posinVisible) {
            float x = pad + w * position;
            paint.setColor(mainColor);
            canvas.drawText(valueText, x, line - paint.descent(), paint);
            path.reset();
            path.moveTo(x - 4 * density, line);
            path.lineTo(x + 4 * density, line);
            path.lineTo(x, barTop);
            path.close();
            canvas.drawPath(path, paint);
        }
        paint.setColor(textColor);
        // Names sit centred in equal slots at (i + 0.5)/n of the bar; taking the max with 1 keeps
        // the divisor nonzero when names is empty.
        int n = Math.max(names.length, 1);
        for (int i = 0; i < names.length; i++) {
            canvas.drawText(names[i], pad + w * (i + 0.5f) / n, barBottom + line, paint);
        }
        for (int i = 0; i < percents.length; i++) {
            // percents[i] sits at the right edge of segment i, on the divider between segment i
            // and i + 1.
            canvas.drawText(percents[i], pad + w * (i + 1) / n, barBottom + 2 * line, paint);
        }
    }
}
