package com.cyromex.tbinews.ui.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base for transformers of a vertical pager. The pager lays its pages out side by side; this moves
 * each page into its slot on the vertical axis, so a subclass writes its effect as for a pager that
 * scrolls vertically: translationY is taken relative to the page's slot.
 */
public abstract class VerticalBaseTransformer implements ViewPager.PageTransformer {

    /**
     * Applies the effect for a page at the given position (0 is centred, ±1 one page away).
     */
    protected abstract void onTransform(View page, float position);

    /**
     * When true the pages move with the swipe; when false each page stays where it is and only
     * the subclass's effect changes it.
     */
    protected abstract boolean isPagingEnabled();

    @Override
    public void transformPage(View page, float position) {
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(0f);
        page.setPivotY(0f);
        page.setTranslationY(0f);
        page.setAlpha(1f);

        onTransform(page, position);

        // Cancel the horizontal slide, then place the page its slot above or below the centre.
        page.setTranslationX(page.getWidth() * -position);
        if (isPagingEnabled()) {
            page.setTranslationY(page.getTranslationY() + position * page.getHeight());
        }
    }
}
