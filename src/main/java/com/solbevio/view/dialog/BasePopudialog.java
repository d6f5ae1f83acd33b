/*
 * PopupWindow base for the pop-up dialogs. It stores the context and the click and change
 * listeners for subclasses, and sets a translucent dark background, an input mode that resizes for
 * the keyboard, focus, and dismissal on outside touches.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solbevio.code.listener.OnChangedListener;

public class BasePopudialog extends PopupWindow {

	protected Context mContext;
	protected View.OnClickListener l;
	protected OnChangedListener onChangedListener;


	public BasePopudialog(Context context) {
		super();
		this.mContext = context;
		ColorDrawable cd = new ColorDrawable(0x7E000000);
		this.setBackgroundDrawable(cd);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.setOutsideTouchable(true);
		this.setFocusable(true);

	}




	/**
	 * The listeners are only stored here; subclasses decide when to call them.
	 */
	public void setOnClickListener(View.OnClickListener l) {
		this.l = l;
	}

	public void seOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}

}
