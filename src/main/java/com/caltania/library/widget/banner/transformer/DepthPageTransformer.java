/*
 * Gives a ViewPager a depth effect. The page leaving to the left slides normally, and the page
 * coming from the right stays in place while it fades in and grows. Pages more than one width away
 * are hidden.
 */
package com.caltania.library.widget.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 景深切换动画：左边的页面照常滑出，右边的页面在原位淡入并从小放大
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        // position is measured relative to the centre: 0 is the current page, -1 is one full width
        // to the left and 1 is one full width to the right.
        if (position < -1) {
            // 完全在左边看不到
            page.setAlpha(0f);
        } else if (position <= 0) {
            // 当前页向左滑出：使用默认的滑动
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // 右边的页：抵消默认滑动，留在原位，随 position 从 1 到 0 淡入并放大
            page.setAlpha(1 - position);
            // ViewPager has already shifted this page right by position times its width, and
            // moving it back by the same amount keeps it in place.
            page.setTranslationX(pageWidth * -position);
            // Scale runs linearly from 0.75 at position 1 to 1 at position 0; position 0.5 gives
            // scale 0.875 and alpha 0.5.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // 完全在右边看不到
            page.setAlpha(0f);
        }
    }
}
