/*
 * Shows one video card: a headline and description trimmed to fit a few lines, a preview image,
 * and an embedded Facebook video player inside a FacebookVideoWebView that takes the preview's
 * place when tapped. init must run once the view is inflated, because it binds the child views,
 * registers the view on the default EventBus, lays out the text, loads the player page and
 * requests the preview image. A tap on the preview plays at once if the web view reports the video
 * ready. Otherwise a Timer polls, first for connectivity and then for readiness, and a Handler
 * runs each tick on the thread that started it. Bus events pause, reload, rotate, clean up and
 * finally destroy the card; the last one unregisters the view and stops the poll.
 */
package com.cyromex.tbinews.ui.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.dao.FacebookVideo;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.CardClickEvent;
import com.cyromex.tbinews.events.CardDestroyedEvent;
import com.cyromex.tbinews.events.CleanupCardEvent;
import com.cyromex.tbinews.events.DeviceRotatedEvent;
import com.cyromex.tbinews.events.HideTopMenuEvent;
import com.cyromex.tbinews.events.OpenLinkEvent;
import com.cyromex.tbinews.events.PauseVideoEvent;
import com.cyromex.tbinews.events.ShareVideoEvent;
import com.cyromex.tbinews.events.analytics.CardShownEvent;
import com.cyromex.tbinews.events.analytics.VideoCardEvent;
import com.cyromex.tbinews.utils.ImageUtils;
import com.cyromex.tbinews.utils.TBIConstants;
import com.cyromex.tbinews.utils.TBIUtils;
import com.thinkappz.betterindia.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FacebookVideoView extends ConstraintLayout {
    public static final String TAG = "FBVideoView";
    @BindView(R.id.fb_videocontainer)
    ConstraintLayout fbVideoContainer;
    @BindView(R.id.fb_headline)
    TextView title;
    @BindView(R.id.fb_description)
    TextView description;
    @BindView(R.id.fb_video_image)
    SimpleDraweeView fbPreviewImage;
    @BindView(R.id.playfbvideo)
    AppCompatImageView playFBVideo;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.no_internet)
    RelativeLayout noInternetNotice;
    @BindView(R.id.fb_videoview)
    FacebookVideoWebView webView;
    @BindView(R.id.popover)
    RelativeLayout popover;
    @BindView(R.id.full_desc)
    TextView fullDesc;
    @BindView(R.id.more_text)
    TextView moreText;
    @BindView(R.id.noVideoView)
    LinearLayout noVideoView;
    /**
     * Poll state shared by startTimer, stopTimer and the task. timer is non-null only while a poll
     * is scheduled, and that null check is what stops startTimer from scheduling a second poll.
     */
    Timer timer;
    TimerTask timerTask;
    Handler handler;
    FacebookVideo video;
    Card videoCard;
    private RelativeLayout.LayoutParams lp;
    /**
     * The full-quality and low-quality ("&q=lq") preview addresses are kept so videoDestroy can
     * evict both from Fresco's memory cache.
     */
    private String URL;
    private String smallURL;
    @BindView(R.id.sharefbvideo)
    AppCompatImageView share;
    private boolean isTitleAdjusted = false;
    /**
     * Written by the title's layout listener. -1 means the title has not been measured yet, and in
     * that case the description is simply capped at three lines.
     */
    int titleLineCount = -1;
    int descriptionLineCount = -1;

    public FacebookVideoView(Context context) {
        super(context);
    }

    public FacebookVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookVideoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Gives the web view the video and the two views it switches between, then loads the embedded
     * player page for this video id with an English Accept-Language header. It needs video to be
     * set and the views bound first.
     */
    private void initFBVideoView() {
        webView.setVideo(video, noVideoView, fbVideoContainer);
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", "en-US");
        webView.loadUrl("https://www.facebook.com/plugins/video.php?href=https://www.facebook.com/examplepage/videos/" + video.getVideoID() + "/", headers);
    }

    /**
     * Pause video if the preview image is not visible
     */
    @Subscribe
    public void onMessage(PauseVideoEvent event) {
        // The preview is hidden only once the player has replaced it, so only then is the pause
        // script sent. The script does nothing when the page has no video element.
        if (fbPreviewImage != null && (fbPreviewImage.getVisibility() == View.INVISIBLE || fbPreviewImage.getVisibility() == View.GONE)) {
            webView.loadUrl("javascript:if(document.getElementsByTagName('video').length>0){document.getElementsByTagName('video')[0].pause()}");
        }
    }

    public void init(final int position, final Card videoCard) {
        this.videoCard = videoCard;
        // video is fetched before binding and registration, so the listeners and handlers set up
        // below already see it.
        video = DAOAdmin.getFBManager().getVideo(videoCard.getId());
        ButterKnife.bind(this);
        // The guard keeps a repeated init from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (video != null) {
                    EventBus.getDefault().post(new CardClickEvent(video.getId()));
                }
            }
        });
        title.setText(StringEscapeUtils.unescapeHtml4(video.getTitle()));
        // Runs once, after the first layout, when line counts are known. Removing itself first
        // stops the trimming setText from running it again. For example, a five-line title is cut
        // at the end of its third line (getLineEnd(2)).
        title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String txt = title.getText().toString();

                if (title.getLineCount() > 3) {
                    int end = title.getLayout().getLineEnd(2);
                    txt = txt.subSequence(0, end).toString();
                    title.setText(txt);
                }
                titleLineCount = title.getLineCount();
            }
        });
        description.setText(StringEscapeUtils.unescapeHtml4(video.getDescription()));
        // Keeps title plus description within four lines once the title is measured. With a
        // two-line title and a five-line description the total of 7 exceeds 4, so max = 4 - 2 = 2.
        // With a one-line title and a two-line description, max stays 3.
        description.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                description.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int max = 3;
                if (titleLineCount > -1) {
                    int descLineCount = description.getLineCount();
                    if (titleLineCount + descLineCount > 4) {
                        max = 4 - titleLineCount;
                    } else {
                        max = 3;
                    }
                }
                if (description.getLineCount() > max) {
                    Layout layout = description.getLayout();
                    // Four characters are dropped before the end of the last allowed line to make
                    // room for "...". If that line ends at offset 120, characters 0 to 116 are
                    // kept. "More" is shown only when the text was cut.
                    int end = layout.getLineEnd(max - 1) - 4;
                    String txt = description.getText().subSequence(0, end) + "...";
                    description.setText(txt);
                    moreText.setVisibility(VISIBLE);
                } else {
                    moreText.setVisibility(GONE);
                }
            }
        });
        // The popover holds the whole unescaped description, with spanText's bold hashtags and
        // tappable links. LinkMovementMethod is what lets the ClickableSpans receive taps.
        String txt = StringEscapeUtils.unescapeHtml4(video.getDescription());
        SpannableString spannableString = new SpannableString(txt);
        spanText(txt, spannableString);
        fullDesc.setText(spannableString);
        fullDesc.setMovementMethod(LinkMovementMethod.getInstance());
        fbPreviewImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Offline taps start the connectivity poll, which later moves on to the readiness
                // poll. Online taps play at once or wait for the player.
                if (TBIUtils.hasConnection(getContext())) {
                    if (webView.isFBVidReady()) {
                        playFBVideo();
                    } else {
                        waitForVideo();
                    }
                } else {
                    waitForInternet();
                }
            }
        });

        // When no stored card size is available, the else branch measures the preview after layout
        // and passes the measurement to saveFBCardSize.
        Point size = TBIUtils.getVideoCardSize();
        // A video whose stored height equals its width gets a 1:1 container inset 16dp on each
        // side. The bias here is .675, while the post-layout branch below uses .65.
        if (video != null && video.getHeight() != null && video.getWidth() != null && video.getHeight().equals(video.getWidth())) {
            LayoutParams layoutParams = (LayoutParams) fbVideoContainer.getLayoutParams();
            layoutParams.dimensionRatio = "H,1:1";
            layoutParams.leftMargin = TBIUtils.dpToPx(16);
            layoutParams.rightMargin = TBIUtils.dpToPx(16);
            layoutParams.verticalBias = .675f;
            fbVideoContainer.setLayoutParams(layoutParams);
        }
        initFBVideoView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(TBIUtils.DEBUG);
        }
        if (size != null) {
            // For card id 42 and a 320x180 size, the request is SERVER_URL +
            // "/articleImage?id=42&w=320&h=180", and the low-quality variant adds "&q=lq".
            // ImageUtils receives both.
            URL = TBIConstants.SERVER_URL + "/articleImage?id=" + videoCard.getId() + "&w=" + size.x + "&h=" + size.y;
            smallURL = URL + "&q=lq";
            ImageUtils.showImageInView(URL, smallURL, fbPreviewImage, getResources());
        } else {
            // Posting defers the work until the preview has been laid out, so getHeight and
            // getWidth return measured sizes rather than 0.
            fbPreviewImage.post(new Runnable() {
                @Override
                public void run() {
                    int height = fbPreviewImage.getHeight();
                    int width = fbPreviewImage.getWidth();
                    TBIUtils.saveFBCardSize(width, height);
                    if (video != null && video.getHeight() != null && video.getWidth() != null && video.getHeight().equals(video.getWidth())) {
                        LayoutParams layoutParams = (LayoutParams) fbVideoContainer.getLayoutParams();
                        layoutParams.dimensionRatio = "H,1:1";
                        layoutParams.leftMargin = TBIUtils.dpToPx(16);
                        layoutParams.rightMargin = TBIUtils.dpToPx(16);
                        layoutParams.verticalBias = .65f;
                        fbVideoContainer.setLayoutParams(layoutParams);
                    }
                    URL = TBIConstants.SERVER_URL + "/articleImage?id=" + videoCard.getId() + "&w=" + width + "&h=" + height;
                    smallURL = URL + "&q=lq";
                    ImageUtils.showImageInView(URL, smallURL, fbPreviewImage, getResources());
                    Log.d(TAG, "height " + height + "  " + width);
                }
            });
        }
    }

    /**
     * Adds spans in place at offsets found in transcription, so both arguments must hold the same
     * text. The first pass bolds hashtag runs: non-space characters, then '#', then either a
     * bracketed tag or more non-space characters, as in "#goodnews". The second pass colours each
     * http(s) address and makes it clickable.
     */
    public void spanText(String transcription, Spannable spannableString) {
        String twitterHashExp = "\\S*#(?:\\[[^\\]]+\\]|\\S+)";
        Pattern pattern = Pattern.compile(twitterHashExp);

        Matcher matcher = pattern.matcher(transcription);
        while (matcher.find()) {
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        String linkPatternExp = "https?://(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&\\/=]*)";
        Pattern linkPattern = Pattern.compile(linkPatternExp);
        matcher = linkPattern.matcher(transcription);
        while (matcher.find()) {
            // val is captured per match, so each span opens its own address. A click also posts a
            // VIDEO_LINK_CLICK analytics event for this video.
            final String val = matcher.group();
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vdDescLink)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new OpenLinkEvent(val));
                    EventBus.getDefault().post(new VideoCardEvent("VIDEO_LINK_CLICK", video));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.vdDescLink));
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Hides the no-internet notice and play button, shows the spinner and polls for readiness.
     * startTimer ignores the call if a poll is already running.
     */
    public void waitForVideo() {
        noInternetNotice.setVisibility(View.INVISIBLE);
        playFBVideo.setVisibility(View.GONE);
        progressBar.setVisibility(VISIBLE);
        startTimer(true);
    }

    /**
     * Tints the container and shows the notice while polling for connectivity. When the connection
     * returns, the task hands the video to the web view again and switches to waitForVideo.
     */
    public void waitForInternet() {
        fbVideoContainer.setBackgroundColor(getResources().getColor(R.color.offlineBackground));
        noInternetNotice.setVisibility(VISIBLE);
        startTimer(false);
    }

    /*
    *
    *  Reloads the video page when the card is shown and the web view is blank
    *
    * */
    @Subscribe
    public void cardShown(CardShownEvent event) {
        // Every card receives this event, and only a web view sitting on about:blank reloads. A
        // null URL or any other page is left alone.
        String url = webView.getUrl();
        if (url != null && url.equals("about:blank")) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Language", "en-US");
            webView.loadUrl("https://www.facebook.com/plugins/video.php?href=https://www.facebook.com/examplepage/videos/" + video.getVideoID() + "/", headers);
        }
    }

    /**
     * Pauses the video and shows the preview again when the card is cleaned up
     */
    @Subscribe
    public void pauseVideo(CleanupCardEvent event) {
        try {
            // closePopup runs before the id check, so a cleanup event hides the popover on every
            // card. Only the matching card restores its preview, pauses and calls finish. Any
            // Throwable is logged and swallowed.
            closePopup();
            if (event.getCard().getId().equals(video.getId())) {
                if (webView != null) {
                    fbPreviewImage.setVisibility(View.VISIBLE);
                    playFBVideo.setVisibility(View.VISIBLE);
                    webView.loadUrl("javascript:if(document.getElementsByTagName('video').length>0){document.getElementsByTagName('video')[0].pause()}");

                    webView.finish();
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error while pausing video ", t);
        }
    }

    @Subscribe
    public void onDeviceRotate(DeviceRotatedEvent event) {
        // Matches on the card id, unlike pauseVideo, which compares against video.getId().
        if (event.getCard().getId().equals(videoCard.getId())) {
            if (webView != null) {
                if (event.isLandscape()) {
                    webView.landscape();
                } else {
                    webView.portrait();
                }
            }
        }
    }

    @Subscribe
    public void videoDestroy(CardDestroyedEvent event) {
        if (event.getCard().getId().equals(videoCard.getId())) {
            // Unregistered first so no further events reach a destroyed card, and its wait for the
            // video or the network ends.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            stopTimer();
            try {
                // URL and smallURL are set together, and only once the preview image has been
                // requested. A card destroyed before its post-layout runnable has nothing to
                // evict.
                if (URL != null) {
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.evictFromMemoryCache(Uri.parse(URL));
                    imagePipeline.evictFromMemoryCache(Uri.parse(smallURL));
                }
                if (webView != null) {
                    webView.finish();
                }
            } catch (Throwable t) {
                Log.e(TAG, "error while destryoing card", t);
            }
        }
    }

    @OnClick(R.id.more_text)
    public void readMore() {
        // The top menu is asked to hide before the full-description popover opens.
        EventBus.getDefault().post(new HideTopMenuEvent(HideTopMenuEvent.STATUS.HIDE));
        popover.setVisibility(VISIBLE);
    }

    @OnClick(R.id.popover_close)
    public void closePopup() {
        // Shared by the close button and by pauseVideo.
        popover.setVisibility(GONE);

    }

    @OnClick(R.id.sharefbvideo)
    public void share() {
        ShareVideoEvent event = new ShareVideoEvent(videoCard);
        EventBus.getDefault().post(event);
    }


    /**
     * Hides the preview, play button and spinner so the web view beneath shows, then asks the web
     * view to play.
     */
    private void playFBVideo() {
        fbPreviewImage.setVisibility(View.GONE);
        playFBVideo.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        webView.playVideo();
    }


    /**
     * Timer for maintaining the state of videoview, page has finished loading, and video has become visible
     * Internet issues
     */
    private void startTimer(final boolean isVideo) {
        // The Handler is created on the calling thread, so every tick runs there. The first tick
        // comes after 100 ms, then one every 250 ms. isVideo chooses between the readiness poll
        // and the connectivity poll.
        if (timer == null) {
            handler = new Handler();
            timer = new Timer();
            initializeTimerTask(isVideo);
            timer.schedule(timerTask, 100, 250);
        }
    }

    /**
     * cancel stops further ticks, but a tick already posted to the handler still runs. Nulling
     * timer lets the next startTimer schedule a new poll.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * The timer thread only posts. The checks run on the handler's thread because they touch
     * views.
     */
    public void initializeTimerTask(final boolean isVideo) {

        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        if (isVideo) {
                            if (webView != null) {
                                // isReady is called on each tick before isFBVidReady is read.
                                // Playback starts on the first tick that reports the video ready.
                                webView.isReady();
                                if (webView.isFBVidReady()) {
                                    stopTimer();
                                    playFBVideo();
                                }
                            } else {
                                stopTimer();
                            }

                        } else {
                            // The timer is stopped first so that waitForVideo's startTimer finds
                            // timer null and starts the readiness poll.
                            if (TBIUtils.hasConnection(getContext())) {
                                stopTimer();
                                webView.setVideo(video, noVideoView, fbVideoContainer);
                                waitForVideo();
                            }
                        }

                    }
                });
            }
        };

    }
}
