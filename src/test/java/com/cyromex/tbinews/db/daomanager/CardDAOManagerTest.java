package com.cyromex.tbinews.db.daomanager;

import com.cyromex.tbinews.network.ArticleFetcher;
import com.cyromex.tbinews.ui.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CardDAOManagerTest {

    @Test
    public void positionsFiltersAndCountsFollowTheCardsDates() throws Exception {
        ArticleFetcher.getArticles(-1);
        CardDAOManager cards = DAOAdmin.getCardManager();
        assertEquals(1, cards.getPosition("101"));
        assertEquals(2, cards.getPosition("9001"));
        assertEquals(-1, cards.getPosition("999"));
        assertEquals("101", cards.getCard(0, ViewPagerAdapter.Filter.ALL).getId());
        assertEquals("9003", cards.getCard(2, ViewPagerAdapter.Filter.VIDEOS).getId());
        assertNull(cards.getCard(3, ViewPagerAdapter.Filter.VIDEOS));
        assertNull(cards.getCard(0, ViewPagerAdapter.Filter.BOOKMARKED));
        assertEquals("117", cards.getLastCard().getId());
        assertEquals(20, cards.getWPFBVidCount());
        assertEquals(3, cards.getFBVidCount());
    }
}
