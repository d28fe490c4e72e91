/*
 * Renders one article as a card: init binds the child views, registers this view on the default
 * EventBus, loads a server image sized to the card, fills in the author, date, title and
 * description, and then sizes the description once layout has run. The share and more buttons only
 * post events for other components to act on. The subscribed handlers pick out events for this
 * card by id: one swaps the buttons for a logo before a snapshot, one restores them, and a destroy
 * event unregisters the view and evicts its images from Fresco's memory cache. init must run
 * before any of this, because the bound views and the registration both come from it.
 */
package com.cyromex.tbinews.ui.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.cyromex.tbinews.db.dao.Article;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.events.CardDestroyedEvent;
import com.cyromex.tbinews.events.CardSnapshotEvent;
import com.cyromex.tbinews.events.PrepareSnapshotEvent;
import com.cyromex.tbinews.events.ShareCardEvent;
import com.cyromex.tbinews.events.ShowWebviewEvent;
import com.cyromex.tbinews.utils.ImageUtils;
import com.cyromex.tbinews.utils.TBIConstants;
import com.cyromex.tbinews.utils.TBIUtils;
import com.cyromex.tbinews.utils.TitleHeadlineHelper;
import com.thinkappz.betterindia.R;

import java.text.SimpleDateFormat;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleCardView extends PercentRelativeLayout {

    /**
     * The bound fields below stay null until ButterKnife.bind runs in init.
     */
    @BindView(R.id.share_img)
    ImageView shareImage;
    @BindView(R.id.news_image)
    SimpleDraweeView newsImage;
    @BindView(R.id.article_layout)
    PercentRelativeLayout relLayout;
    @BindView(R.id.article_author)
    TextView author;
    @BindView(R.id.article_headline)
    TextView headline;
    @BindView(R.id.article_description)
    TextView desc;
    @BindView(R.id.article_more)
    ImageView more;
    @BindView(R.id.tbi_share_logo)
    ImageView tbiShareLogo;

    /**
     * Set by init; the event handlers read card to decide whether an event is meant for this view.
     */
    Article article;
    Card card;
    int position;

    static boolean withLine = true;

    /**
     * Set only when the card size is already known in init. Otherwise they stay null, and
     * cleanupImage then skips the cache eviction.
     */
    String URL;
    String smallURL;
    boolean inShareView = false;

    public ArticleCardView(Context context) {
        super(context);
    }

    public ArticleCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call once after inflation. The registration check stops a repeat call from subscribing
     * twice, but a repeat call still binds again and adds two more layout listeners.
     */
    public void init(Card card, final Article article, int position){
        this.card = card;
        this.article = article;
        this.position = position;

        // Every later step touches the bound fields, so binding has to come first.
        ButterKnife.bind(this);
        this.invalidate();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Point usableArea = TBIUtils.getUsableSize();
        // Draws the share icon above its siblings so it stays visible and clickable over the
        // image.
        shareImage.bringToFront();

        Point sizePoint = TBIUtils.getArticleCardSize();
        // For a 720×400 card with article id 42, URL is SERVER_URL +
        // "/articleImage?id=42&w=720&h=400", and smallURL adds "&q=lq" to request the low-quality
        // version.
        if(sizePoint != null){
            URL = TBIConstants.SERVER_URL + "/articleImage?id="+article.getId()+
                    "&w="+sizePoint.x+"&h="+sizePoint.y;
            smallURL = URL + "&q=lq";
            ImageUtils.showImageInView(URL, smallURL, newsImage, getResources());

        }
        else {
            // Card size not known yet: measure the image view once laid out and remember the size
            newsImage.post(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable runs after the view has been laid out, so height and
                    // width hold real sizes here rather than 0.
                    int h = newsImage.getHeight();
                    int w = newsImage.getWidth();
                    SharedPreferences prefence = getContext().getSharedPreferences("com.cyromex.tbinews.PREFERENCES", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefence.edit();
                    editor.putInt("article_w", w);
                    editor.putInt("article_h", h);
                    // commit writes synchronously, so the stored size is in place before the image
                    // request is made.
                    editor.commit();
                    // These URLs are local to the runnable and are not stored in URL or smallURL.
                    String imageUrl = TBIConstants.SERVER_URL + "/articleImage?id=" + article.getId() +
                            "&w=" + w + "&h=" + h;
                    String smallImageUrl = imageUrl + "&q=lq";
                    ImageUtils.showImageInView(imageUrl, smallImageUrl, newsImage, getResources());
                }
            });
        }

        // Formats the date as an abbreviated month, a two-digit day and a four-digit year in the
        // default locale.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd yyyy");
        String date = outputFormat.format(article.getDate());
        // Author and title arrive HTML-escaped, so "&amp;" shows as "&".
        String authorString= StringEscapeUtils.unescapeHtml4(article.getAuthor())  + " | " + date;
        author.setText(authorString);

        headline.setText(StringEscapeUtils.unescapeHtml4(article.getTitle()));

        // Sizes scale with the usable height. For y = 1920 px, the headline is 72 px with 18.24 px
        // of extra line spacing, and the description is 53.76 px.
        float headLineTextSize = (float)(usableArea.y*3.75/100.0);
        float headLineLineSpace = (float)(usableArea.y*0.95/100.0);

        headline.setTextSize(TypedValue.COMPLEX_UNIT_PX,headLineTextSize);
        headline.setLineSpacing(headLineLineSpace,1f);
        desc.setText(StringEscapeUtils.unescapeHtml4(article.getDescription()));


        float descTextSize = (float)(usableArea.y*2.8/100.0);
        float descLineSpace = (float)(usableArea.y*0.95/100.0);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,descTextSize);
        desc.setLineSpacing(descLineSpace,1f);

        // Line counts are valid only after layout, so the description is sized here. The listener
        // removes itself so it runs once, and the helper turns the headline's line count into a
        // limit on description lines, ending with an ellipsis.
        desc.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver vto = desc.getViewTreeObserver();
                        TitleHeadlineHelper th = new TitleHeadlineHelper();
                        vto.removeOnGlobalLayoutListener(this);
                        int headlineLines = headline.getLineCount();
                        int descLines = desc.getLineCount();
                        int numberOfLinesToDisplay=th.getMaxDescLinesTemp(headlineLines);

                        desc.setMaxLines(numberOfLinesToDisplay);
                        desc.setEllipsize(TextUtils.TruncateAt.END);

                        // With zero description lines, the top margin is left as it was.
                        if(descLines ==0)
                            return;
                        int margin = th.getMargin(headlineLines,descLines);
                        // This cast needs desc's parent to give it RelativeLayout params;
                        // PercentRelativeLayout extends RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                desc.getLayoutParams();
                        int sidePadding= TBIUtils.dpToPx(30);
                        // Both sides get 30 dp, the top gets the helper's margin converted from
                        // dp, and the bottom gets 0.
                        params.setMargins(sidePadding,TBIUtils.dpToPx(margin),sidePadding,0);
                        desc.setLayoutParams(params);
                    }
                });

        // Same sizing as the description listener, hooked to the headline as well, so the limit is
        // applied again once the headline reports its own layout.
        headline.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver vto = headline.getViewTreeObserver();
                        TitleHeadlineHelper th = new TitleHeadlineHelper();
                        vto.removeOnGlobalLayoutListener(this);
                        int headlineLines = headline.getLineCount();
                        int descLines = desc.getLineCount();
                        int numberOfLinesToDisplay=th.getMaxDescLinesTemp(headlineLines);

                        desc.setMaxLines(numberOfLinesToDisplay);
                        desc.setEllipsize(TextUtils.TruncateAt.END);

                        if(descLines ==0)
                            return;
                        int margin = th.getMargin(headlineLines,descLines);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                desc.getLayoutParams();
                        int sidePadding= TBIUtils.dpToPx(30);
                        params.setMargins(sidePadding,TBIUtils.dpToPx(margin),sidePadding,0);
                        desc.setLayoutParams(params);
                    }
                });
    }

    /**
     * For this card only, shows the share logo and hides the more and share buttons so the
     * snapshot carries the logo without the controls.
     */
    @Subscribe
    public void prepareForSnapshot(PrepareSnapshotEvent event) {
        if (event.getCard().getId().equals(card.getId())) {
            tbiShareLogo.setVisibility(VISIBLE);
            more.setVisibility(GONE);
            shareImage.setVisibility(GONE);
        }
    }

    /**
     * Only posts the event with this card and its origin; the sharing itself is done by whichever
     * subscriber handles ShareCardEvent.
     */
    @OnClick(R.id.share_img)
    void share() {
        EventBus.getDefault().post(new ShareCardEvent(card, ShareCardEvent.SharedFrom.CardView));
    }

    @Subscribe
    public void onMessage(CardSnapshotEvent event) {
        if (event.getCard().getId().equals(article.getId())) {
            revertFromSnapshotView();
        }
    }


    /**
     * Undoes prepareForSnapshot, restoring the buttons and hiding the logo.
     */
    public void revertFromSnapshotView() {
        tbiShareLogo.setVisibility(GONE);
        more.setVisibility(VISIBLE);
        shareImage.setVisibility(VISIBLE);
    }

    /**
     * Hands the article to whichever subscriber opens the web view.
     */
    @OnClick(R.id.article_more)
    public  void more() {
        EventBus.getDefault().post(new ShowWebviewEvent(article));
    }

    /**
     * Runs once per matching card. Unregistering stops this view from getting further events, and
     * both image URLs are evicted from Fresco's memory cache when they were set.
     */
    @Subscribe
    public void cleanupImage(CardDestroyedEvent event) {
        if(event.getCard().getId().equals(card.getId())) {
            if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
            if(URL != null) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.evictFromMemoryCache(Uri.parse(URL));
                imagePipeline.evictFromMemoryCache(Uri.parse(smallURL));
            }
            newsImage.destroyDrawingCache();
        }
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        Log.v("ACV", "Destory Drawing Cache");
    }
}
