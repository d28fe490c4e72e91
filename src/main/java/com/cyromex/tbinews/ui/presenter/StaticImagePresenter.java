/*
 * Inflates the static photo layout and finds its image view, then builds a drawable uri from the
 * entry at the given position in a six-slot image array. The card argument is not read.
 */
package com.cyromex.tbinews.ui.presenter;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.ui.views.VerticalViewPager;
import com.cyromex.tbinews.utils.TitleHeadlineHelper;
import com.thinkappz.betterindia.R;

public class StaticImagePresenter extends AbstractPresenter {
    private VerticalViewPager vP;
    /**
     * Fixed at six slots, so position must lie between 0 and 5.
     */
    private int[] images = new int[6];
    private TitleHeadlineHelper thHelper = new TitleHeadlineHelper();

    public StaticImagePresenter(AppCompatActivity act) {
        super(act);
    }

    @Override
    public View present(int position, Card card) {

        View rlRoot = LayoutInflater.from(baseCtx).inflate(R.layout.static_photo_layout, null);

        ImageView image = (ImageView) rlRoot.findViewById(R.id.static_photo_image);

        // A position outside 0 to 5 throws ArrayIndexOutOfBoundsException before the view is
        // returned.
        String imageUri = "drawable://" + images[position];

        return rlRoot;
    }

    @Override
    public void cleanup(View v) {

    }
}
