/*
 * Supplies fixed-size grid cells for family members, followed by an extra "add new role" cell. The
 * constructor and `updata` append the shared `addRole` placeholder to the list they receive, so
 * the last index is the add cell and every earlier index is a real member. `setDeleleable`
 * switches all cells between normal and delete mode and redraws them.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.business.ImageBusiness;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.CircleImageView;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;

/**
 * 家庭成员列表适配器
 */
public class FamilyMemberAdapter extends BaseAdapter {

    private ArrayList<RoleInfo> mRoleInfos;
    private Context mContext;
    private int mWidth;
    private int mHeight;
    /**
     * In delete mode, member cells show their delete icon and the add cell is hidden.
     */
    private boolean isDeleteable;
    /**
     * Placeholder whose only field is the localized "add new role" name; it is never shown with a
     * member photo.
     */
    private RoleInfo addRole;

    public FamilyMemberAdapter(Context context, ArrayList<RoleInfo> roleInfos, int width, int height) {
        this.mContext = context;
        this.mRoleInfos = roleInfos;
        this.mWidth = width;
        this.mHeight = height;
        this.addRole = new RoleInfo();
        addRole.setNickname(context.getString(R.string.addNewRole));
        // The caller's list itself gains the placeholder, so it grows by one element.
        mRoleInfos.add(addRole);
    }


    /**
     * 更新用户数据用
     *
     * @param roleInfos
     */

    public void updata(ArrayList<RoleInfo> roleInfos) {
        // The new list gets the same placeholder appended, and leaving delete mode also triggers
        // the redraw.
        mRoleInfos = roleInfos;
        mRoleInfos.add(addRole);
        setDeleleable(false);
    }

    public boolean isDeleteable() {
        return isDeleteable;
    }

    public void setDeleleable(boolean key) {
        isDeleteable = key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRoleInfos == null ? 0 : mRoleInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mRoleInfos == null ? null : mRoleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_member_view, null);
            // Each cell is given the width and height from the constructor, so the grid's layout
            // does not size the cell.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mWidth, mHeight));
            holder.layoutBg = (FrameLayout) convertView.findViewById(R.id.layoutBg);
            holder.head = (CircleImageView) convertView.findViewById(R.id.member_head_image);
            holder.name = (CustomTextView) convertView.findViewById(R.id.member_name);
            holder.delete = (ImageView) convertView.findViewById(R.id.member_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mRoleInfos.get(position).getNickname());
        // Every position except the last is a real member; the last is the placeholder appended in
        // the constructor or in `updata`.
        if (position != mRoleInfos.size() - 1) {
            ImageBusiness ib = new ImageBusiness(mContext);
            ib.setIcon(holder.head, mRoleInfos.get(position).getIcon_image_path(), R.mipmap.default_head_image);
            holder.layoutBg.setVisibility(View.VISIBLE);
            if (isDeleteable) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isDeleteable)
            {
                // In delete mode the add cell collapses entirely, because there is nothing to
                // delete there.
                holder.layoutBg.setVisibility(View.GONE);
            }else {
                holder.layoutBg.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.INVISIBLE);
                // A fixed "add" icon replaces the member picture the recycled view may still show.
                holder.head.setImageResource(R.mipmap.role_add);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        CircleImageView head;
        FrameLayout layoutBg;
        CustomTextView name;
        ImageView delete;
    }
}
