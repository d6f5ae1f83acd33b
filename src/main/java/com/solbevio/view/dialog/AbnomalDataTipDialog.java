/*
 * Tip dialog built on BaseDialog: it inflates a layout with a cancel icon and a delete button and
 * sends both to one click handler. Either click closes the dialog, and only delete first forwards
 * the click to the listener l.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.view.R;
import com.solbevio.view.text.CustomTextView;

public class AbnomalDataTipDialog extends BaseDialog implements View.OnClickListener{
	@Override
	public void showDialog() {
		// dialog comes from the base class, so show and dismiss do nothing while it is null.
		if(dialog!=null){
			dialog.show();
		}
	}

	@Override
	public void dismiss() {
		if(dialog!=null){
			dialog.dismiss();
		}
	}

	private ViewHolder mViewHolder;
	public AbnomalDataTipDialog(Context context) {
		super(context);
		View rootView = LayoutInflater.from(context).inflate(R.layout.item_data_abnomal, null);
		addView(rootView);
		mViewHolder=new ViewHolder();
		mViewHolder.cancel=(ImageView) rootView.findViewById(R.id.abnomal_cancel);
		mViewHolder.delete=(CustomTextView) rootView.findViewById(R.id.delete_abnomal);
		mViewHolder.cancel.setOnClickListener(this);
		mViewHolder.delete.setOnClickListener(this);
	}

	private class ViewHolder{
		ImageView cancel;
		CustomTextView delete;
	}

	@Override
	public void onClick(View v) {
		if(v==mViewHolder.delete&&l!=null){
			l.onClick(v);
		}
		dismiss();
	}
  
}
