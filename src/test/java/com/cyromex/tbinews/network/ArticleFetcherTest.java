/*
 * Feeds raw server JSON into ArticleFetcher.processCards and checks what gets stored and what
 * FetchStatus reports. feed() fetches the body over HTTP from the address in the tbinews.server
 * system property, so every test depends on the server the test application starts. The cases are
 * a repeated payload, cards with no stored content, the hour parse, and the notify list built when
 * nothing is new.
 */
package com.cyromex.tbinews.network;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;

import java.time.LocalDateTime;
import java.time.ZoneId;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleFetcherTest {

    /**
     * limit becomes the query's limit parameter, and body().string() reads the whole response into
     * memory.
     */
    static String feed(int limit) throws Exception {
        Request request = new Request.Builder().url(System.getProperty("tbinews.server") + "/?type=wp-fbvid&limit=" + limit).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void storesOnlyNewItemsAndOnlyCardsWhoseArticleOrVideoIsStored() throws Exception {
        String body = feed(6);
        FetchStatus first = ArticleFetcher.processCards("test", body);
        // Six cards come back as updates, but only four articles are stored, because not every
        // card in the first six carries an article.
        assertEquals(6, first.updates.size());
        assertEquals(4, DAOAdmin.getArticleManager().getCount());
        FetchStatus again = ArticleFetcher.processCards("test", body);
        assertFalse(again.hasUpdates);
        // A repeated payload reports no updates and leaves updates null, not an empty list.
        assertNull(again.updates);

        // The payload's wp and video arrays are empty, so none of these cards has content to
        // store. The count therefore stays at the six from before.
        String orphans = "{\"wp\":[],\"video\":[],\"cards\":[{\"id\":\"555\",\"type\":\"wp\",\"date\":\"2026-12-13T10:00:00\"},"
                + "{\"id\":\"777\",\"type\":\"fb-video\",\"date\":\"2026-12-13T11:00:00\"},"
                + "{\"id\":\"101\",\"type\":\"fb-photo\",\"date\":\"2026-12-13T12:00:00\"}]}";
        assertFalse(ArticleFetcher.processCards("test", orphans).hasUpdates);
        assertEquals(6, DAOAdmin.getCardManager().getCount());
    }

    @Test
    public void datesAreReadOnTheTwentyFourHourClock() throws Exception {
        ArticleFetcher.processCards("test", feed(20));
        Card noon = DAOAdmin.getCardManager().getCard("104");
        // 12:30 must stay 12:30, not become 00:30 as on a 12-hour clock. Both sides are read in
        // the system time zone.
        assertEquals(LocalDateTime.parse("2026-12-10T12:30:00").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                noon.getDate().getTime());
        // Positions follow the dates, so a misread hour would move these two cards.
        assertEquals(7, DAOAdmin.getCardManager().getPosition("105"));
        assertEquals(8, DAOAdmin.getCardManager().getPosition("106"));
    }

    @Test
    public void notifyListsThePayloadsUnviewedCardsEvenWhenNothingIsNew() throws Exception {
        // A copy of the body with notify switched on. The first call below uses the unchanged feed
        // and must give null notifyCards.
        String body = feed(2).replace("\"notify\":false", "\"notify\":true");
        assertNull(ArticleFetcher.processCards("test", feed(2)).notifyCards);
        Card viewed = DAOAdmin.getCardManager().getCard("101");
        viewed.setIsViewed(true);
        DAOAdmin.getCardManager().update(viewed);

        // Both cards are already stored, so nothing is new, yet notifyCards lists the one still
        // unviewed, 9001, since 101 was marked viewed.
        FetchStatus status = ArticleFetcher.processCards("test", body);
        assertTrue(status.notify);
        assertFalse(status.hasUpdates);
        assertEquals(1, status.notifyCards.size());
        assertEquals("9001", status.notifyCards.get(0).getId());
    }
}
