/*
 * Fetches the card feed on a worker thread and retries every five seconds until a fetch succeeds.
 * Each failed attempt posts a NewCardsEvent with count -1 and an error code, and only the first
 * asks for a toast. Success posts the count of inserted cards with code 200. The static isRunning
 * flag is set for the whole job and cleared only after that final event.
 */
package com.cyromex.tbinews.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.events.NewCardsEvent;
import com.cyromex.tbinews.network.ArticleFetcher;
import com.cyromex.tbinews.network.FetchException;
import com.cyromex.tbinews.network.FetchStatus;
import com.cyromex.tbinews.utils.TBIUtils;

import org.greenrobot.eventbus.EventBus;

public class FetchCardsService extends IntentService {

    public static boolean isRunning = false;

    public FetchCardsService() {
        super("FetchCards");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        isRunning = true;

        long updateCount = -1;
        int errorCode = -1;

        // Passed straight to getArticles; the default of -1 fetches the newest batch.
        long after = intent.getLongExtra("after", -1);
        int retrys = 0;

        do {
            if (TBIUtils.hasConnection(getBaseContext())) {
                try {
                    FetchStatus articles = ArticleFetcher.getArticles(after);

                    // A successful fetch with no new cards gives 0, which still ends the loop;
                    // only -1 means failure.
                    updateCount = (articles.hasUpdates) ? articles.updates.size() : 0;
                    errorCode = 200;

                } catch (FetchException ex) {
                    retrys += 1;

                    errorCode = ex.getCode();
                    Log.e("TBINews", "Error fetching ", ex);

                    // Code 408 stands for timeouts and connection errors, which are expected while
                    // offline and are not sent to crash reporting.
                    if(errorCode!=408){  //No Connection
                        FirebaseCrash.report(ex);
                    }

                } catch (Exception ex) {
                    retrys += 1;
                    //why are we here
                    updateCount = -1 ;
                    errorCode = 418;
                    FirebaseCrash.report(ex);
                }
            }else{
                retrys += 1;
                // With no network the attempt counts as a failure without calling the server.
                errorCode = 418; //No Connection;
                Log.e("TBINews", "No Internet");
            }

            // Example: two offline attempts, then a success with 5 cards, post (-1, 418) with a
            // toast, (-1, 418) without one, then (5, 200).
            if (updateCount == -1) {  //Failed
                NewCardsEvent event = new NewCardsEvent(-1 ,errorCode);

                if(retrys== 1) {
                    // Show a toast on the first failure. Subsequent failures don't Need it.
                    event.setShowToast(true);

                }
                EventBus.getDefault().post(event);

                try {
                    // Five-second pause before the next attempt; an interrupt is only logged and
                    // the loop goes on.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    Log.e("TBINews", "Thread Interrupted", e);
                }
            }

        }while(updateCount==-1);  //Back-off and try again on failure;

        NewCardsEvent event = new NewCardsEvent(updateCount ,200);

        EventBus.getDefault().post(event);
        isRunning = false;

    }

}
