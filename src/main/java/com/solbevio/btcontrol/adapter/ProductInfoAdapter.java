/*
 * Lists two text rows: the MAC address and the version of the scale stored in PrefsUtil, each
 * formatted through a string resource. The rows are built once in the constructor, so a later
 * change to the stored scale needs a new adapter.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.ProductInfo;
import com.solbevio.mode.ScaleInfo;

/**
 * 设备信息：已绑定秤的地址、版本
 */
public class ProductInfoAdapter extends BaseAdapter {
    private Context context;
    private String[] rows;

    public ProductInfoAdapter(Context context, ProductInfo productInfo) {
        this.context = context;
        ScaleInfo scale = PrefsUtil.getInstance(context).getScale();
        rows = new String[]{context.getString(R.string.deviceMac, scale.getMac()),
                context.getString(R.string.deviceVersion, scale.getVersion())};
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public Object getItem(int position) {
        return rows[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows use android.R.layout.simple_list_item_1, whose root is a TextView, so a
            // recycled convertView can be cast and refilled directly.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(rows[position]);
        return convertView;
    }
}
