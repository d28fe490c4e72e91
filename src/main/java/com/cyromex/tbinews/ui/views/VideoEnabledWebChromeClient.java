package com.cyromex.tbinews.ui.views;

import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that shows a page's full-screen video inside the card's video layout, hiding the
 * rest of the card meanwhile, and reports each switch in or out of full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final WebView webView;
    private final ConstraintLayout videoLayout;
    private final boolean square;

    private boolean isVideoFullscreen = false;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    /**
     * nonVideoLayout is hidden while the video is full screen; square means a 1:1 video, else 16:9.
     */
    public VideoEnabledWebChromeClient(View nonVideoLayout, WebView webView, ConstraintLayout videoLayout, boolean square) {
        this.nonVideoLayout = nonVideoLayout;
        this.webView = webView;
        this.videoLayout = videoLayout;
        this.square = square;
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoView != null) {
            // Only one full-screen view at a time; the page is told the new one is already gone.
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        isVideoFullscreen = true;

        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);

        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // videoComplete arrives on the JavaScript bridge thread; views change only on the UI
            // thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    onHideCustomView();
                }
            });
            return;
        }
        videoLayout.removeView(videoView);
        videoView = null;
        nonVideoLayout.setVisibility(View.VISIBLE);
        isVideoFullscreen = false;

        CustomViewCallback callback = videoViewCallback;
        videoViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }

        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /**
     * Gives the video layout its portrait size: the full width, with a height set by the video's
     * ratio (1:1 for a square video, otherwise 16:9).
     */
    public void portrait() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        lp.dimensionRatio = square ? "H,1:1" : "H,16:9";
        videoLayout.setLayoutParams(lp);
    }

    /**
     * Lets the video layout fill its parent in landscape; the video view inside it fills the
     * layout and the player keeps the video centred.
     */
    public void landscapeCenter() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimensionRatio = null;
        videoLayout.setLayoutParams(lp);
    }
}
