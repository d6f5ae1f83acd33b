/*
 * Shows a role's profile as six fixed rows in a list: head image, nickname, sex, birthday, height
 * and weight goal. Three parallel structures share the row position as index: `name` holds label
 * string ids, `mDrawable` holds icon ids, and `values` holds the role's field text. `upRole` must
 * fill `values` before any row can be drawn. `getView` picks one of three row styles by position,
 * and converts height and weight for display using the unit preferences. Sex-switch changes pass
 * through this adapter to the listener set with `setOnChangedListener`.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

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

public class AboutMeAdapter extends BaseAdapter implements OnChangedListener {

    /**
     * Scratch reference that `getView` reassigns on every call; it only holds state while one row
     * is being bound.
     */
    private ViewHolder holder;
    /**
     * Holder of the head-image row, kept so `setHeadImage` can change the picture without
     * rebinding the list.
     */
    private ViewHolder headHolder;
    private List<Integer> name;
    private List<Integer> mDrawable;

    private LayoutInflater mInflater;

    private StandardUtil mStandardUtil;

    private Context context;


    /**
     * Role fields as text, indexed like `name`; it stays null until a non-null role arrives, and
     * `getCount` reports 0 until then.
     */
    private String[] values;
    private RoleInfo roleInfo;

    private OnChangedListener l;

    public AboutMeAdapter(Context context, RoleInfo roleInfo) {
        this.context = context;
        this.roleInfo = roleInfo;
        mStandardUtil = StandardUtil.getInstance(context);
        this.mInflater = LayoutInflater.from(context);
        init();
        upRole();
    }

    private void init() {
        name = new ArrayList<Integer>();
        name.add(R.string.aboutHead);
        name.add(R.string.aboutNickname);
        name.add(R.string.aboutSex);
        name.add(R.string.aboutBirthday);
        name.add(R.string.aboutHeight);
        name.add(R.string.aboutWeightGoal);
        mDrawable = new ArrayList<Integer>();
        mDrawable.add(R.mipmap.about_head);
        mDrawable.add(R.mipmap.about_nickname);
        mDrawable.add(R.mipmap.about_sex);
        mDrawable.add(R.mipmap.about_birthday);
        mDrawable.add(R.mipmap.about_height);
        mDrawable.add(R.mipmap.about_goal);


    }

    /**
     * A null role returns early, so `values` keeps its previous array, or stays null on first use.
     */
    private void upRole() {
        if (roleInfo == null) {
            return;
        }
        values = new String[6];
        values[0] = roleInfo.getIcon_image_path();
        values[1] = roleInfo.getNickname();
        values[2] = roleInfo.getSex();
        values[3] = roleInfo.getBirthday();
        // Concatenating with "" turns the numbers into strings that are never null, and positions
        // 4 and 5 later parse them back with `Float.parseFloat`.
        values[4] = roleInfo.getHeight() + "";
        values[5] = roleInfo.getWeight_goal() + "";
    }

    /**
     * 更新用户数据
     *
     * @param roleInfo
     */
    public void updata(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        upRole();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return name == null || values == null ? 0 : name.size();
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

        // Recycled rows may come from a different position, so each branch below sets the
        // visibility of all four switchable views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_about_me, parent,
                    false);
            holder.head = (ImageView) convertView
                    .findViewById(R.id.about_head_image);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.about_head);
            holder.arrow = (ImageView) convertView.findViewById(R.id.about_arrow);
            holder.name = (CustomTextView) convertView
                    .findViewById(R.id.about_head_name);
            holder.value = (CustomTextView) convertView
                    .findViewById(R.id.about_head_value);

            holder.sexSwitchButton = (SwitchTextView) convertView
                    .findViewById(R.id.about_sex_swithch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.head.setImageResource(mDrawable.get(position));
        holder.name.setText(name.get(position));
        // The head row shows only the round image and the arrow, and loads `values[0]` with a
        // default picture as fallback.
        if (position == 0) {
            holder.sexSwitchButton.setVisibility(View.INVISIBLE);
            holder.value.setVisibility(View.INVISIBLE);
            holder.headImage.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
            headHolder = holder;
            ImageBusiness ib = new ImageBusiness(context);
            ib.setIcon(holder.headImage, values[0], R.mipmap.default_head_image);
        } else if (position == 2) {
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.value.setVisibility(View.INVISIBLE);
            holder.headImage.setVisibility(View.INVISIBLE);
            holder.sexSwitchButton.setVisibility(View.VISIBLE);
            holder.sexSwitchButton.requestFocus();


            // The switch is checked only when the trimmed sex text equals this fixed literal; any
            // other value leaves it unchecked.
            if (values[2].trim().equals("男")) {
                holder.sexSwitchButton.setChecked(true);

            } else {
                holder.sexSwitchButton.setChecked(false);
            }

            // The adapter registers itself, so `OnChanged` relays the event to the outer listener
            // `l`.
            holder.sexSwitchButton.setOnChangedListener(this);


        } else {
            holder.value.setVisibility(View.VISIBLE);
            holder.sexSwitchButton.setVisibility(View.INVISIBLE);
            holder.headImage.setVisibility(View.INVISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);

            String value;
            // A null nickname or birthday is shown as an empty string.
            if (values[position] == null) {
                value = "";
            } else {
                value = values[position];
            }

            if (position == 4) {

                // With the inch preference, the height in cm goes through
                // `ExchangeUnitCmToFeetAndInch`, whose result holds feet at [0] and inches at [1];
                // for example, {5, 7} is shown as 5'7". Otherwise the stored text gets a " cm"
                // suffix.
                if (PrefsUtil.getInstance(context).getIntLengthUnit() == PrefsUtil.INCH) {

                    int[] cs = mStandardUtil.ExchangeUnitCmToFeetAndInch(Float.parseFloat(values[4]));
                    value = cs[0] + "'" + cs[1] + "\"";
                } else {
                    value = values[4] + " cm";
                }

            } else if (position == 5) {
                // The weight goal is converted by `StandardUtil` and followed by the label of the
                // current weight unit.
                value = mStandardUtil.getWeightExchangeValue(Float.parseFloat(values[5]), "", (byte) 1) + " " + context.getString(mStandardUtil.getWeightExchangeUnit());

            }

            holder.value.setText(value);

        }
        return convertView;
    }

    private class ViewHolder {
        ImageView head;
        CustomTextView name;
        CustomTextView value;
        ImageView arrow;
        SwitchTextView sexSwitchButton;
        CircleImageView headImage;
    }


    /**
     * Has no effect until the head row has been bound at least once.
     */
    public void setHeadImage(Bitmap bitmap) {
        if (headHolder != null) {
            headHolder.headImage.setImageBitmap(bitmap);
        }
    }

    public void setOnChangedListener(OnChangedListener l) {
        this.l = l;

    }

    /**
     * Forwards sex-switch changes; the event is dropped when no listener is set.
     */
    @Override
    public void OnChanged(View view, int position) {
        if (l != null) {
            l.OnChanged(view, position);
        }

    }


}
