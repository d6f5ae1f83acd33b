package com.solbevio.btcontrol.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.InfoFragment;
import com.solbevio.btcontrol.fragment.SettingFragment;
import com.solbevio.btcontrol.fragment.TrendFragment;
import com.solbevio.btcontrol.fragment.dynamic.DynamicFragment;
import com.solbevio.code.business.ActivityBusiness;

/**
 * 主界面：首页、趋势、知识、设置四个页面，切换时显示一个、隐藏其余
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Order must match tabButtons. An index is also the fragment tag "tab" + index.
     */
    private static final Class[] TABS = {DynamicFragment.class, TrendFragment.class, InfoFragment.class, SettingFragment.class};
    private TextView[] tabButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This registration is paired with the removal in onDestroy.
        ActivityBusiness.getInstance().addActivity(this);
        tabButtons = new TextView[]{(TextView) findViewById(R.id.tab_dynamic), (TextView) findViewById(R.id.tab_trend),
                (TextView) findViewById(R.id.tab_info), (TextView) findViewById(R.id.tab_setting)};
        for (TextView button : tabButtons) {
            button.setOnClickListener(this);
        }
        // Looking up by tag also finds fragments that the FragmentManager restored after
        // recreation, so no duplicate is added.
        showTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityBusiness.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // The position of the clicked button is the tab index.
        for (int i = 0; i < tabButtons.length; i++) {
            if (v == tabButtons[i]) {
                showTab(i);
            }
        }
    }

    // 首次显示时才创建页面，之后只切换显示/隐藏（各页在 onHiddenChanged 里刷新）
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // Each page is created at most once. Later switches only hide or show it.
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            tabButtons[i].setSelected(i == index);
            tabButtons[i].setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.darkGrey));
            if (i != index) {
                if (fragment != null) ft.hide(fragment);
            } else if (fragment == null) {
                ft.add(R.id.main_content, Fragment.instantiate(this, TABS[i].getName()), "tab" + i);
            } else {
                ft.show(fragment);
            }
        }
        // commit() is asynchronous. The fragment isn't attached until the transaction runs.
        ft.commit();
    }
}
