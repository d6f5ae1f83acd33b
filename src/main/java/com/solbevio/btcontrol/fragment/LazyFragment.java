/*
 * Base for the main-screen fragments. onCreateView inflates a common frame, and subclasses put
 * their own layout and title into it with setContentSubView. The helpers start activities with the
 * slide animation or show toasts.
 */
package com.solbevio.btcontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.view.text.CustomTextView;

/**
 * 主界面各页的基类：标题 + 内容
 */
public class LazyFragment extends Fragment {
    protected View mParentView;
    protected FragmentActivity instance;
    /**
     * The inflater is kept from onCreateView so setContentSubView can inflate later; that method
     * therefore works only after the view has been created.
     */
    private LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mParentView = inflater.inflate(R.layout.fragment_common, container, false);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity is cached here, so startCommonActivity and showToast depend on
        // onActivityCreated having already run.
        instance = getActivity();
    }

    protected void setContentSubView(int layoutId, int title) {
        LinearLayout content = (LinearLayout) mParentView.findViewById(R.id.contentLinearLayout);
        // The layout is inflated with the container as parent only to get its layout params, then
        // attached explicitly, so each call adds another child.
        content.addView(mInflater.inflate(layoutId, content, false));
        ((CustomTextView) mParentView.findViewById(R.id.common_middle_text)).setText(title);
    }

    public void startCommonActivity(Class activity) {
        startCommonActivity(new Intent(instance, activity));
    }

    public void startCommonActivity(Intent intent) {
        startActivity(intent);
        instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void showToast(String text) {
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }
}
