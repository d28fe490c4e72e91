/*
 * Runs FetchCardsService.onHandleIntent on a thread of its own and steers it through three
 * outcomes by switching the network and the server from the test thread. After each attempt the
 * service posts a NewCardsEvent, which the test reads. Events is registered on the default
 * EventBus and queues what arrives, so the test thread can wait for each event while the worker
 * keeps retrying.
 */
package com.cyromex.tbinews.service;

import android.content.Intent;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.events.NewCardsEvent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FetchCardsServiceTest {

    public static class Events {
        /**
         * A blocking queue, because events are added on the worker thread while the test thread
         * polls for them.
         */
        final BlockingQueue<NewCardsEvent> queue = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(NewCardsEvent event) {
            queue.add(event);
        }

        NewCardsEvent next() throws InterruptedException {
            // Waits up to 20 seconds, then turns a missing event into a test failure instead of a
            // hang.
            NewCardsEvent event = queue.poll(20, TimeUnit.SECONDS);
            if (event == null) throw new AssertionError("no NewCardsEvent");
            return event;
        }
    }

    @Test
    public void failedFetchesAreTriedAgainWithTheirCodeUntilOneSucceeds() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        Host.setOnline(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchCardsService.class);
        // Only create() runs here, because onHandleIntent is called directly below rather than
        // through a start command.
        FetchCardsService service = Robolectric.buildService(FetchCardsService.class, intent).create().get();
        // The service's worker thread, as Android runs it.
        Thread fetch = new Thread(() -> service.onHandleIntent(intent));
        fetch.start();

        NewCardsEvent offline = events.next();
        assertEquals(-1, offline.getCount());
        // 418 is what the service reports while the device is offline, and per these assertions
        // only the first failure asks for a toast.
        assertEquals(418, offline.getErrStatus());
        assertTrue(offline.getShowToast()); // the first failure
        Host.stopServer();
        Host.setOnline(true);
        NewCardsEvent unreachable = events.next();
        while (unreachable.getErrStatus() == 418) unreachable = events.next();
        // Online but with the server down, the status is 408 and no toast is asked for again.
        assertEquals(408, unreachable.getErrStatus());
        assertFalse(unreachable.getShowToast());
        Host.startServer();
        NewCardsEvent fetched = events.next();
        while (fetched.getErrStatus() != 200) fetched = events.next();
        assertEquals(20, fetched.getCount());
        // The timeout keeps a stuck worker from hanging the test, and isRunning must be false once
        // the loop has ended.
        fetch.join(10000);
        assertFalse(FetchCardsService.isRunning);
    }
}
