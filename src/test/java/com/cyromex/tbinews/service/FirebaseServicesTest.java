/*
 * Starts TBIFirebaseMessagingService and TBIFirebaseInstanceIDService with the intents Firebase
 * would deliver. It then checks the database, the posted notifications, shared preferences and
 * what the server received. Both services run through Host.runService, and start() then polls
 * until the service has stopped itself. push() fetches the server's feed over HTTP, sets notify on
 * it and passes the JSON as the cards extra.
 */
package com.cyromex.tbinews.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.dao.User;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.UserInfoUpdatedEvent;
import com.cyromex.tbinews.server.StandInServer;
import com.cyromex.tbinews.ui.activities.HomeActivity;
import com.cyromex.tbinews.utils.TBIConstants;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and token refreshes, started as Firebase starts them. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * volatile so an increment made on another thread is seen by the test thread.
     */
    private volatile int userUpdates;

    @Subscribe
    public void onUserUpdated(UserInfoUpdatedEvent event) {
        userUpdates++;
    }

    /** Starts the service and waits for its worker thread to finish. */
    private void start(Intent intent) throws InterruptedException {
        Service service = Host.runService(intent);
        // At most 300 × 50 ms, which is 15 seconds.
        for (int i = 0; i < 300 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue("service still working", shadowOf(service).isStoppedBySelf());
    }

    /** A push carrying the stand-in server's feed, with notify set. */
    private void push(boolean notify) throws Exception {
        Request request = new Request.Builder().url(TBIConstants.SERVER_URL + "/?type=wp-fbvid&limit=20").build();
        JsonObject body = JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
        // Overrides whatever notify value the feed carries.
        body.addProperty("notify", notify);
        start(new Intent(app, TBIFirebaseMessagingService.class).putExtra("cards", body.toString()));
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void pushStoresCardsNotifiesArticlesAndTheNotificationOpensItsCard() throws Exception {
        push(true);
        // 20 cards, of which 17 are articles, with video 9001 stored through the Facebook manager.
        assertEquals(20, DAOAdmin.getCardManager().getCount());
        assertEquals(17, DAOAdmin.getArticleManager().getCount());
        assertTrue(DAOAdmin.getFBManager().hasVideo("9001"));

        // One per article card (none for the videos), titled with the unescaped headline.
        assertEquals(17, notifications().size());
        Notification farmers = null;
        for (Notification n : notifications()) {
            if (title(n).equals("Farmers & Cooks Team Up to Feed a Whole Town")) farmers = n;
        }
        // Robolectric records the activity the PendingIntent starts instead of launching it.
        farmers.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("104", open.getStringExtra("id"));
        // Opening HomeActivity with that id extra selects card 104 as currentCard.
        assertEquals("104", Robolectric.buildActivity(HomeActivity.class, open).setup().get().currentCard.getId());
    }

    @Test
    public void pushNotifiesOnlyWhenAskedAndOnlyUnviewedCards() throws Exception {
        push(false);
        assertEquals(20, DAOAdmin.getCardManager().getCount());
        // With notify off, the cards are still stored but nothing is shown.
        assertTrue(notifications().isEmpty());

        Card seen = DAOAdmin.getCardManager().getCard("101");
        seen.setIsViewed(true);
        DAOAdmin.getCardManager().update(seen);
        push(true);
        // The first push showed nothing, so all of these come from the second push: 17 articles
        // minus the one marked viewed gives 16. The loop confirms that the missing one is 101's
        // headline.
        assertEquals(16, notifications().size());
        for (Notification n : notifications()) {
            assertNotEquals("Village Volunteers Rebuild the Old Footbridge in a Weekend", title(n));
        }
    }

    @Test
    public void tokenRefreshStoresTokenSavesUserAndPostsItToTheServer() throws Exception {
        // The server starts once per JVM, so earlier tests may already have posted users, and only
        // the change in count is checked.
        StandInServer server = Host.startServer();
        int posted = server.getReceivedUsers().size();
        // A saved user whose current token the refresh must move into the old-token field.
        DAOAdmin.getUserManager().save(new User("1", "old-token", null, false, 1, "1"));
        EventBus.getDefault().register(this);

        start(new Intent(app, TBIFirebaseInstanceIDService.class));

        String token = FirebaseInstanceId.getInstance().getToken();
        // The refreshed token must also be written to the app's preferences under firebase_token.
        assertEquals(token, app.getSharedPreferences("com.thinkappz.betterindia.PREFERENCES", 0)
                .getString("firebase_token", null));
        User saved = DAOAdmin.getUserManager().getUser();
        assertEquals(token, saved.getFirebaseToken());
        assertEquals("old-token", saved.getOldFirebaseToken());
        // Exactly one UserInfoUpdatedEvent per refresh.
        assertEquals(1, userUpdates);

        List<String> received = server.getReceivedUsers();
        // Exactly one new post, found at index posted.
        assertEquals(posted + 1, received.size());
        // Each received entry is the user's JSON, read back with Gson.
        User sent = new Gson().fromJson(received.get(posted), User.class);
        assertEquals(token, sent.getFirebaseToken());
        assertEquals("old-token", sent.getOldFirebaseToken());
    }
}
