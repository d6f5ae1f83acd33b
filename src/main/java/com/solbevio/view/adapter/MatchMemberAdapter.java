/*
 * Supplies list or grid cells that show each RoleInfo as a circular avatar of size mWidth × mWidth
 * above its nickname, inside an mWidth × mHeight cell. When isMoreView is set, the constructor
 * appends an empty RoleInfo to the caller's list, and the last position renders as an add-role
 * button instead. Every getView call builds a new view tree, and the recycled view argument is not
 * reused.
 */
package com.solbevio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solbevio.code.business.ImageBusiness;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.CircleImageView;
import com.solbevio.view.R;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;

public class MatchMemberAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<RoleInfo> mRoleInfos;
	/** 列表 item的宽高 */
	private int mWidth;

	private boolean isAdd;

	private int mHeight;

	/**
	 * @param isMoreView
	 *            是否需要多余的添加按钮
	 */
	public MatchMemberAdapter(Context context, ArrayList<RoleInfo> roleInfos, int width, int hight, boolean isMoreView) {
		isAdd = isMoreView;
		mContext = context;
		mRoleInfos = roleInfos;
		if (isMoreView) {
			// This mutates the list passed in, which the caller still shares. Building two
			// adapters on the same list appends two placeholders.
			mRoleInfos.add(new RoleInfo());
		}
		mWidth = width;
		mHeight = hight;
	}

	@Override
	public int getCount() {
		// The count includes the add placeholder when present.
		return mRoleInfos == null ? 0 : mRoleInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mRoleInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// The recycled view argument is never reused, so scrolling creates fresh layouts each
		// time.
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new AbsListView.LayoutParams(mWidth, mHeight));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		CustomTextView customTextView = new CustomTextView(mContext);
		customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		customTextView.setSingleLine();
		customTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		customTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		customTextView.setTextSize(28);
		customTextView.setTypeface(2);
		customTextView.setPadding(0, 16, 0, 0);
		customTextView.setGravity(Gravity.CENTER);

		CircleImageView imageView = new CircleImageView(mContext);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mWidth));
		// 最后一项为添加按钮
		if (isAdd && position == mRoleInfos.size() - 1) {
			customTextView.setText(R.string.reportNewRole);
			imageView.setImageResource(R.mipmap.role_add);
		} else {

			imageView.setBorderWidth(5);
			imageView.setBorderColor(mContext.getResources().getColor(R.color.borderColor));
			// Concatenation turns a null nickname into the text "null".
			customTextView.setText(mRoleInfos.get(position).getNickname() + "");
			ImageBusiness imageBusiness = new ImageBusiness(mContext);
			// Passes the role's icon path along with default_head_image to ImageBusiness for this
			// avatar.
			imageBusiness.setIcon(imageView, mRoleInfos.get(position).getIcon_image_path(), R.mipmap.default_head_image);

		}
		layout.addView(imageView);
		layout.addView(customTextView);

		return layout;
	}

}
