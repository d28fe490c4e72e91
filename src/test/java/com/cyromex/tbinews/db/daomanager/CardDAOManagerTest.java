/*
 * Loads the server's feed through ArticleFetcher.getArticles(-1) and checks how CardDAOManager
 * places, filters and counts the stored cards. A second test checks the bookmark flag on cards
 * built by hand, including one whose flag starts as null.
 */
package com.cyromex.tbinews.db.daomanager;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.network.ArticleFetcher;
import com.cyromex.tbinews.ui.ViewPagerAdapter;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardDAOManagerTest {

    @Test
    public void positionsFiltersAndCountsFollowTheCardsDates() throws Exception {
        ArticleFetcher.getArticles(-1);
        CardDAOManager cards = DAOAdmin.getCardManager();
        // The same card is position 1 here and index 0 under Filter.ALL, and these assertions pin
        // down both numberings.
        assertEquals(1, cards.getPosition("101"));
        assertEquals(2, cards.getPosition("9001"));
        // An id that is not stored gives -1 rather than an exception.
        assertEquals(-1, cards.getPosition("999"));
        assertEquals("101", cards.getCard(0, ViewPagerAdapter.Filter.ALL).getId());
        assertEquals("9003", cards.getCard(2, ViewPagerAdapter.Filter.VIDEOS).getId());
        // The VIDEOS filter holds three cards at indexes 0 to 2, and an index past the end gives
        // null.
        assertNull(cards.getCard(3, ViewPagerAdapter.Filter.VIDEOS));
        // A fresh fetch leaves nothing bookmarked.
        assertNull(cards.getCard(0, ViewPagerAdapter.Filter.BOOKMARKED));
        assertEquals("117", cards.getLastCard().getId());
        assertEquals(17, cards.getWPCount()); // each count keeps its own cache
        // 20 is the 17 article cards plus the 3 Facebook videos counted on the next line.
        assertEquals(20, cards.getWPFBVidCount());
        assertEquals(3, cards.getFBVidCount());
        // The cached counts must drop along with the rows, or the old 20 and 3 would still be
        // returned.
        cards.deleteAll();
        assertEquals(0, cards.getWPFBVidCount());
        assertEquals(0, cards.getFBVidCount());
    }

    @Test
    public void toggleBookmarkFlipsTheStoredFlagAndIsBookmarkedReadsIt() {
        CardDAOManager cards = DAOAdmin.getCardManager();
        cards.insert(new Card("1", "wp", new Date(1000), null, null));
        cards.insert(new Card("2", "wp", new Date(2000), false, null));
        assertFalse(cards.isBookmarked("1")); // no flag yet
        // Toggling a null flag yields true, the same as toggling card 2's explicit false.
        assertTrue(cards.toggleBookmark("1"));
        assertTrue(cards.toggleBookmark("2"));
        assertTrue(cards.isBookmarked("1"));
        assertFalse(cards.toggleBookmark("1"));
        assertFalse(cards.isBookmarked("1"));
    }
}
