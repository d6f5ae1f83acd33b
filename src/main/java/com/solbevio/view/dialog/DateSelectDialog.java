/*
 * Full-screen popup with year, month and day wheels for choosing a date. The date string passed in
 * fills the three fields, which set each wheel's starting position. Selecting an item on a wheel
 * stores that item's text back into its field, and a change of year or month rebuilds the day
 * range for that month. getDate formats the current fields as yyyy-MM-dd. The ok button passes its
 * click to l, and every button closes the popup.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.code.util.TimeUtil;
import com.solbevio.view.R;
import com.solbevio.view.adapter.WheelViewAdapter;
import com.solbevio.view.wheel.TosAdapterView;
import com.solbevio.view.wheel.WheelView;

public class DateSelectDialog extends BasePopudialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {
	private WheelViewAdapter yearAdapter;
	private WheelViewAdapter monthAdapter;
	private WheelViewAdapter dayAdapter;

	private ViewHolder mHolder;
	private Context mContext;
	private String year, month, day;
	private View rootView;

	/**
	 * Builds no content view; only the two-argument constructor sets up the wheels.
	 */
	public DateSelectDialog(Context context) {
		super(context);
	}

	public DateSelectDialog(Context context, String date) {
		super(context);
		this.mContext = context;

		// The array is read as day, zero-based month, year. For example, {7, 2, 2020} gives day 7,
		// month 3, year 2020.
		int[] selectDate = TimeUtil.getDate(date);
		day = "" + selectDate[0];
		month = "" + (selectDate[1] + 1);
		year = "" + selectDate[2];

		initRootView();
	}

	private void initRootView() {
		rootView = LayoutInflater.from(mContext).inflate(R.layout.item_date_select_view, null);
		setContentView(rootView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.popwindow_anim_style);
		
		mHolder = new ViewHolder();
		mHolder.no = (ImageView) rootView.findViewById(R.id.date_select_button_no);
		mHolder.ok = (ImageView) rootView.findViewById(R.id.date_select_button_ok);
		mHolder.cancle = rootView.findViewById(R.id.date_cancle);

		mHolder.no.setOnClickListener(this);
		mHolder.ok.setOnClickListener(this);
		mHolder.cancle.setOnClickListener(this);

		mHolder.yearView = (WheelView) rootView.findViewById(R.id.date_select_wheel_view_year);
		yearAdapter = new WheelViewAdapter(mContext, 1900, 2100);
		yearAdapter.setGravity(Gravity.RIGHT);
		// Each wheel position is a zero-based offset from the start of its range: year 2020 is
		// position 120, month 3 is position 2 and day 7 is position 6.
		initWheelView(mHolder.yearView, yearAdapter, Integer.parseInt(year) - 1900);
		mHolder.yearView.setOnItemSelectedListener(this);
		
		mHolder.monthView = (WheelView) rootView.findViewById(R.id.date_select_wheel_view_month);
		monthAdapter = new WheelViewAdapter(mContext, 1, 12);
		monthAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
		initWheelView(mHolder.monthView, monthAdapter, Integer.parseInt(month) - 1);
		mHolder.monthView.setOnItemSelectedListener(this);

		mHolder.dayView = (WheelView) rootView.findViewById(R.id.date_select_wheel_view_day);
		// The day wheel runs from 1 to the count TimeUtil returns for the first of the month. That
		// date is built as yyyy-MM-01 with the month padded, for example 2020-03-01.
		dayAdapter = new WheelViewAdapter(mContext, 1, TimeUtil.getDaysWithDate(year + "-" + (Integer.parseInt(month) < 10 ? "0" + Integer.parseInt(month) : month) + "-01"));
		dayAdapter.setGravity(Gravity.LEFT);
		initWheelView(mHolder.dayView, dayAdapter, Integer.parseInt(day) - 1);
		mHolder.dayView.setOnItemSelectedListener(this);

	}

	private void initWheelView(WheelView wheelView, WheelViewAdapter adapter, int select) {
		wheelView.setBackgroundColor(0);
		wheelView.setAdapter(adapter);
		wheelView.setSelection(select);
		// Passes the selected position to the adapter with black and the dark grey color resource.
		adapter.setTextColor(select, 0xff000000, mContext.getResources().getColor(R.color.darkGrey));
	}

	class ViewHolder {
		WheelView yearView;
		WheelView monthView;
		WheelView dayView;
		ImageView no;
		ImageView ok;
		View cancle;
	}

	@Override
	public void onClick(View v) {
		// Only ok forwards the click; the no button, ok and the cancel view all dismiss the popup.
		if (v == mHolder.ok && l != null) {
			l.onClick(mHolder.ok);
		}
		dismiss();
	}

	public String getDate() {
		// Pads month and day to two digits: year 2020, month 3 and day 7 give 2020-03-07.
		return year + "-" + (Integer.valueOf(month) < 10 ? "0" + Integer.parseInt(month) : month) + "-" + (Integer.valueOf(day) < 10 ? "0" + Integer.parseInt(day) : day);
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
		if (parent == mHolder.yearView) {
			yearAdapter.setTextColor(position, 0xff000000, mContext.getResources().getColor(R.color.darkGrey));
			yearAdapter.setGravity(Gravity.RIGHT);
			TextView tv = (TextView) view;
			// The fields hold the selected item's displayed text, so getDate depends on the wheel
			// items showing plain numbers.
			year = tv.getText().toString();
			// A different year can change the length of February, so the day range is computed
			// again.
			dayAdapter.setDateRanger(TimeUtil.getDaysWithDate(year + "-" + (Integer.parseInt(month) < 10 ? "0" + month : month) + "-01"));

		} else if (parent == mHolder.monthView) {
			monthAdapter.setTextColor(position, 0xff000000, mContext.getResources().getColor(R.color.darkGrey));
			monthAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView tv = (TextView) view;
			month = tv.getText().toString();
			dayAdapter.setDateRanger(TimeUtil.getDaysWithDate(year + "-" + (Integer.parseInt(month) < 10 ? "0" + month : month) + "-01"));

		} else if (parent == mHolder.dayView) {
			dayAdapter.setTextColor(position, 0xff000000, mContext.getResources().getColor(R.color.darkGrey));
			dayAdapter.setGravity(Gravity.LEFT);
			TextView tv = (TextView) view;
			day = tv.getText().toString();
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {

	}

}
