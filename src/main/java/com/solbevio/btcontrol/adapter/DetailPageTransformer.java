/*
 * Shrinks and fades ViewPager pages as they move off centre, down to 85% size and 50% opacity.
 */
package com.solbevio.btcontrol.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 详情页切换：两侧的页缩小变淡
 */
public class DetailPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Distance from centre is clamped to 1: position 0.5 gives scale 0.925 and alpha 0.75, and
        // anything beyond one page stays at the minimums.
        float offset = Math.min(1, Math.abs(position));
        float scale = 1 - offset * (1 - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - offset * (1 - MIN_ALPHA));
    }
}
