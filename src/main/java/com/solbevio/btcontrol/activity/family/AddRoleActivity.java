/*
 * Lets the user fill in a role (one person's profile) in a list and saves it through the
 * DataEngine singleton. The REQUEST_TYPE extra picks the title. It also picks whether a new
 * RoleInfo with default values is built (types 1, 2 and 3) or the one passed in the "roleInfo"
 * extra is edited (type 4). The picker dialogs, the photo result and the sex listener all write
 * into the shared roleInfo and push it back to the adapter through notifyAdapter. confirmClick
 * checks the nickname, then createLocalRole saves the role and leaves the screen in a way chosen
 * by the same type.
 */
package com.solbevio.btcontrol.activity.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.adapter.AddUserListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.PhotographActivity;
import com.solbevio.code.business.ActivityBusiness;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.listener.OnChangedListener;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.dialog.DateSelectDialog;
import com.solbevio.view.dialog.HeightSelectDialog;
import com.solbevio.view.dialog.WeightAddDialog;

public class AddRoleActivity extends PhotographActivity implements AdapterView.OnItemClickListener {

	public static final String TAG = AddRoleActivity.class.getSimpleName();
	public static final String REQUEST_TYPE = "request_type";
	private DataEngine mDataEngine;

	private ListView listview;
	private AddUserListAdapter adapter;
	private int type;
	private RoleInfo roleInfo;
	private DateSelectDialog mDateSelectDialog;
	private HeightSelectDialog mHeightSelectDialog;
	private WeightAddDialog mWeightAddDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is absent. intTitleName handles only 1 to 4, and the icon
		// name below needs the roleInfo it sets.
		type = getIntent().getIntExtra(REQUEST_TYPE, 0);
		mDataEngine = DataEngine.getInstance(this);
		intTitleName();
		listview = (ListView) findViewById(R.id.listview);
		// The photo file name comes from the role id, so id 7 gives "roleIcon7.jpg" and each role
		// gets its own file.
		setImgName("roleIcon" + roleInfo.getId() + ".jpg");
		adapter = new AddUserListAdapter(this, roleInfo);
		adapter.setOnChangedListener(new SexChangeListenner());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

	}

	/**
	 * Also installs the layout through setContentSubView, so it must run before findViewById looks
	 * up the list.
	 */
	public void intTitleName() {
		if (type == 1) {
			setContentSubView(R.layout.activity_add_role, getResources()
					.getColor(R.color.blue), R.string.welcome, 0);
			setDefaultInfo();
		} else if (type == 2 || type == 3) {
			setContentSubView(R.layout.activity_add_role, getResources()
					.getColor(R.color.blue), R.string.addNewRole, 0);
			setDefaultInfo();
		} else if (type == 4) {
			roleInfo = (RoleInfo) getIntent().getSerializableExtra("roleInfo");
			setContentSubView(R.layout.activity_add_role, getResources()
					.getColor(R.color.blue), R.string.updateRole, 0);
		}

	}

	public void setDefaultInfo() {
		roleInfo = new RoleInfo();
		// The new role's id is taken from DataEngine; nickname starts empty, so judgeNick rejects
		// saving until one is typed.
		roleInfo.setId(mDataEngine.getRoleId());
		roleInfo.setNickname("");
		roleInfo.setSex("\u7537");
		roleInfo.setHeight(175);
		roleInfo.setBirthday("1989-05-25");
		roleInfo.setWeight_goal(50);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Positions map to adapter rows 2 (birthday), 3 (height) and 4 (goal weight); other rows
		// are not handled here.
		if (position == 2) {
			onDateSelectDialog();
		} else if (position == 3) {
			onHeightSelectDialog();
		} else if (position == 4) {
			showAddWeightDialog();
		}

	}

	private void onDateSelectDialog() {
		// A fresh dialog is built on each click so it opens at the role's current birthday.
		mDateSelectDialog = null;
		mDateSelectDialog = new DateSelectDialog(this, roleInfo.getBirthday());
		mDateSelectDialog.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
		mDateSelectDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String birthday = mDateSelectDialog.getDate();
				roleInfo.setBirthday(birthday);
				notifyAdapter();
			}
		});
	}

	public void showHeadDialog() {
		onHeadPhotoDialog();
	}

	@Override
	protected void onPhotographResult(String path) {
		super.onPhotographResult(path);
		roleInfo.setIcon_image_path(path);
		notifyAdapter();
	}

	private void onHeightSelectDialog() {
		int unit = mDataEngine.getLengthUnit();
		mHeightSelectDialog = null;
		// Mode 1 is passed when the length unit is metric, 0 otherwise, and the dialog reports
		// values in that mode.
		int mode = 0;
		if (unit == PrefsUtil.METRIC) {
			mode = 1;
		} else {
			mode = 0;
		}
		mHeightSelectDialog = new HeightSelectDialog(this,
				roleInfo.getHeight(), mode);
		mHeightSelectDialog.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
		mHeightSelectDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = "";
				if (mHeightSelectDialog.getMode() == 1) {
					value = "" + mHeightSelectDialog.getModeMitr();
				} else {
					value = "" + mHeightSelectDialog.getModeInch();
				}
				// Height is replaced only when the picked text differs, and the float is cut to an
				// int, so "170.6" is stored as 170.
				if (!value.equals("" + roleInfo.getHeight())) {
					roleInfo.setHeight((int) Float.parseFloat(value));
				}
				notifyAdapter();
			}
		});
	}

	public void showAddWeightDialog() {
		// Built once and reused, so its starting value is the goal weight at the first opening.
		if (mWeightAddDialog == null) {
			mWeightAddDialog = new WeightAddDialog(this,
					roleInfo.getWeight_goal());
			mWeightAddDialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					roleInfo.setWeight_goal(mWeightAddDialog.getValue());
					notifyAdapter();
				}
			});
		}

		mWeightAddDialog.showDialog();
	}

	public void notifyAdapter() {
		adapter.notifyRole(roleInfo);
	}

	public class SexChangeListenner implements OnChangedListener {

		@Override
		public void OnChanged(View v, int selectID) {
			// selectID 1 stores the same sex string as the default; any other id stores the other
			// one.
			if (selectID == 1) {
				roleInfo.setSex("\u7537");
			} else {
				roleInfo.setSex("\u5973");
			}
			notifyAdapter();
		}
	}

	/**
	 * Returns true only for a nickname that is not blank, passes isNameOk and is within the 16
	 * limit of isTextLengthLimitOver; otherwise it shows a toast and leaves roleInfo unchanged.
	 */
	public boolean judgeNick() {
		boolean ok = false;
		String nickName = roleInfo.getNickname();
		if (nickName.trim().equals("")
				|| !StandardUtil.isNameOk(nickName)) {
			showToast(R.string.nameReinput);
		} else if (nickName.trim().equals("")
				|| StandardUtil.isTextLengthLimitOver(nickName, 16)){
			showToast(R.string.nameLengthOver);
		} else {
			roleInfo.setNickname(nickName);
			ok = true;
		}
		return ok;
	}

	public void confirmClick() {
		if (judgeNick()) {
			createLocalRole();
		}
	}

	/**
	 * create_time is set on every save, including updates of type 4.
	 */
	public void createLocalRole() {

		roleInfo.setCreate_time(TimeUtil.getCurDateAndTime());
		Intent intent;
		if (type == 1) {
			// First-run path: the role becomes both the current and the main role, a reminder time
			// is stored for the account, and the main screen replaces every open activity.
			mDataEngine.storeRole(roleInfo);
			mDataEngine.setRole(roleInfo);
			mDataEngine.setMainRole(roleInfo);
			mDataEngine.storeRemindWeightTime(null, mDataEngine.getAccount().getId());
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// startActivity is called before the open activities are finished, so the main screen
			// is already queued when the stack is cleared.
			ActivityBusiness.getInstance().finishAllActivity();
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if (type == 2 || type == 3) {
			mDataEngine.storeRole(roleInfo);
			mDataEngine.setRole(roleInfo);
			intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if (type == 4) {
			mDataEngine.updateRole(roleInfo);
			// Main and current copies in DataEngine are refreshed only when they refer to this
			// role.
			if (mDataEngine.isMainRole(roleInfo)) mDataEngine.setMainRole(roleInfo);
			if (mDataEngine.getCurRole().getId() == roleInfo.getId()) mDataEngine.setRole(roleInfo);
			intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

}
