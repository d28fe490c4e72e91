/*
 * Turns app events posted on the default EventBus into Firebase Analytics events. init builds one
 * shared instance, which registers itself on the bus and keeps the current User from the user
 * manager, refreshing it whenever a UserInfoUpdatedEvent arrives. Each logging handler looks up
 * the card's article or video through DAOAdmin, packs its id, short URL and origin into a Bundle
 * and logs it under a fixed or event-supplied name. Every logging handler wraps its work in a
 * catch of Throwable, so a failed lookup or missing field is not thrown back to the code that
 * posted the event.
 */
package com.cyromex.tbinews.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.db.dao.Article;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.dao.FacebookVideo;
import com.cyromex.tbinews.db.dao.User;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.ArticleWebViewOpenEvent;
import com.cyromex.tbinews.events.UserInfoUpdatedEvent;
import com.cyromex.tbinews.events.analytics.CardBookmarkedEvent;
import com.cyromex.tbinews.events.analytics.CardSharedEvent;
import com.cyromex.tbinews.events.analytics.CardShownEvent;
import com.cyromex.tbinews.events.analytics.ToTopEvent;
import com.cyromex.tbinews.events.analytics.VideoCardEvent;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FBaseAnalytics {
    private static String TAG = "FireBaseAnalytics";
    private FirebaseAnalytics fbInstance=null;
    private User user;
    private static OkHttpClient client = new OkHttpClient();

    /**
     * Registers with the EventBus before returning, so events reach this object as soon as it
     * exists; if the manager has no user yet, user stays null.
     */
    public FBaseAnalytics(Context ctx){
        fbInstance = FirebaseAnalytics.getInstance(ctx);
        EventBus.getDefault().register(this);
        User u = DAOAdmin.getUserManager().getUser();
        if(u!=null){
            user = u;
        }
    }

    /**
     * Keeps the previously stored user when the manager returns null.
     */
    @Subscribe
    public void onMessage(UserInfoUpdatedEvent event){
        User u = DAOAdmin.getUserManager().getUser();
        if(u!=null){
            user = u;
        }
    }
    private static FBaseAnalytics instance;

    /**
     * Only the first call creates the instance; later calls, even with a different Context, are
     * ignored, and getInstance returns null until this has run.
     */
    public static void init(Context ctx){
        if(instance==null)instance = new FBaseAnalytics(ctx);
    }
    public static FBaseAnalytics getInstance(){
        return instance;
    }

    @Subscribe
    public void logShareArticle(CardSharedEvent event){
        try {
            String sharedTo = event.getTarget();
            Card card= event.getCard();
            String type = card.getType();
            Article article = null;
            String itemId="";
            // Only cards whose type is "wp" are logged; other card types produce no event. A
            // missing article makes getId throw, which ends in the catch below.
            if(type.equals(CardTypes.WP.toString())) {
                article = DAOAdmin.getArticleManager().getArticle(card.getId());
                itemId = article.getId();
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID,itemId );
                bundle.putString("url",article.getShortURL());
                bundle.putString("origin","wordpress");
                bundle.putString("share_to",sharedTo);
                // Uses Firebase's standard SHARE event, with share_to carrying the event's target.
                fbInstance.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
            }
        } catch (Throwable t) {
            Log.e(TAG, "logShareArticle errored", t);
        }
    }

    @Subscribe
    public void logVideoCardEvent(VideoCardEvent videoCardEvent){
        try {
            FacebookVideo video = videoCardEvent.video;
            String itemId = video.getId();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            bundle.putString("url", video.getUrl());
            // The event name comes from the posted VideoCardEvent itself; any failure is dropped
            // without a log entry.
            fbInstance.logEvent(videoCardEvent.event, bundle);
        }catch (Throwable t){

        }
    }
    /**
     * Takes the card and the source name directly. For types other than "wp" and "fb-video", url
     * and origin stay empty strings, but the event is still logged with the card id.
     */
    @Subscribe
    public void logShareSheetShown(Card card,String sharedFrom){
        try {
            String type = card.getType();
            String url = "";
            String origin = "";
            switch (type) {
                case "wp":
                    url = DAOAdmin.getArticleManager().getArticle(card.getId()).getShortURL();
                    origin = "wordpress";
                    break;
                case "fb-video":
                    url = DAOAdmin.getFBManager().getVideo(card.getId()).getShortURL();
                    origin = "facebook";
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, card.getId());
            bundle.putString("url",url);
            bundle.putString("origin", origin);
            bundle.putString("shared_from",sharedFrom);
            fbInstance.logEvent("SHARE_SHEET_SHOWN", bundle);
        } catch (Throwable t) {
            Log.e(TAG, "logShareSheetShown errored", t);
        }
    }
    @Subscribe
    public void logWebViewOpen(ArticleWebViewOpenEvent webViewOpenEvent){
        try {
            Article article = webViewOpenEvent.getArticle();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, article.getId());
            bundle.putString("url", article.getShortURL());
            bundle.putString("origin", "wordpress");
            fbInstance.logEvent("ARTICLE_READMORE", bundle);
        }catch (Throwable t){
            Log.e(TAG, "logWebViewOpen errored", t);
        }
    }

    /**
     * Logs goto_top_clicked with an empty bundle; nothing is read from the ToTopEvent.
     */
    @Subscribe
    public void logEvent(ToTopEvent toTopEvent){
        try {
            Bundle bundle = new Bundle();
            fbInstance.logEvent("goto_top_clicked", bundle);
        }catch (Throwable t){
            Log.e(TAG, "logEvent errored", t);
        }
    }

    /**
     * Logs ARTICLE_VIEW for "wp" cards and VIDEO_VIEW for "fb-video" cards, but only when the
     * stored article or video is found. A null card is instead reported to FirebaseCrash, with its
     * list position in the message.
     */
    @Subscribe
    public void logViewCard(CardShownEvent cardShownEvent){
        try {
            int position = cardShownEvent.getPosition();
            Card card = cardShownEvent.getCard();
            if (card != null) {
                if (card.getType().equals("wp")) {
                    Article article = DAOAdmin.getArticleManager().getArticle(card.getId());
                    if (article != null) {

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, article.getId());
                        bundle.putString("url", article.getShortURL());
                        bundle.putString("origin","wordpress");

                        fbInstance.logEvent("ARTICLE_VIEW", bundle);
                    }
                } else if (card.getType().equals("fb-video")) {
                    FacebookVideo video = DAOAdmin.getFBManager().getVideo(card.getId());
                    if (video != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, video.getId());
                        bundle.putString("url", video.getShortURL());
                        // Written capitalized here, while logShareSheetShown writes "facebook", so
                        // analytics keep two distinct origin values for video cards.
                        bundle.putString("origin", "Facebook");


                        fbInstance.logEvent("VIDEO_VIEW", bundle);
                    }
                }
            }else{
                FirebaseCrash.report(new Exception("Card is null in FBaseAnalytics.logViewCard "+position));
            }
        }catch (Throwable t){
            Log.e(TAG, "logViewCard errored", t);
        }
    }

    @Subscribe
    public void logBookmarkArticle(CardBookmarkedEvent cardBookmarkedEvent){
        try {
            Card card = cardBookmarkedEvent.getCard();
            if(card.getType().equals(CardTypes.WP.toString())) {
                // The event name follows the new state: isBookmarked true logs BOOKMARKED and
                // false logs UNBOOKMARKED.
                String action = (cardBookmarkedEvent.isBookmarked()) ? "BOOKMARKED" : "UNBOOKMARKED";
                Article article = DAOAdmin.getArticleManager().getArticle(card.getId());
                String itemId = article.getId();
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
                bundle.putString("url", article.getShortURL());
                bundle.putString("origin", "wordpress");
                fbInstance.logEvent(action, bundle);
            }
        }catch (Throwable t){
            Log.e(TAG, "logBookmarkArticle errored", t);
        }
    }
}
