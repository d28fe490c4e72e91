package com.cyromex.tbinews.db.daomanager;

import com.cyromex.tbinews.db.dao.Card;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CardDAOManagerTest {

    @Test
    public void toggleBookmarkFlipsTheStoredFlagAndIsBookmarkedReadsIt() {
        CardDAOManager cards = DAOAdmin.getCardManager();
        cards.insert(new Card("1", "wp", new Date(1000), null, null));
        cards.insert(new Card("2", "wp", new Date(2000), false, null));
        assertFalse(cards.isBookmarked("1")); // no flag yet
        assertTrue(cards.toggleBookmark("1"));
        assertTrue(cards.toggleBookmark("2"));
        assertTrue(cards.isBookmarked("1"));
        assertFalse(cards.toggleBookmark("1"));
        assertFalse(cards.isBookmarked("1"));
    }
}
