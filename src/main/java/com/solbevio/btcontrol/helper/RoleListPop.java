/*
 * Drop-down popup that lists family members by nickname, with a final add-member row. A tap
 * dismisses the popup and reports through RoleCheckImp: it passes the tapped RoleInfo, or null for
 * the add row. The roles list passed in stays referenced, so its order must keep matching the
 * names built from it.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.dialog.BasePopudialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员列表，最后一项为添加成员
 */
public class RoleListPop extends BasePopudialog implements AdapterView.OnItemClickListener {
    private ArrayList<RoleInfo> roles;
    private RoleCheckImp roleCheckImp;

    public RoleListPop(Context context, ArrayList<RoleInfo> roles) {
        super(context);
        this.roles = roles;
        List<String> names = new ArrayList<>();
        for (RoleInfo role : roles) {
            names.add(role.getNickname());
        }
        // The add row is appended last, so its position equals roles.size(); onItemClick relies on
        // that to tell it apart from the members.
        names.add(context.getString(R.string.addNewRole));
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_role_list, null);
        ListView listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setRoleCheckImp(RoleCheckImp roleCheckImp) {
        this.roleCheckImp = roleCheckImp;
    }

    public void showPop(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (roleCheckImp != null) {
            // With two roles, positions 0 and 1 return those roles and position 2 returns null,
            // meaning add a new member. With no listener set, a tap only closes the popup.
            roleCheckImp.checkRoleResult(position < roles.size() ? roles.get(position) : null);
        }
    }

    public interface RoleCheckImp {
        void checkRoleResult(RoleInfo roleInfo);
    }
}
