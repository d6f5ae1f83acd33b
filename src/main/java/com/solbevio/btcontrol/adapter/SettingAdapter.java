/*
 * Feeds the home settings list from two parallel lists built once in the constructor: string ids
 * for labels and mipmap ids for icons, matched by index. A label id of 0 stands for a separator,
 * which getView draws as a plain gray band instead of inflating a row. getItem hands back the
 * label's string resource id.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能：首页设置页面
 */
public class SettingAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /** The View holder for ListView optimize **/
    private ViewHolder viewHolder;
    /**
     * Label string ids in display order, where 0 entries mark separators.
     */
    private List<Integer> settingName;
    /**
     * Icons, indexed the same way as settingName. It holds one fewer entry, but the last label is
     * a separator, so that icon index is never read.
     */
    private List<Integer> settingDrawble;
    private Context mContext;

    public SettingAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        this.mContext=context;
        initList();
    }

    private void initList(){
        settingName=new ArrayList<>();
        settingName.add(R.string.menuFamily);
        settingName.add(0);
        settingName.add(R.string.settingDevice);
        settingName.add(R.string.settingUnit);
        settingName.add(R.string.settingWeightTip);
        settingName.add(0);
        settingName.add(R.string.settingAboutOkok);
        settingName.add(R.string.settingFeedback);
        settingName.add(R.string.settingAgreement);
        settingName.add(R.string.settingGoogleFit);
        settingName.add(0);

        settingDrawble=new ArrayList<>();
        settingDrawble.add(R.mipmap.setting_family);
        settingDrawble.add(0);
        settingDrawble.add(R.mipmap.setting_device);
        settingDrawble.add(R.mipmap.setting_unit);
        settingDrawble.add(R.mipmap.setting_remind);
        settingDrawble.add(0);
        settingDrawble.add(R.mipmap.setting_about);
        settingDrawble.add(R.mipmap.setting_feedback);
        settingDrawble.add(R.mipmap.setting_protect);
        settingDrawble.add(R.mipmap.setting_google);
    }

    @Override
    public int getCount() {
        // The count includes separator rows, since they are list items too.
        return settingName==null?0:settingName.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer string id, or an empty String when the list is null, so callers can
        // receive either type.
        return settingName==null?"":settingName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Converts density-independent pixels to pixels, rounding to the nearest value: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dp2px(float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mView=null;
        // a zero entry marks a gray separator row
        if(settingName.get(position)==0){
            // Separators are built in code, 10 dp tall and full width, with no inflated layout.
            mView=new View(mContext);
            AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,dp2px(10));
            mView.setLayoutParams(params);
            mView.setBackgroundColor(Color.rgb(240,240,245));
        }else{
            // A fresh holder and row are created on every call and convertView is not reused, so
            // separator rows and label rows never receive each other's views.
            viewHolder = new ViewHolder();
            mView = mInflater.inflate(R.layout.item_setting, parent, false);
            viewHolder.typeImg=(ImageView)mView.findViewById(R.id.typeImg);
            viewHolder.typeName=(CustomTextView)mView.findViewById(R.id.typeName);
            viewHolder.typeImg.setImageResource(settingDrawble.get(position));
            viewHolder.typeName.setText(settingName.get(position));
        }
        return mView;
    }

    private class ViewHolder{
        ImageView typeImg;
        CustomTextView typeName;
    }
}
