/*
 * Shows one article in full: the article id and AMP URL come from intent extras, the Article and
 * Card are read from DAOAdmin, and the header (headline, author and date, image, bookmark icon) is
 * filled in onCreate. The body HTML comes from AMPCache or, on a miss, from RetrieveAMPService,
 * whose AMPFetchSuccessEvent reaches onMessage through EventBus and is handed to showAMPContent on
 * the UI thread. The WebView stays hidden behind the progress bar until its page finishes loading.
 * EventBus registration lasts only from onResume to onPause, so a result posted while the activity
 * is paused never reaches onMessage. finish, onBackPressed and onDestroy all call destroyWebView,
 * whose null check makes repeated calls harmless.
 */
package com.cyromex.tbinews.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.cache.AMPCache;
import com.cyromex.tbinews.db.dao.Article;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.daomanager.CardDAOManager;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.db.models.AMPWrapper;
import com.cyromex.tbinews.events.AMPFetchSuccessEvent;
import com.cyromex.tbinews.events.ShareCardEvent;
import com.cyromex.tbinews.events.analytics.CardBookmarkedEvent;
import com.cyromex.tbinews.service.RetrieveAMPService;
import com.cyromex.tbinews.ui.fragments.ShareDialogFragment;
import com.cyromex.tbinews.utils.FBaseAnalytics;
import com.cyromex.tbinews.utils.ImageUtils;
import com.cyromex.tbinews.utils.TBIConstants;
import com.cyromex.tbinews.utils.TBIUtils;
import com.thinkappz.betterindia.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.webview_progress)
    CircularProgressBar progressBar;
    @BindView(R.id.webview_toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    @BindView(R.id.bookmark_btn)
    ImageView bookmarkBtn;
    @BindView(R.id.news_image)
    SimpleDraweeView newsImageView;
    @BindView(R.id.article_headline)
    TextView headlineTextView;
    @BindView(R.id.webview_authordate)
    TextView authorDateTextView;
    @BindView(R.id.webview_scroll)
    ScrollView scrollView;

    /**
     * Key for the article and card lookups, the AMPCache entry and the AMP request, and the id
     * that onMessage matches against.
     */
    String articleID = null;
    Article article;
    Card card;

    /**
     * Base URL for loadDataWithBaseURL, so relative links in the AMP HTML resolve against it; it
     * is null when the extra is missing.
     */
    private String ampURL;

    /**
     * Static, so it is one flag for the whole process rather than one per instance: whichever
     * instance last resumed or paused sets it.
     */
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TBIUtils.init(getApplicationContext());

        // These flags keep the status bar shown; they are set before setContentView so the first
        // layout already accounts for it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        Window window = this.getWindow();
        // setStatusBarColor exists only from API 21 (LOLLIPOP), so older devices keep the default
        // toolbar and status bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setBackgroundResource(R.color.webviewToolbarColor);
            toolbar.setPadding(0, 0, 0, 0);
            window.setStatusBarColor(getResources().getColor(R.color.webviewStatusbarColor));
        }

        toolbar.setContentInsetsAbsolute(0, 0);

        Intent intent = getIntent();
        this.ampURL = intent.getStringExtra("com.tbinews.WebView.URL");

        if(articleID == null) {
            articleID = intent.getStringExtra("com.tbinews.WebView.ARTICLEID");
        }

        // Without an id nothing can be loaded: the case is reported and the activity ends, and
        // return skips the rest of onCreate, whose view setup needs an article.
        if(articleID == null || articleID.equals("")) {
            FirebaseCrash.report(new Exception("Article ID is empty in WebView"));
            finish();
            return;
        }

        // Kept hidden until onPageFinished reveals it, so the progress bar covers the wait.
        webView.setVisibility(View.GONE);

        article = DAOAdmin.getArticleManager().getArticle(articleID);
        card = DAOAdmin.getCardManager().getCard(articleID);

        // An id with no stored article ends the activity without a report.
        if(article == null) {
            finish();
            return;
        }

        // A cache hit renders at once. A miss starts the service with one AMPWrapper for this id
        // (URL = AMP_BASE_URL + articleID), and the content arrives later through onMessage.
        String ampContent = AMPCache.get(articleID);
        if(ampContent == null) {
            Intent ampService = new Intent(this, RetrieveAMPService.class);
            ampService.putExtra("trigger_event", true);
            ampService.putExtra("amp_requests", new AMPWrapper[]{new AMPWrapper(articleID, TBIConstants.AMP_BASE_URL + articleID)});
            startService(ampService);
        } else {
            showAMPContent(ampContent);
        }

        webView.setVerticalScrollBarEnabled(false);
        // One-shot listener: after the first layout pass it scrolls to the top and then removes
        // itself, so later layouts do not pull the reader back up.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        scrollView.smoothScrollTo(0, 0);
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });


        // The icon starts from the stored bookmark state; bookmark() switches it afterwards.
        if(DAOAdmin.getCardManager().isBookmarked(articleID)) {
            bookmarkBtn.setImageResource(R.drawable.ic_bookmark_webview_filled_192x192);
        } else {
            bookmarkBtn.setImageResource(R.drawable.ic_bookmark_webview_192x192);
        }

        // Titles may hold HTML entities, for example "&amp;" shown as "&".
        headlineTextView.setText(StringEscapeUtils.unescapeHtml4(article.getTitle()));
        // Three-letter month, two-digit day, four-digit year, with month names taken from the
        // default locale.
        DateFormat format = new SimpleDateFormat("MMM dd yyyy");
        authorDateTextView.setText("By " + article.getAuthor().toUpperCase() + "\n" + format.format(article.getDate()));

        // The header image keeps a 1.9:1 ratio to the usable width: for a width of 1080, 1080 /
        // 1.9 = 568.4, which the cast truncates to 568.
        int imageHeight = (int)(TBIUtils.getUsableSize().x / 1.9);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
        newsImageView.setLayoutParams(params);

        Point imageSize = TBIUtils.getArticleCardSize();
        // When no card size is known, no image is requested and the view keeps only the height set
        // above.
        if(imageSize != null) {
            String imageUrl = TBIConstants.SERVER_URL + "/articleImage?id=" + article.getId() + "&w=" + imageSize.x + "&h=" + imageSize.y;


            // A second URL, with "&q=lq" appended, is passed alongside the full one.
            ImageUtils.showImageInView(imageUrl, imageUrl + "&q=lq", newsImageView, getResources());
        }
    }

    @OnClick(R.id.share_btn)
    void share() {
        // The event is posted before the dialog is shown; its card is used again below for the
        // analytics log.
        ShareCardEvent shareEvent = new ShareCardEvent(card, ShareCardEvent.SharedFrom.WebView);
        EventBus.getDefault().post(shareEvent);

        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.init(card, TBIUtils.SHARE_TYPE.IMAGE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(shareDialogFragment, "loading");
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // dialog is then not restored with the activity.
        ft.commitAllowingStateLoss();

        FBaseAnalytics.getInstance().logShareSheetShown(shareEvent.getCard(), "webview");
    }

    @OnClick(R.id.back_btn)
    void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When super ends the activity through the overridden finish, destroyWebView has already
        // run, and this call finds webView null.
        super.onBackPressed();
        destroyWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    @Override
    public void finish() {
        // Tears the WebView down at once instead of waiting for onDestroy.
        super.finish();
        destroyWebView();
    }

    /**
     * Destroys and nulls webView so onResume, onPause, onPageFinished and showAMPContent skip it
     * afterwards. pauseTimers applies to every WebView in the process.
     */
    public void destroyWebView() {
        if(this.scrollView != null) {
            this.scrollView.removeAllViews();
        }

        if(this.webView != null) {
            // Replacing the article with a blank page before destroy stops the loaded page first.
            this.webView.loadUrl("about:blank");
            this.webView.pauseTimers();
            this.webView.destroy();
            this.webView = null;
        }
    }

    @OnClick(R.id.bookmark_btn)
    void bookmark() {
        CardDAOManager cardDAOManager = DAOAdmin.getCardManager();
        // toggleBookmark returns the new state, true meaning the article is now bookmarked; the
        // event carries the card re-read after the toggle.
        if(cardDAOManager.toggleBookmark(article.getId())) {
            EventBus.getDefault().post(new CardBookmarkedEvent(cardDAOManager.getCard(article.getId()), true));
            bookmarkBtn.setImageResource(R.drawable.ic_bookmark_webview_filled_192x192);
        } else {
            EventBus.getDefault().post(new CardBookmarkedEvent(cardDAOManager.getCard(article.getId()), false));
            bookmarkBtn.setImageResource(R.drawable.ic_bookmark_webview_192x192);
        }
    }

    public void processFinish(String[] output) {
    }

    public void showAMPContent(String ampHtml) {
        // A null body is only reported, so the progress bar stays and the WebView stays hidden.
        if (ampHtml == null) {
            FirebaseCrash.report(new Exception("AMP content is empty " + articleID));
        } else if (webView != null) {
            // A page that arrives after the WebView was destroyed is dropped.
            ampHtml = fixupAMP(ampHtml);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // http and https links open in an outside app through ACTION_VIEW, and
                    // returning true keeps the WebView on the article; other schemes return false
                    // and load in the WebView.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // webView is re-checked because destroyWebView may have nulled it while the
                    // page was loading.
                    progressBar.setVisibility(View.GONE);

                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            });

            webView.setVerticalScrollBarEnabled(false);
            // File access is switched off, while JavaScript is switched on for the AMP page's
            // scripts.
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // The empty last argument is the history URL.
            webView.loadDataWithBaseURL(ampURL, ampHtml, "text/html", "utf-8", "");
        }
    }

    private String fixupAMP(String amp) {
        return amp;
    }

    private void startLoadAnimation() {
    }

    @Subscribe
    public void onMessage(AMPFetchSuccessEvent event) {
        // Only successful fetches are used. The loop finds the wrapper whose id matches this
        // article, ignores the rest and stops at the first match. The view work is posted to the
        // UI thread because the event may be delivered on the poster's thread.
        if(event.isResult()) {
            for(AMPWrapper ampWrapper : event.getAmpWrapper()) {

                if(ampWrapper.id.equals(article.getId())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAMPContent(ampWrapper.ampContent);
                        }
                    });
                    return;
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Undoes onPause; resumeTimers restarts JavaScript timers for every WebView in the
        // process.
        if(webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }

        activityResumed();

        // Paired with unregister in onPause; EventBus throws when an already-registered subscriber
        // registers again.
        EventBus.getDefault().register(this);

        TBIUtils.init(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        activityPaused();

        if(webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy must wrap the context before any view is inflated for its fonts to apply.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
