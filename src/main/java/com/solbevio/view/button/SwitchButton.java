/*
 * Draws an on/off pill switch whose knob sits on the right when checked, and flips its state on
 * each finger lift. Touches and code both go through setChecked, which stores the value, requests
 * a redraw and then calls the one listener. A listener that calls setChecked itself will therefore
 * be called again.
 */
package com.solbevio.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbevio.view.R;

/**
 * 开关按钮，setChecked 也会回调监听
 */
public class SwitchButton extends View {

    public interface OnChangedListener {
        void OnChanged(SwitchButton sb, boolean checked);
    }

    private boolean checked;
    private OnChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private int onColor, offColor;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = context.getResources().getColor(R.color.main_color);
        offColor = context.getResources().getColor(R.color.darkGrey);
    }

    /**
     * Notifies even when the value is unchanged, and for calls from code as well as user taps.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 30 dp unless the parent dictates a size.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes both ends fully round.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(checked ? onColor : offColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob is inset 3 px from the track and centred on the right end cap when checked, the
        // left one otherwise.
        canvas.drawCircle(checked ? w - r : r, r, r - 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setChecked(!checked);
        }
        // Consuming every event, ACTION_DOWN included, is what lets the later ACTION_UP reach this
        // view.
        return true;
    }
}
