/*
 * Scales, fades and shifts vertical pager pages by position: a page at or below 0 is shown at full
 * size and place, while a page between 0 and 1 slides up against its height, fades and shrinks
 * toward 0.75.
 */
package com.cyromex.tbinews.ui.animation;

import android.view.View;

public class VerticalDepthPageTransformer extends VerticalBaseTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        if (position <= 0f) {
            view.setTranslationY(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1f) {
            // At position = 0.5, scale = 0.75 + 0.25 * 0.5 = 0.875 and alpha = 1 - 0.5 = 0.5.
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Fade the page out as its position grows.
            view.setAlpha(1 - (position));
            view.setPivotX(view.getWidth() * 0.5f);

            view.setTranslationY(-position * view.getHeight());
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        }
    }
}
