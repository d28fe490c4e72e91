// Stand-in for the frame-video-view library's listener (not served by any registry): told when
// the player is prepared or fails.
package com.mklimek.frameviedoview;

import android.media.MediaPlayer;

/**
 * Receives the outcome of preparing a FrameVideoView's video.
 */
public interface FrameVideoViewListener {

    void mediaPlayerPrepared(MediaPlayer mediaPlayer);

    void mediaPlayerPrepareFailed(MediaPlayer mediaPlayer, String errorMessage);
}
