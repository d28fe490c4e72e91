/*
 * Downloads AMP pages for a batch of requests on a worker thread, storing each in AMPCache and,
 * when asked, posting the filled batch back as a result event.
 */
package com.cyromex.tbinews.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Parcelable;

import com.cyromex.tbinews.cache.AMPCache;
import com.cyromex.tbinews.db.models.AMPWrapper;
import com.cyromex.tbinews.events.AMPFetchSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class RetrieveAMPService extends IntentService {

    public RetrieveAMPService() {
        super("RetrieveAMP");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        boolean triggerEvent = intent.getBooleanExtra("trigger_event", false);
        // The amp_requests extra must hold AMPWrapper objects; each one is updated in place with
        // the content returned by AMPCache.putFromURL.
        Parcelable[] rqst = intent.getParcelableArrayExtra("amp_requests");

        AMPWrapper[] retq = new AMPWrapper[rqst.length];

        for(int i=0 ; i < rqst.length ; i++){
            AMPWrapper ampQ = (AMPWrapper) rqst[i];
            ampQ.ampContent = AMPCache.putFromURL(ampQ.id, ampQ.URL);
            retq[i] = ampQ ;
        }

        if(triggerEvent) {
            AMPFetchSuccessEvent amp_event = new AMPFetchSuccessEvent(retq);
            // Marks the event as a result, which the request event built by
            // ArticleFetcher.cacheAMP is not.
            amp_event.setIsResult(true);
            EventBus.getDefault().post(amp_event);
        }

    }

}
