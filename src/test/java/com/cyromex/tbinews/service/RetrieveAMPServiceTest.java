/*
 * Checks that RetrieveAMPService, run through Host with an intent carrying two AMPWrapper
 * requests, stores the fetched pages in AMPCache and posts an AMPFetchSuccessEvent only when the
 * intent also sets "trigger_event". A Results subscriber on the default EventBus gathers what the
 * bus delivers. The first run proves the cache fills with nothing posted, and the second run with
 * the same intent reads the first posted event and compares it with the cache.
 */
package com.cyromex.tbinews.service;

import android.content.Intent;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.cache.AMPCache;
import com.cyromex.tbinews.db.models.AMPWrapper;
import com.cyromex.tbinews.events.AMPFetchSuccessEvent;
import com.cyromex.tbinews.utils.TBIConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RetrieveAMPServiceTest {

    /**
     * Subscriber that collects every AMPFetchSuccessEvent delivered through the default EventBus,
     * in arrival order, so the list stays empty until something is posted.
     */
    public static class Results {
        final List<AMPFetchSuccessEvent> events = new ArrayList<>();
        @Subscribe public void on(AMPFetchSuccessEvent event) { events.add(event); }
    }

    @Test
    public void cachesTheAskedPagesAndPostsThemAsAResultOnlyWhenAsked() {
        Results posted = new Results();
        EventBus.getDefault().register(posted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetrieveAMPService.class).putExtra("amp_requests",
                new AMPWrapper[]{new AMPWrapper("105", TBIConstants.AMP_BASE_URL + "105"), new AMPWrapper("999", TBIConstants.AMP_BASE_URL + "999")});
        Host.runService(intent); // fetched ahead: nothing posted
        assertTrue(posted.events.isEmpty());
        assertTrue(AMPCache.get("105").contains("<p>By Priya Nair</p>"));

        // The same intent now also carries the trigger flag, so this run both fetches and posts;
        // events.get(0) throws if nothing was delivered.
        Host.runService(intent.putExtra("trigger_event", true));
        AMPWrapper[] result = posted.events.get(0).getAmpWrapper();
        assertTrue(posted.events.get(0).isResult());
        // The posted wrapper for "105" carries exactly the page text the first run cached.
        assertEquals(AMPCache.get("105"), result[0].ampContent);
        assertNull(result[1].ampContent); // unknown article: 404
    }
}
