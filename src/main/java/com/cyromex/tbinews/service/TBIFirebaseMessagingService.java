/*
 * Turns a push message into stored content and system notifications. The message's cards entry
 * goes through ArticleFetcher.processCards the same way a server response does. Each card flagged
 * for notification is passed to notification, which shows an Android notification only for article
 * cards. Failures are caught at each stage, so one bad card is logged and reported without
 * stopping the rest.
 */
package com.cyromex.tbinews.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyromex.tbinews.db.dao.Article;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.network.ArticleFetcher;
import com.cyromex.tbinews.network.FetchStatus;
import com.cyromex.tbinews.ui.activities.HomeActivity;
import com.cyromex.tbinews.utils.CardTypes;
import com.cyromex.tbinews.utils.TBIUtils;
import com.thinkappz.betterindia.R;

import org.apache.commons.text.StringEscapeUtils;

public class TBIFirebaseMessagingService extends FirebaseMessagingService {
    public TBIFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage rm) {
        super.onMessageReceived(rm);

        // Initialised first because processCards calls into TBIUtils.
        TBIUtils.init(getApplicationContext());

        // The cards entry holds a whole feed payload in the JSON shape that getArticles parses,
        // not just a list of cards.
        String cards = rm.getData().get("cards");

        try {
            // Firebase_Push only labels the log line written when no cards were inserted.
            FetchStatus fetchStatus = ArticleFetcher.processCards("Firebase_Push", cards);

            if (fetchStatus.notify && fetchStatus.notifyCards != null) {
                // The list index doubles as the notification id, so a later push reuses ids 0, 1
                // and so on and replaces earlier notifications that have the same id.
                for (int i = 0; i < fetchStatus.notifyCards.size(); i++) {
                    Card c = fetchStatus.notifyCards.get(i);
                    notification(i, c);
                }
            }
        }catch(Exception ex){
            // Catches parsing or storage failures so the messaging callback does not crash.
            FirebaseCrash.report(ex);
        }

        if (TBIUtils.DEBUG) {
            Log.d("TBINews", "Firebase Messaging Service " + cards);
        }

    }

    /**
     * Builds and shows one notification that opens HomeActivity with the card's id; notificationId
     * is also used as the PendingIntent request code.
     */
    public void notification(int notificationId, Card card) {

        try {

            //Right now only Articles types should be notified
             if (card.getType().equals(CardTypes.WP.toString())) {

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // The title comes from the stored article with the card's id, so processCards must
                // already have saved that article.
                Article article = DAOAdmin.getArticleManager().getArticle(card.getId());

                // HTML entities in the title are decoded for display; for example, &amp; becomes
                // &.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setLargeIcon(logo)
                        .setSound(defaultSoundUri)
                        .setSmallIcon(R.drawable.tbi_logo_small)
                        .setTicker(StringEscapeUtils.unescapeHtml4(article.getTitle()))
                        .setContentTitle(StringEscapeUtils.unescapeHtml4(article.getTitle()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(StringEscapeUtils.unescapeHtml4(article.getTitle())));

                Intent intentcard = new Intent(this, HomeActivity.class);
                // The card id travels in the id extra of the launched activity.
                intentcard.putExtra("id", card.getId());

                // Builds a back stack from HomeActivity's declared parents, so Back from the
                // opened screen follows that hierarchy.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(HomeActivity.class);
                stackBuilder.addNextIntent(intentcard);

                // FLAG_UPDATE_CURRENT with a request code per index keeps each notification's
                // intent separate and refreshes its extras when an id is reused.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationBuilder.setContentIntent(pendingIntent);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

        }catch(Throwable throwable){
            // Throwable is caught here so one failing card, such as one whose article lookup
            // returns null, does not stop the loop in onMessageReceived.
            Log.e("FBMessagingService", "Notification error", throwable);
            FirebaseCrash.report(throwable);
        }
    }

}
