/*
 * Builds the form for adding a role as a list of six rows: a header with a nickname field and head
 * image, four editable attribute rows, and a footer with a confirm button. The four attribute
 * labels in `name` and their texts in `values` share index `position - 1`, so list position 1
 * shows sex, 2 birthday, 3 height and 4 weight goal. Nickname edits are written straight into the
 * `RoleInfo` held by the adapter, and `notifyRole` swaps in another role and redraws. The hosting
 * context must be an `AddRoleActivity`, because clicks on the head image and the confirm button
 * call it directly.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.family.AddRoleActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.business.ImageBusiness;
import com.solbevio.code.listener.OnChangedListener;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.CircleImageView;
import com.solbevio.view.text.CustomTextView;
import com.solbevio.view.text.SwitchTextView;

import java.util.ArrayList;
import java.util.List;

public class AddUserListAdapter extends BaseAdapter implements OnChangedListener {

    private ViewHolder holder;
    private List<Integer> name;

    private LayoutInflater mInflater;

    private StandardUtil mStandardUtil;

    private Context context;

    /**
     * Four texts rebuilt by `upRole` from the current role, in the same order as `name`.
     */
    private String[] values;

    private RoleInfo roleInfo;

    private OnChangedListener l;

    public AddUserListAdapter(Context context, RoleInfo roleInfo) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        mStandardUtil = StandardUtil.getInstance(context);
        this.roleInfo = roleInfo;
        init();
        upRole();
    }

    /**
     * Replaces the role, rebuilds `values` and triggers a redraw of every row.
     */
    public void notifyRole(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        upRole();
        notifyDataSetChanged();
    }

    private void init() {
        name = new ArrayList<Integer>();
        name.add(R.string.aboutSex);
        name.add(R.string.aboutBirthday);
        name.add(R.string.aboutHeight);
        name.add(R.string.aboutWeightGoal);
    }

    /**
     * Needs a non-null `roleInfo`, because every getter is called without a check.
     */
    private void upRole() {
        values = new String[4];
        values[0] = roleInfo.getSex();
        values[1] = roleInfo.getBirthday();
        values[2] = roleInfo.getHeight() + "";
        values[3] = roleInfo.getWeight_goal() + "";

    }

    @Override
    public int getCount() {
        // The two extra rows are the header at position 0 and the footer at the last position,
        // which makes six rows in all.
        return name.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return name == null ? null : name.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // `convertView` is ignored, and each call inflates a new layout, because the header,
        // footer and attribute rows use three different layouts.
        View v;
        if (position == 0) {
            v = mInflater.inflate(R.layout.adduser_top_layout, parent, false);
            final EditText nicknameEdit = (EditText) v.findViewById(R.id.nicknameEidt);

            nicknameEdit.setText(roleInfo.getNickname());
            // Each keystroke copies the full field text into the role, so the role object the
            // adapter holds always carries the current nickname without any save step.
            nicknameEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    roleInfo.setNickname(nicknameEdit.getText().toString());

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            CircleImageView headImag = (CircleImageView) v.findViewById(R.id.headImg);

            ImageBusiness mImageBusiness = new ImageBusiness(context);
            mImageBusiness.setIcon(headImag, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
            headImag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((AddRoleActivity) context).showHeadDialog();
                }
            });

        } else if (position == getCount() - 1) {
            v = mInflater.inflate(R.layout.adduser_bottom_layout, parent,
                    false);

            TextView confirmBto = (TextView) v
                    .findViewById(R.id.confirmBto);
            confirmBto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((AddRoleActivity) context).confirmClick();
                }
            });
        } else {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.role_list_item,
                    parent, false);

            holder.arrow = (ImageView) v.findViewById(R.id.arrow);

            holder.typeName = (CustomTextView) v
                    .findViewById(R.id.typeName);
            holder.typeValue = (CustomTextView) v
                    .findViewById(R.id.typeValue);

            holder.about_sex_swithch = (SwitchTextView) v
                    .findViewById(R.id.about_sex_swithch);
            v.setTag(holder);
            // Shifts by one to skip the header row: position 1 takes label 0.
            holder.typeName.setText(name.get(position - 1));

            if (position == 1) {
                holder.arrow.setVisibility(View.GONE);
                holder.typeValue.setVisibility(View.GONE);
                holder.about_sex_swithch
                        .setVisibility(View.VISIBLE);
                holder.about_sex_swithch.requestFocus();
                // The switch is checked only when the trimmed sex text equals this fixed literal.
                if (values[0].trim().equals("男")) {
                    holder.about_sex_swithch.setChecked(true);
                } else {
                    holder.about_sex_swithch.setChecked(false);
                }

                // Switch events go to this adapter's `OnChanged`, which passes them on to `l`.
                holder.about_sex_swithch.setOnChangedListener(this);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.typeValue.setVisibility(View.VISIBLE);
                holder.about_sex_swithch.setVisibility(View.GONE);
                String value;
                if (values[position - 1] == null) {
                    value = "";
                } else {
                    value = values[position - 1];
                }

                if (position == 3) {
                    // Height, at position 3, is shown as feet and inches from the cm value when
                    // the inch preference is set; a result of {6, 0} prints as 6'0". Otherwise "
                    // cm" is added to the stored text.
                    if (PrefsUtil.getInstance(context).getIntLengthUnit() == PrefsUtil.INCH) {

                        int[] cs = mStandardUtil.ExchangeUnitCmToFeetAndInch(Float.parseFloat(values[position - 1]));
                        value = cs[0] + "'" + cs[1] + "\"";
                    } else {
                        value = values[position - 1] + " cm";
                    }
                }

                if (position == 4) {
                    // Weight goal, at position 4, reads `values[3]`, is converted through
                    // `StandardUtil`, and ends with the current weight-unit label.
                    value = mStandardUtil.getWeightExchangeValue(Float.parseFloat(values[3]), "", (byte) 1) + " " + context.getString(mStandardUtil.getWeightExchangeUnit());

                }

                holder.typeValue.setText(value);

            }

        }

        return v;
    }

    public void setOnChangedListener(OnChangedListener l) {
        this.l = l;

    }

    @Override
    public void OnChanged(View view, int position) {
        if (l != null) {
            l.OnChanged(view, position);
        }
    }

    private class ViewHolder {
        CustomTextView typeName;
        CustomTextView typeValue;
        ImageView arrow;

        SwitchTextView about_sex_swithch;
    }


}
