/*
 * Draws a two-option pill with the first label on the left and the second on the right, and fills
 * the selected half. checked true selects the left side. A finger lift on the other half flips the
 * state and notifies the listener, while setChecked changes the state without any callback.
 */
package com.solbevio.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbevio.code.listener.OnChangedListener;
import com.solbevio.view.R;

/**
 * 性别切换：左 男 / 右 女，用户切换时回调 OnChanged(this, 1) 为男，0 为女
 */
public class SwitchTextView extends View {

    /**
     * Starts with the left option selected.
     */
    private boolean checked = true;
    private OnChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private String[] texts;
    private int color;

    public SwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        texts = new String[]{context.getString(R.string.man), context.getString(R.string.women)};
        color = context.getResources().getColor(R.color.main_color);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);
    }

    /** true = 男，不回调 */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each half fits the wider label plus one text size of padding on each side; the total
        // width is two halves and the height is two text sizes.
        float cell = Math.max(paint.measureText(texts[0]), paint.measureText(texts[1])) + paint.getTextSize() * 2;
        setMeasuredDimension(resolveSize((int) (cell * 2), widthMeasureSpec),
                resolveSize((int) (paint.getTextSize() * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Inset by 1 px so the 2 px stroke is not clipped at the view edge.
        rect.set(1, 1, w - 1, h - 1);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setStyle(Paint.Style.FILL);
        // The fill covers the left half when checked and the right half otherwise, with the same
        // end radius as the outline.
        rect.set(checked ? 1 : w / 2, 1, checked ? w / 2 : w - 1, h - 1);
        canvas.drawRoundRect(rect, r, r, paint);
        // This baseline centres the text vertically: ascent is negative, so the sum is the glyph's
        // offset from centre.
        float y = h / 2 - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < 2; i++) {
            // The label on the filled half is white; the other label uses the outline colour.
            paint.setColor((i == 0) == checked ? 0xFFFFFFFF : color);
            canvas.drawText(texts[i], w / 4 + i * w / 2, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean man = event.getX() < getWidth() / 2;
            // A tap on the half that is already selected changes nothing and sends no callback.
            if (man != checked) {
                setChecked(man);
                if (listener != null) {
                    listener.OnChanged(this, man ? 1 : 0);
                }
            }
        }
        return true;
    }
}
