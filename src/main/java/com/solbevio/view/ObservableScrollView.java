/*
 * A horizontal scroll view that snaps to fixed-width pages when the finger lifts and reports the
 * chosen page index to an optional listener. The page width comes from setSesionWidth and has to
 * be positive before the user touches the view. Every event other than ACTION_UP goes to the
 * default HorizontalScrollView handling.
 */
package com.solbevio.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {

	public interface ScrollViewListener {

		/**
		 * Receives the zero-based page index that the view is snapping to.
		 */
		void getScrollIndex(int scrollSesion);

	}

	private ScrollViewListener scrollViewListener;

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setSesionWidth(float sesionWidth) {
		this.sesionWidth = sesionWidth;
	}

	/**
	 * Page width in pixels, which the snapping math divides by.
	 */
	private float sesionWidth = 0;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean b = false;
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:

			int scrollX = getScrollX();

			// For example, with a width of 300 and scrollX of 470, this gives page 1 and a
			// remainder of 170. Since 170 is more than 150, the view snaps to 600 and reports page
			// 2.
			int scrollSesion = (int) (scrollX / sesionWidth);

			int scrollYu = (int) (scrollX % sesionWidth);

			// Below API 14 the release is consumed without snapping or notifying the listener.
			if (Build.VERSION.SDK_INT >= 14) {

				if (scrollYu > sesionWidth / 2.0f) {
					smoothScrollTo((int) ((scrollSesion + 1) * sesionWidth), 0);

					if(scrollViewListener != null){
						scrollViewListener.getScrollIndex(scrollSesion + 1);
					}
				} else {
					smoothScrollTo((int) (scrollSesion * sesionWidth), 0);

					if(scrollViewListener != null){
						scrollViewListener.getScrollIndex(scrollSesion);
					}
				}
			}
			// Returns true without passing ACTION_UP to the base class, so the base class's own
			// release handling does not run.
			b = true;
			break;
		default:
			b = super.onTouchEvent(ev);
			break;
		}
		return b;
	}

}
