/*
 * Robolectric tests on which app events reach FirebaseAnalytics, read back from its recorded event
 * list. logged flattens each event to one string of name, item id, url, origin and share target,
 * so a whole run compares as one list. The first test walks the app through ShareTest's helpers
 * from the video card to an article, its share sheet and the reader; the second calls
 * FBaseAnalytics directly to show which cards are dropped.
 */
package com.cyromex.tbinews.utils;

import android.view.View;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.analytics.CardBookmarkedEvent;
import com.cyromex.tbinews.events.analytics.CardSharedEvent;
import com.cyromex.tbinews.events.analytics.CardShownEvent;
import com.cyromex.tbinews.ui.activities.HomeActivity;
import com.cyromex.tbinews.ui.activities.ShareTest;
import com.cyromex.tbinews.ui.activities.WebViewActivity;
import com.cyromex.tbinews.ui.views.FacebookVideoWebView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thinkappz.betterindia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FBaseAnalyticsTest {

    /** Each event as "name item_id url origin [share_to|shared_from]". */
    static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getLoggedEvents()) {
            // share_to is taken when present and shared_from only as its default, so share gives
            // whatsapp and SHARE_SHEET_SHOWN gives card.
            String to = e.params.getString("share_to", e.params.getString("shared_from"));
            // Missing parameters print as null, as in goto_top_clicked null null null.
            out.add(e.name + " " + e.params.getString("item_id") + " " + e.params.getString("url") + " "
                    + e.params.getString("origin") + (to == null ? "" : " " + to));
        }
        return out;
    }

    @Test
    public void appEventsBecomeAnalyticsEvents() {
        HomeActivity home = ShareTest.launch();
        View video = ShareTest.page(home, 4);
        FacebookVideoWebView web = video.findViewById(R.id.fb_videoview);
        // The page is marked loaded before the preview tap, and the tap then loads a script
        // hooking the player's play event to window.android.videoStarted.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        video.findViewById(R.id.fb_video_image).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("onplay=function(){window.android.videoStarted()}"));
        web.videoStarted(); // the hooked play event
        View article = ShareTest.page(home, 3);
        article.findViewById(R.id.share_img).performClick();
        Host.idle();
        ShareTest.click(home, R.id.share_whatsapp_container);
        Host.idle();
        shadowOf(home).getNextStartedActivity(); // WhatsApp
        article.findViewById(R.id.article_more).performClick();
        // Read more started WebViewActivity; building it from that intent lets bookmark and share
        // run in the reader, which logs the share sheet with origin webview.
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Host.idle();
        reader.findViewById(R.id.bookmark_btn).performClick();
        Host.idle();
        reader.findViewById(R.id.share_btn).performClick();
        Host.idle();
        home.findViewById(R.id.goto_top).performClick();
        // Compared in logging order; VIDEO_START carries the video file URL rather than the card
        // link, and its origin is null.
        assertEquals(Arrays.asList(
                "VIDEO_VIEW 9001 https://nws.example/9001 Facebook",
                "VIDEO_START 9001 https://video.example/10155000000000001.mp4 null",
                "ARTICLE_VIEW 101 https://nws.example/101 wordpress",
                "SHARE_SHEET_SHOWN 101 https://nws.example/101 wordpress card",
                "share 101 https://nws.example/101 wordpress whatsapp",
                "ARTICLE_READMORE 101 https://nws.example/101 wordpress",
                "BOOKMARKED 101 https://nws.example/101 wordpress",
                "SHARE_SHEET_SHOWN 101 https://nws.example/101 wordpress webview",
                "goto_top_clicked null null null"), logged());
    }

    @Test
    public void onlyDescribableCardsAreLogged() {
        Host.launch();
        FBaseAnalytics analytics = FBaseAnalytics.getInstance();
        Card video = DAOAdmin.getCardManager().getCard("9001");
        Card gone = new Card("999", "wp", null, false, false); // no stored article
        // Neither a null card nor a card without a stored article logs anything, whichever call is
        // made.
        analytics.logViewCard(new CardShownEvent(4, null));
        analytics.logViewCard(new CardShownEvent(4, gone));
        analytics.logShareArticle(new CardSharedEvent(gone, "whatsapp"));
        analytics.logShareSheetShown(gone, "card");
        analytics.logBookmarkArticle(new CardBookmarkedEvent(gone, true));
        analytics.logShareArticle(new CardSharedEvent(video, "whatsapp")); // articles only
        // Unlike share, the share sheet is logged for the video card, with origin facebook.
        analytics.logShareSheetShown(video, "card");
        // Passing false logs UNBOOKMARKED rather than BOOKMARKED.
        analytics.logBookmarkArticle(new CardBookmarkedEvent(DAOAdmin.getCardManager().getCard("102"), false));
        assertEquals(Arrays.asList(
                "SHARE_SHEET_SHOWN 9001 https://nws.example/9001 facebook card",
                "UNBOOKMARKED 102 https://nws.example/102 wordpress"), logged());
    }
}
