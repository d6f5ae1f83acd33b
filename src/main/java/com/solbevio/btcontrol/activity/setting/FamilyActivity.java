/*
 * Lists family members in a grid and lets the user add a member, edit one, or delete one. The grid
 * is rebuilt from DataEngine.findRoleALL on every onResume, so changes made on AddRoleActivity
 * appear when the user returns. The title-bar button toggles the adapter's delete mode. A tap is
 * routed by position and mode: the last cell opens the add flow, a tap in delete mode asks for
 * confirmation, and any other tap opens the member for editing.
 */
package com.solbevio.btcontrol.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.activity.family.AddRoleActivity;
import com.solbevio.btcontrol.adapter.FamilyMemberAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.dialog.TipDialog;

import java.util.ArrayList;

public class FamilyActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = FamilyActivity.class.getSimpleName();
    /**
     * Cell width in pixels, set in onCreate from the screen width. Every adapter built in
     * initValue uses it.
     */
    private int width;
    private FamilyMemberAdapter memberAdapter;
    private ViewHolder mViewHolder;
    private DataEngine mDataEngine;
    private ArrayList<RoleInfo> mRoleInfos;
    private TipDialog mDeleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.fragment_family_member, getString(R.string.menuFamily));
        setRightText(R.string.edit);

        initView();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // A third of the screen width minus 8 px. On a 1080 px screen this is 360 - 8 = 352, and
        // initValue then uses a cell height of (int)(352 * 1.4) = 492.
        width = (dm.widthPixels / 3) - 8;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded here rather than in onCreate, so returning from the add or edit
        // screen shows fresh data. It also resets delete mode, because a new adapter replaces the
        // old one.
        initValue();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the delete confirmation so it does not stay attached when the activity leaves
        // the foreground.
        cancel();
    }

    private void cancel() {
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
    }

    private void initValue() {
        mRoleInfos = mDataEngine.findRoleALL();
        memberAdapter = null;
        // Cell height is 1.4 times the width. memberAdapter is only created here, so onRightClick
        // and onItemClick depend on onResume having run first.
        memberAdapter = new FamilyMemberAdapter(this, mRoleInfos, width, (int) (width * 1.4f));
        mViewHolder.gridView.setAdapter(memberAdapter);
        mViewHolder.gridView.setOnItemClickListener(this);
    }

    private void initView() {
        mViewHolder = new FamilyActivity.ViewHolder();
        mViewHolder.gridView = (GridView) findViewById(R.id.family_gridview);
        mViewHolder.gridView.setOnItemClickListener(this);
        mDataEngine = DataEngine.getInstance(this);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Switches delete mode and sets the button label to the action it will perform next:
        // "cancel" while deleting, "edit" otherwise.
        if (memberAdapter.isDeleteable()) {
            memberAdapter.setDeleleable(false);
            setRightText(R.string.edit);
        } else {
            memberAdapter.setDeleleable(true);
            setRightText(R.string.cancel);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last grid cell is treated as the add entry. Delete mode is switched off before
        // acting on it.
        if (position == memberAdapter.getCount() - 1) {
            setDeleteState();
            // Adding is refused once the list holds 10 or more entries, for example 10 - 1 = 9 >
            // 8. With 9 entries, 8 > 8 is false, so the add screen opens.
            if (mRoleInfos.size() - 1 > 8) {
                showToast(getString(R.string.myselfNoAdd));
            } else {
                Intent intent = new Intent(this, AddRoleActivity.class);
                intent.putExtra(AddRoleActivity.REQUEST_TYPE, 3);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        } else if (memberAdapter.isDeleteable()) {
            // The first member can never be deleted. A tap on it in delete mode only shows a
            // toast.
            if (position == 0) {
                showToast(getString(R.string.handler123));
            } else {
                onDeleteDialog(position);
            }
        } else {
            Intent intent = new Intent(this, AddRoleActivity.class);
            intent.putExtra(AddRoleActivity.REQUEST_TYPE, 4);
            // The same RoleInfo goes out under two extra keys, so the add screen can read it under
            // either "roleInfo" or RoleInfo.ROLE_KEY.
            intent.putExtra("roleInfo", mRoleInfos.get(position));
            intent.putExtra(RoleInfo.ROLE_KEY, mRoleInfos.get(position));
            startCommonActivity(intent);
        }
    }

    private void setDeleteState() {
        memberAdapter.setDeleleable(false);
        setRightText(R.string.edit);
    }

    private void onDeleteDialog(final int position) {
        if (mDeleteDialog == null) {
            // Built once at 80% of the grid's width, then reused for later deletes.
            mDeleteDialog = new TipDialog(this, (int) (mViewHolder.gridView.getWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            mDeleteDialog.setText(R.string.memberDeleteTip);
        }
        mDeleteDialog.showDialog();
        // The listener is replaced on every call, so it always captures the position that was
        // tapped most recently.
        mDeleteDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoleInfo roleInfo = mRoleInfos.get(position);
                // State 1 is set on the role before it goes to clearRoleAndRoleData. The entry is
                // then removed from the list the adapter shows, and the grid is redrawn without
                // reloading from storage.
                roleInfo.setCurrent_state(1);
                mDataEngine.clearRoleAndRoleData(roleInfo);
                mRoleInfos.remove(position);
                memberAdapter.notifyDataSetChanged();
            }
        });
    }

    private class ViewHolder {
        GridView gridView;
    }
}
