// Stand-in for the frame-video-view library's view (not served by any registry): a FrameLayout
// wrapping a VideoView that reports prepare and error callbacks to a FrameVideoViewListener.
package com.mklimek.frameviedoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays one video URI in a full-size inner VideoView; the listener may be set before or after
 * setup(Uri), and callbacks arriving while no listener is set are dropped.
 */
public class FrameVideoView extends FrameLayout {

    private final VideoView videoView;
    private FrameVideoViewListener listener;

    public FrameVideoView(Context context) {
        this(context, null);
    }

    public FrameVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.mediaPlayerPrepared(mp);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.mediaPlayerPrepareFailed(mp, "MediaPlayer error what=" + what + " extra=" + extra);
                }
                // Handled here, so VideoView shows no error dialog.
                return true;
            }
        });
    }

    public void setup(Uri videoUri) {
        videoView.setVideoURI(videoUri);
    }

    public void setFrameVideoViewListener(FrameVideoViewListener listener) {
        this.listener = listener;
    }

    /** The inner player view, for hosts that inspect it. */
    public VideoView getVideoView() {
        return videoView;
    }
}
