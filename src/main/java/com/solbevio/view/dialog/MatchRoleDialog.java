/*
 * After a weighing, shows the converted weight and a grid of members so the user can assign the
 * reading to one of them. A member tap reports the RoleInfo and position to the grid listener, the
 * close button reports onDialogClose, and the optional timer reports onDiaglogOverTime; each of
 * the three then dismisses. The pending timer is removed on dismissal, both in the overridden
 * dismiss and in the dialog's dismiss listener, so a pending timeout does not outlive the dialog.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solbevio.code.listener.OnDialogCloselisenter;
import com.solbevio.code.listener.OnGridItemClicklisenter;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.code.util.ViewUtil;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.R;
import com.solbevio.view.adapter.MatchMemberAdapter;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;

/**
 * 称重后选择这次数据属于哪个成员；可带“新成员”格（id 为 0），可定时自动关闭
 */
public class MatchRoleDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    private MatchMemberAdapter adapter;
    private OnGridItemClicklisenter onGridItemClicklisenter;
    private OnDialogCloselisenter onDialogCloselisenter;
    /**
     * Handler() binds to the Looper of the thread that builds the dialog, so overTime runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private Runnable overTime = new Runnable() {
        @Override
        public void run() {
            if (onDialogCloselisenter != null) {
                onDialogCloselisenter.onDiaglogOverTime();
            }
            dismiss();
        }
    };

    public MatchRoleDialog(Context context, ArrayList<RoleInfo> roleInfos, float weight, String scaleWeight, byte scaleProperty) {
        // Defaults isMoreView to false.
        this(context, roleInfos, weight, scaleWeight, scaleProperty, false);
    }

    public MatchRoleDialog(Context context, ArrayList<RoleInfo> roleInfos, float weight, String scaleWeight, byte scaleProperty, boolean isMoreView) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.item_match_role_dialog, null);
        addView(v);
        // The weight label is the unit-converted value followed by the unit string, both taken
        // from StandardUtil.
        StandardUtil standardUtil = StandardUtil.getInstance(context);
        ((CustomTextView) v.findViewById(R.id.match_role_weight)).setText(standardUtil.getWeightExchangeValue(weight, scaleWeight, scaleProperty)
                + context.getString(standardUtil.getWeightExchangeUnit()));
        GridView gridView = (GridView) v.findViewById(R.id.match_role_grid);
        int size = ViewUtil.dip2px(context, 64);
        // Grid cells get a height 1.5 times their width; a size of 128 px gives a height argument
        // of 192.
        adapter = new MatchMemberAdapter(context, roleInfos, size, size * 3 / 2, isMoreView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        v.findViewById(R.id.match_role_close).setOnClickListener(this);
        // Dismissals that bypass this class's dismiss, such as the back key, still remove the
        // pending timeout here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(overTime);
            }
        });
    }

    public void setOnGridItemClicklisenter(OnGridItemClicklisenter onGridItemClicklisenter) {
        this.onGridItemClicklisenter = onGridItemClicklisenter;
    }

    public void setDialogCloselisenter(OnDialogCloselisenter onDialogCloselisenter) {
        this.onDialogCloselisenter = onDialogCloselisenter;
    }

    public void setDelayAutoClose(int ms) {
        // Restarts the countdown instead of adding a second one, so only the last call's delay
        // counts.
        handler.removeCallbacks(overTime);
        handler.postDelayed(overTime, ms);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onGridItemClicklisenter != null) {
            // The member comes from the adapter at the tapped position.
            onGridItemClicklisenter.onItemClick((RoleInfo) adapter.getItem(position), position);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (onDialogCloselisenter != null) {
            onDialogCloselisenter.onDialogClose();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(overTime);
        super.dismiss();
    }
}
