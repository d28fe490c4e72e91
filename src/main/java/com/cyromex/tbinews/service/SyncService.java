/*
 * Sync started by the alarm receiver. When a network is active it fetches the newest feed once and
 * posts a NewCardsEvent if cards were added. Failures are sent to crash reporting and not retried
 * here; the next hourly alarm runs another sync.
 */
package com.cyromex.tbinews.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.events.NewCardsEvent;
import com.cyromex.tbinews.network.ArticleFetcher;
import com.cyromex.tbinews.network.FetchException;
import com.cyromex.tbinews.network.FetchStatus;
import com.cyromex.tbinews.utils.TBIUtils;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class SyncService extends IntentService {

    OkHttpClient client = new OkHttpClient();
    Context appCtx= null ;

    public SyncService() {
        super("SyncService");
    }

    @Override
    public void onCreate() {
        // The context is stored before any intent is handled so onHandleIntent can reach system
        // services, and TBIUtils is initialised before the fetcher calls into it.
        appCtx = getApplicationContext();
        super.onCreate();
        TBIUtils.init(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

         try{
             ConnectivityManager conn =  (ConnectivityManager)appCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
             NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
             // isConnectedOrConnecting also accepts a network that is still connecting, so the
             // fetch can still fail with code 408.
             if((activeNetwork != null) && activeNetwork.isConnectedOrConnecting()) {

                 FetchStatus articles = ArticleFetcher.getArticles(-1);

                 // No event is posted when nothing new arrived, unlike FetchCardsService, which
                 // always posts a final count.
                 if (articles.hasUpdates) {
                     EventBus.getDefault().post(new NewCardsEvent(articles.updates.size(), 200));
                 }
             }else{
                 if(TBIUtils.DEBUG) Log.v("TBINews", "No Active Internet Connection; Skiping Article Fetcher ");
             }

         }catch (FetchException ex){
             FirebaseCrash.report(ex);
         } catch (Exception ex) {
             FirebaseCrash.report(ex);
             Log.e("TBINews", "Error getting articles from server ", ex);

         }

    }

}
