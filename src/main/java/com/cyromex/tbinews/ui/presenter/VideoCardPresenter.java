/*
 * Builds the view for a Facebook video card by checking that a video is stored for the card id,
 * then inflating the square video layout and letting that view set itself up from the card and its
 * position.
 */
package com.cyromex.tbinews.ui.presenter;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.ui.views.FacebookVideoView;
import com.cyromex.tbinews.ui.views.VerticalViewPager;
import com.cyromex.tbinews.utils.TitleHeadlineHelper;
import com.thinkappz.betterindia.R;

/**
 * Builds the video card; with no stored video for the card, the failure is reported and a server
 * error layout is shown instead.
 */
public class VideoCardPresenter extends AbstractPresenter {
    private VerticalViewPager vP;
    private TitleHeadlineHelper thHelper = new TitleHeadlineHelper();

    public VideoCardPresenter(AppCompatActivity act) {
        super(act);
    }

    @Override
    public View present(int position, Card card) {
        // Only the existence of a stored video is checked here; the result is discarded, and the
        // video view receives the card rather than the fetched video.
        if (DAOAdmin.getFBManager().getVideo(card.getId()) == null) {
            FirebaseCrash.report(new Exception("Video is null for card " + card.getId()));
            return LayoutInflater.from(baseCtx).inflate(R.layout.servererror, null);
        }
        FacebookVideoView videoView = (FacebookVideoView) LayoutInflater.from(baseCtx).inflate(R.layout.fb_square_video_layout, null);
        // init runs after inflation and after the null check, so the view is never set up for a
        // card that has no stored video.
        videoView.init(position, card);

        return  videoView;
    }

    @Override
    public void cleanup(View v) {

    }

}
