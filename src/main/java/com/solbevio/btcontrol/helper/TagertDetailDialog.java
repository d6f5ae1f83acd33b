/*
 * Shows a dialog with a swipeable pager of TagertDetailFragment pages, one per entity from the
 * "entities" argument, opening at the "showIndex" argument. A row of dots marks the current page:
 * the page change listener stores the new position in showIndex and then repaints the dots. Both
 * arguments must be set before the dialog is shown.
 */
package com.solbevio.btcontrol.helper;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.adapter.DetailPageTransformer;
import com.solbevio.btcontrol.fragment.dynamic.TagertDetailFragment;
import com.solbevio.mode.TagertHelpEntity;
import com.solbevio.view.R;

import java.util.ArrayList;
import java.util.List;

public class TagertDetailDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private ImageView cancelImg;
    private ViewPager report_detail_viewpager;
    private LinearLayout pointLayout;

    private List<TagertHelpEntity> entities;
    private List<Fragment> fragments;
    private int showIndex;

    public TagertDetailDialog() {
        // The style has to be set before the dialog is created, which is why it is applied in the
        // constructor.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tagert_detail_dialog, container);
        cancelImg = (ImageView) rootView.findViewById(R.id.cancelImg);
        report_detail_viewpager = (ViewPager) rootView.findViewById(R.id.viewPage);
        pointLayout = (LinearLayout) rootView.findViewById(R.id.pointLayout);

        // Arguments are read before initViewPager and initPointLayout because both use entities
        // and showIndex.
        entities = getArguments().getParcelableArrayList("entities");
        showIndex = getArguments().getInt("showIndex");
        fragments = new ArrayList<>();

        initViewPager();
        initPointLayout();

        cancelImg.setOnClickListener(this);

        // Clears the window background so only the inflated layout shows, and drops the title bar.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    public void initPointLayout(){
        // With exactly two entities the six dots from index 2 onward are removed one by one, each
        // removal shifting the next dot into index 2, so the layout must start with at least eight
        // dots; for any other count all dots are kept.
        if(entities.size() ==2){
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
        }
        refreshPointIndex();
    }

    public void refreshPointIndex(){
        // The dot at showIndex gets detail_on and all others detail_off; if showIndex is not below
        // the child count no dot is lit.
        int count =pointLayout.getChildCount();
        for(int i=0;i<count;i++){
            View view =pointLayout.getChildAt(i);
            if(i==showIndex){
                view.setBackgroundResource(R.drawable.detail_on);
            }else{
                view.setBackgroundResource(R.drawable.detail_off);
            }
        }
    }

    public void initViewPager() {
        for (int i = 0; i < entities.size(); i++) {
            TagertHelpEntity entity = entities.get(i);
            fragments.add(TagertDetailFragment.newInstance(entity));
        }
        // Keeping every page off screen means all fragments stay created while the dialog is open.
        report_detail_viewpager.setOffscreenPageLimit(fragments.size());
        report_detail_viewpager.setAdapter(new DetailFragmentPagerAdapter(getChildFragmentManager()));
        report_detail_viewpager.setPageTransformer(true, new DetailPageTransformer());
        // Set after the adapter, since the pager ignores a current item while it has no pages.
        report_detail_viewpager.setCurrentItem(showIndex);
        report_detail_viewpager.setOnPageChangeListener(new DetailOnPageChangeListener());
    }

    @Override
    public void onClick(View view) {
        if(view==cancelImg){
            TagertDetailDialog.this.dismiss();
        }
    }

    /**
     * Serves the prebuilt fragment list, so the page count equals the number of entities.
     */
    class DetailFragmentPagerAdapter extends FragmentPagerAdapter {

        public DetailFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    class DetailOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            showIndex=position;
            refreshPointIndex();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
