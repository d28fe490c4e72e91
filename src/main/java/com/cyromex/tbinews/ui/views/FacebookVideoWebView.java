/*
 * A WebView that plays the first <video> element of a loaded page by injecting JavaScript through
 * loadUrl("javascript:..."). setVideo must run before the other calls, because it enables
 * JavaScript and creates the chrome client that the fullscreen, orientation and completion methods
 * use. Script in the page calls back through the "android" bridge (isReadyResult, videoStarted,
 * videoComplete), and the last two post analytics events on EventBus. A play request made before
 * the page finishes loading is recorded by playOnReady and carried out in onPageFinished. Entering
 * fullscreen posts a landscape event and starts playback, and leaving it posts a portrait event.
 */
package com.cyromex.tbinews.ui.views;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyromex.tbinews.db.dao.FacebookVideo;
import com.cyromex.tbinews.events.ForceLandscapeEvent;
import com.cyromex.tbinews.events.ForcePortraitEvent;
import com.cyromex.tbinews.events.OpenLinkEvent;
import com.cyromex.tbinews.events.analytics.VideoCardEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FacebookVideoWebView extends WebView {

    private static final String TAG = "FBVideoWebView";
    /**
     * Set to true by onPageFinished and never set back to false here.
     */
    private boolean isFBVidReady = false;
    /**
     * Set by playOnReady and cleared in onPageFinished once the deferred playVideo has run.
     */
    private boolean isPlayPending = false;
    /**
     * Holds the last readyState reported by page script, as a string; "-1" means no report yet or
     * no video element found.
     */
    public String isReadyRes = "-1";
    private VideoEnabledWebChromeClient webChromeClient;

    Context ctx;
    private FacebookVideo video;

    public FacebookVideoWebView(Context context) {
        // The WebView superclass receives the unwrapped base context when a
        // CalligraphyContextWrapper is passed, while ctx keeps the context as given.
        super(context instanceof CalligraphyContextWrapper ? ((CalligraphyContextWrapper) context).getBaseContext() : context);
        ctx = context;
    }

    public FacebookVideoWebView(Context context, AttributeSet attrs) {
        super(context instanceof CalligraphyContextWrapper ? ((CalligraphyContextWrapper) context).getBaseContext() : context, attrs);
        ctx = context;
    }

    public FacebookVideoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof CalligraphyContextWrapper ? ((CalligraphyContextWrapper) context).getBaseContext() : context, attrs,  defStyleAttr);
        ctx = context;
    }

    public void playOnReady() {
        isPlayPending = true;
    }

    public boolean isFBVidReady() {
        return isFBVidReady;
    }

    public boolean isVideoFullscreen() {
        // setVideo must have run first, since webChromeClient stays null until initClients creates
        // it.
        return webChromeClient.isVideoFullscreen();
    }

    public void setVideo(FacebookVideo video, View nonVideoLayout, ConstraintLayout videoLayout) {
        this.video = video;

        // JELLY_BEAN is API 16, so this runs on API 17 and up. It lets play() from injected script
        // start without a tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
        setVisibility(VISIBLE);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        initClients(nonVideoLayout, videoLayout);
        Log.i(TAG, video.getVideoID());
    }

    private void initClients(View nonVideoLayout, ConstraintLayout videoLayout) {
        // Exposes this object to page script as window.android. Only the @JavascriptInterface
        // methods can be called from the page.
        addJavascriptInterface(this, "android");
        // Uses equals, so the check is object equality: for example, a height of 720 and a width
        // of 720 give square = true.
        boolean square = video.getHeight().equals(video.getWidth());
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, this, videoLayout, square);
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    EventBus.getDefault().post(new ForceLandscapeEvent());
                    playVideo();
                } else {
                    EventBus.getDefault().post(new ForcePortraitEvent());
                }
            }
        });

        setWebViewClient(new InsideWebViewClient());
        setWebChromeClient(webChromeClient);
    }

    /**
     * The readyState result arrives later through isReadyResult, so isReadyRes is not yet updated
     * when this method returns. The same call also re-attaches the onended hook and unmutes the
     * video.
     */
    public void isReady() {
        loadUrl(
                "javascript:(function(){"
                        + "var retVal=-1;"
                        + "if(document.getElementsByTagName('video').length>0){"
                        + "retVal=document.getElementsByTagName('video')[0].readyState}"
                        + "else{retVal=-1};"
                        + "android.isReadyResult(retVal);"
                        + "})()"
        );

        loadUrl("javascript:"
                + "if(document.getElementsByTagName('video').length>0){"
                + "document.getElementsByTagName('video')[0].onended=function(){window.android.videoComplete()}"
                + "}"
        );

        loadUrl("javascript:"
                + "if(document.getElementsByTagName('video').length>0){"
                + "document.getElementsByTagName('video')[0].muted=false;"
                + "}"
        );
    }

    @JavascriptInterface
    public void isReadyResult(String res) {
        // Bridge methods are called on a background thread, not on the UI thread.
        Log.i(TAG, " video.readyState " + res);
        isReadyRes = res;
    }

    public void finish() {
        loadUrl("about:blank");
    }

    @JavascriptInterface
    public void videoStarted() {
        EventBus.getDefault().post(new VideoCardEvent("VIDEO_START", video));
    }

    @JavascriptInterface
    public void videoComplete() {
        // Leaves the custom fullscreen view before the completion event is posted.
        webChromeClient.onHideCustomView();
        EventBus.getDefault().post(new VideoCardEvent("VIDEO_PLAY_TO_COMPLETE", video));
    }

    public void portrait() {
        webChromeClient.portrait();
    }

    public void landscape() {
        loadUrl("javascript:document.getElementsByTagName('video')[0].requestFullscreen()");
        webChromeClient.landscapeCenter();
    }

    public void reloadVideo() {
        loadUrl("javascript:window.fbAsyncInit()");
    }

    /**
     * Starts playback, unmutes the video, and hooks onplay and onended so that a start and a
     * finish each post a VideoCardEvent. Each script does nothing when the page has no video
     * element.
     */
    public void playVideo() {
        loadUrl("javascript:"
                + "if(document.getElementsByTagName('video').length>0){"
                + "document.getElementsByTagName('video')[0].play()"
                + "}"
        );

        loadUrl("javascript:"
                + "if(document.getElementsByTagName('video').length>0){"
                + "document.getElementsByTagName('video')[0].muted=false;"
                + "}"
        );

        loadUrl("javascript:"
                + "if(document.getElementsByTagName('video').length>0){"
                + "document.getElementsByTagName('video')[0].onplay=function(){window.android.videoStarted()};"
                + "document.getElementsByTagName('video')[0].onended=function(){window.android.videoComplete()}"
                + "}"
        );
    }

    class InsideWebViewClient extends WebViewClient {

        private InsideWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Links to the page itself are swallowed, pages off Facebook open in the browser, away
            // from this view's JavaScript bridge, and everything else loads in place
            if (url.startsWith("https://www.facebook.com/example-page/") || url.startsWith("https://m.facebook.com/example-page/")) {
                return true;
            }
            // Prefixing the host with a dot makes "facebook.com" and "m.facebook.com" match. A
            // host such as "notfacebook.com" becomes ".notfacebook.com", which does not match.
            // Non-web schemes are dropped without being opened.
            if (!("." + Uri.parse(url).getHost()).endsWith(".facebook.com")) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    EventBus.getDefault().post(new OpenLinkEvent(url));
                }
                return true;
            }

            // Facebook URLs are loaded in this same view with an en-US Accept-Language header.
            // Returning true stops the WebView from loading the URL a second time.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Accept-Language", "en-US");
            view.loadUrl(url, map);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished load, including the about:blank load from finish, so
            // isFBVidReady becomes true after any page finishes.
            isFBVidReady = true;
            if (isPlayPending) {
                isPlayPending = false;
                playVideo();
            }
            loadUrl("javascript:(function(){"
                    + "document.getElementsByTagName('body')[0].style.backgroundColor='#000000';"
                    + "})()"
            );
            loadUrl("javascript:"
                    + "if(document.getElementsByTagName('video').length>0){"
                    + "document.getElementsByTagName('video')[0].onended=function(){window.android.videoComplete()}}"
            );
            loadUrl("javascript:"
                    + "if(document.getElementsByTagName('video').length>0){"
                    + "document.getElementsByTagName('video')[0].muted=false;"
                    + "}"
            );
        }
    }
}
