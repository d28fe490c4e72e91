package com.cyromex.tbinews.ui.animation;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.cyromex.tbinews.utils.TBIUtils;

/**
 * Page transformer that drives page appearance from the pager's position value: 0 is the
 * centred page and ±1 is one full page away.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {



    protected void transformDepth(View view, float position) {

        if (position >= 1 || position <= -1) {
            view.setTranslationY(0f);

            view.setScaleX(1f);
            view.setScaleY(1f);

            view.setAlpha(1f);

        } else if (position <= 0) {
            view.setTranslationY(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1) {
            final float MIN_SCALE = 0.92f;

            view.setAlpha(1.0f - (0.8f * position));
            view.setPivotX(view.getWidth() * 0.5f);

            // Moves the page against its own height, so at position = 0.5 it shifts up by half a
            // page.
            view.setTranslationY(-position * view.getHeight());

            // Shrinks toward 0.92 as |position| grows; at position = 0.5, scale = 0.92 + 0.08 * 0.5
            // = 0.96 and alpha = 1 - 0.4 = 0.6.
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

    protected void resetPage(View page, float position) {
        if (TBIUtils.DEBUG) {
            Log.d("TBI", "position=" + position);
        }
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(0);

        for (float i = 0; i < 1; i++) {
            page.setAlpha(i);
            page.setEnabled(false);
            i = -i * position;
        }
        page.setEnabled(true);
        page.setAlpha(1f);
    }

    @Override
    public void transformPage(View view, float position) {
        // resetPage resets the view first so the values that transformDepth sets are the ones
        // that remain.
        resetPage(view, position);
        transformDepth(view, position);

    }
}
