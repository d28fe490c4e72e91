package com.cyromex.tbinews.ui.presenter;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.ui.views.FacebookVideoView;
import com.cyromex.tbinews.ui.views.VerticalViewPager;
import com.cyromex.tbinews.utils.TitleHeadlineHelper;
import com.thinkappz.betterindia.R;

/**
 * Builds the video card; the card goes straight to the view with no stored-data lookup here, so
 * nothing is reported if the video is missing.
 */
public class VideoCardPresenter extends AbstractPresenter {
    private VerticalViewPager vP;
    private TitleHeadlineHelper thHelper = new TitleHeadlineHelper();

    public VideoCardPresenter(AppCompatActivity act) {
        super(act);
    }

    @Override
    public View present(int position, Card card) {
        FacebookVideoView videoView = (FacebookVideoView) LayoutInflater.from(baseCtx).inflate(R.layout.fb_square_video_layout, null);
        videoView.init(position, card);

        return  videoView;
    }

    @Override
    public void cleanup(View v) {

    }

}
