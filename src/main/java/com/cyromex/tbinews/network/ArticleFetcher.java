/*
 * Pulls the latest card feed from the server and stores its contents locally. getArticles makes a
 * blocking HTTP request, turns each thrown failure into a FetchException with a status code, and
 * hands a 200 body to processCards. The push-message service also calls processCards directly with
 * a pushed payload. processCards saves articles, photos, videos and cards through the DAO
 * managers, warms the image cache, asks for AMP pages through cacheAMP, and reports what changed
 * in a FetchStatus. All calls share one OkHttp client.
 */
package com.cyromex.tbinews.network;

import android.graphics.Point;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cyromex.tbinews.db.dao.Article;
import com.cyromex.tbinews.db.dao.ArticleList;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.dao.FacebookVideo;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.db.daomanager.FBDAOManager;
import com.cyromex.tbinews.db.models.AMPWrapper;
import com.cyromex.tbinews.events.AMPFetchSuccessEvent;
import com.cyromex.tbinews.utils.TBIConstants;
import com.cyromex.tbinews.utils.TBIUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ArticleFetcher {

    static private String TAG = "ArticleFetcher";
    /**
     * A single client for every fetch, so its connection pool is reused across calls.
     */
    static private OkHttpClient client = new OkHttpClient();

    public static FetchStatus getArticles(long after) throws FetchException {

        String url = TBIConstants.SERVER_URL + "/?type=wp-fbvid&limit=20" ;

        FetchStatus fetchResult = new FetchStatus(false, null);

        //Fetch links now

        Response response = null;
        Log.i(TAG, "ArticleFetcher called");

        // Only a positive value adds the after filter; callers pass -1 to get the newest batch of
        // up to 20.
        if(after>0) url = url+"&after="+after;
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {


            //Network Call
            if (TBIUtils.DEBUG) Log.v(TAG, "Fetching from url " + url);
            // Blocking call, so it must run off the main thread, as both services do from their
            // IntentService worker threads.
            response = client.newCall(request).execute();

            // Only status 200 is parsed; any other code, for example 503, is thrown as
            // FetchException(503).
            if( response.code() == 200)
                fetchResult = processCards(url, response.body().string()) ;
            else throw new FetchException(response.code());

        }catch ( FetchException t ){

            // Rethrown unchanged so the status code from the non-200 branch is not replaced by the
            // later catch clauses.
            throw t;

        }catch ( java.net.SocketTimeoutException t ){

            // No Connection Exception =408;
            throw new FetchException(408);

        }catch ( javax.net.ssl.SSLException t ){

            // No Connection Exception =408;
            throw new FetchException(408);

        }
        catch ( IOException t){

            // No Connection Exception =408;
            throw new FetchException(408);

        }
        catch ( Exception t){
            // Anything else, including runtime errors from parsing or the database inside
            // processCards, becomes code 500 with the cause attached.
            throw new FetchException(500, t);
        }
        finally {
            // Closes the response on every path, success or failure, so its connection goes back
            // to the shared client.
            if (response != null) {
                response.close();
            }
        }
        return fetchResult;
    }


    /**
     * Parses a feed payload and saves it, using the URL only in a log line. An
     * IllegalArgumentException is logged and yields a status with no updates and no notify; other
     * exceptions reach the caller.
     */
    public static FetchStatus processCards(String url_, String bodyString){

        FetchStatus status = new FetchStatus(false, null);

        try {

            List<Card> notifyCards = new ArrayList<Card>();

            // Card size in pixels; when it is null, article images are not prefetched.
            Point dim = TBIUtils.getArticleCardSize();
            Type articleType = new TypeToken<ArticleList>() {
            }.getType();

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

            // The payload is read as an ArticleList with wp, photo, video and cards lists and a
            // notify flag; date strings must match the format set above.
            ArticleList articles = gson.fromJson(bodyString, articleType);

            // Only the articles in the returned list get image prefetch and AMP caching.
            List<Article> insertedArticles = DAOAdmin.getArticleManager().insertIfNotPresent(articles.wp);

            String ImageURLTemplate  = TBIConstants.SERVER_URL + "/articleImage?id="  ;

            if(dim!=null) {
                for (Article article : insertedArticles) {
                    // For id 42 and a 400x300 card size this gives
                    // SERVER_URL/articleImage?id=42&w=400&h=300&q=lq.
                    String articleImageURL = ImageURLTemplate + article.getId() + "&w=" + dim.x + "&h=" + dim.y + "&q=lq";
                    TBIUtils.cacheImage(articleImageURL);
                }
            }

            // Skipped for an empty list, so no empty AMP request is posted.
            if(insertedArticles.size()>0) cacheAMP(insertedArticles);

            FBDAOManager fbm = DAOAdmin.getFBManager();
            if(articles.photo!=null) {
                fbm.insertPhotosIfNotPresent(articles.photo);
            }

            if(articles.video!=null){
                List<FacebookVideo> insertedFBVideos = fbm.insertVideosIfNotPresent(articles.video);

                dim = TBIUtils.getVideoCardSize();
                if(dim!=null) {
                    for (FacebookVideo vdo : insertedFBVideos) {
                        // Video thumbnails use the same image endpoint as articles, keyed by the
                        // video id and sized to the video card.
                        String videoCardImageURL = ImageURLTemplate + vdo.getId() + "&w=" + dim.x + "&h=" + dim.y + "&q=lq";
                        TBIUtils.cacheImage(videoCardImageURL);
                    }
                }
            }



            boolean hasUpdate= false;
            boolean notify = false;

            // Only cards count as updates; new articles, photos or videos alone leave hasUpdate
            // false.
            List<Card> updates = DAOAdmin.getCardManager().insertIfNotPresent(articles.cards);
            if(updates.size()>0)
                hasUpdate= true;

            // Notification candidates come from every card in the payload, not only new ones, and
            // each is looked up again in the store so its stored viewed flag is used.
            if(articles.notify){
                notify = true;
                //Send Notifications

                for(int i = 0 ; i <articles.cards.size() ; i++){
                    Card currentCard = articles.cards.get(i);
                    Card notifyCard = DAOAdmin.getCardManager().getCard(currentCard.getId()) ;
                    if(notifyCard != null) {
                        // A null viewed flag counts as unviewed; for example, if one of three
                        // stored payload cards is viewed, the other two are collected.
                        if(notifyCard.getIsViewed()==null || !notifyCard.getIsViewed() ) {
                            notifyCards.add(notifyCard);
                        }
                    }
                }
            }

            if(hasUpdate==false) {
                Log.i(TAG, "ArticleFetcher did not fetch ANY CARD  " +  url_);
            }else{

                Log.i(TAG, "ArticleFetcher fetched  " + updates.size());

            }
            // updates stays null when no card was inserted, so readers must check hasUpdates
            // before using it.
            status = new FetchStatus(hasUpdate, (hasUpdate)? updates : null);

            status.notify = notify ;
            if(notify) status.notifyCards = notifyCards;


        }
        catch (IllegalArgumentException ex){
            Log.e(TAG,"Failed with the following error ", ex);
        }

        return status;
    }

    /**
     * Builds one AMPWrapper per article from its id and AMP_BASE_URL plus that id, and posts them
     * together in one AMPFetchSuccessEvent. RetrieveAMPService calls setIsResult(true) on the
     * events it posts; this event does not.
     */
    public static void cacheAMP(List<Article> articles){

        AMPWrapper[] arr = new AMPWrapper[articles.size()];

        for(int i=0 ; i < articles.size() ; i++) {
            AMPWrapper amp = new AMPWrapper(articles.get(i).getId(), TBIConstants.AMP_BASE_URL + articles.get(i).getId());
            arr[i] = amp;
        }

        EventBus.getDefault().post(new AMPFetchSuccessEvent(arr));

    }

}
