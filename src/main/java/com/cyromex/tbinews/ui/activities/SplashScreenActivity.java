/*
 * Plays a full-screen splash video from the app's raw resources and closes the activity when the
 * video ends. The video view is bound with Butter Knife after the layout is set. The base context
 * is wrapped with Calligraphy so its fonts apply to this screen.
 */
package com.cyromex.tbinews.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.thinkappz.betterindia.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashScreenActivity extends AbstractBaseActivity {

    @BindView(R.id.splash_video)
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_splash);
        ButterKnife.bind(this);
        // The android.resource URI names the raw video by package name and resource id, which
        // VideoView opens like any other URI.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.tbi_splash_new;
        Uri uri = Uri.parse(path);
        videoView.setVideoURI(uri);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completing playback only finishes this activity.
                finish();
            }
        });
        videoView.start();
    }

    private void home() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the video view is visible on resume, the activity closes instead of resuming.
        // Otherwise playback resumes after the pause made in onPause.
        if (videoView.isShown()) {
            finish();
        } else {
            videoView.resume();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback while the activity is not in front; onResume decides whether to resume or
        // close.
        videoView.pause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
