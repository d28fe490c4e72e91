/*
 * Builds the onboarding pages by position. Position 0 is the welcome page, and 1 and 2 are pages
 * that play a looping demo clip from the app's raw resources. Any other position, including
 * negative ones, shows the rocket layout. Taps on the first three pages post a card click event
 * tagged Welcome to the event bus, while the rocket page gets no click listener. The card argument
 * is not read.
 */
package com.cyromex.tbinews.ui.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.mklimek.frameviedoview.FrameVideoView;
import com.mklimek.frameviedoview.FrameVideoViewListener;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.events.CardClickEvent;
import com.thinkappz.betterindia.R;

import org.greenrobot.eventbus.EventBus;

public class WelcomePresenter extends AbstractPresenter {

    private int position;

    public WelcomePresenter(AppCompatActivity act) {
        super(act);
    }

    @Override
    public View present(int position, Card card) {
        this.position = position;
        View welcomeView = null;
        // Each branch inflates a different layout, so the returned view is never null.
        if(position==0) {
            welcomeView = LayoutInflater.from(baseCtx).inflate(R.layout.layout_onboarding_welcome, null);
            welcomeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CardClickEvent("Welcome"));
                }
            });
        } else if (position==1) {
            welcomeView  = LayoutInflater.from(baseCtx).inflate(R.layout.layout_onboarding_swipe, null);
            welcomeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CardClickEvent("Welcome"));
                }
            });
            // The swipe and share layouts both hold a video view with the same id, found here
            // inside the freshly inflated page.
            FrameVideoView videoView = (FrameVideoView) welcomeView.findViewById(R.id.welcome_video);

            String uri = "android.resource://" + act.getPackageName() + "/" + R.raw.onboarding_swipe;

            videoView.setup(Uri.parse(uri));
            // Playback starts only once the player reports it is prepared; looping is enabled
            // first so the clip replays without end.
            videoView.setFrameVideoViewListener(new FrameVideoViewListener() {
                @Override
                public void mediaPlayerPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }

                @Override
                public void mediaPlayerPrepareFailed(MediaPlayer mediaPlayer, String errorMessage) {

                }
            });
        } else if (position==2) {
            welcomeView  = LayoutInflater.from(baseCtx).inflate(R.layout.layout_onboarding_share, null);
            welcomeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CardClickEvent("Welcome"));
                }
            });

            FrameVideoView videoView = (FrameVideoView) welcomeView.findViewById(R.id.welcome_video);

            // Same setup as the swipe page, but pointing at the share clip.
            String uri = "android.resource://" + act.getPackageName() + "/" + R.raw.onboarding_share;

            videoView.setup(Uri.parse(uri));
            videoView.setFrameVideoViewListener(new FrameVideoViewListener() {
                @Override
                public void mediaPlayerPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }

                @Override
                public void mediaPlayerPrepareFailed(MediaPlayer mediaPlayer, String errorMessage) {

                }
            });

        } else {
            // No click listener here, so tapping the rocket page posts no event.
            welcomeView = LayoutInflater.from(baseCtx).inflate(R.layout.layout_rocket, null);
        }
        return welcomeView;
    }

    @Override
    public void cleanup(View v) {

    }

}
