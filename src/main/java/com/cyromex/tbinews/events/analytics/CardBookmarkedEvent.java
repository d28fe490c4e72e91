/*
 * Message pairing a card with its bookmark state, set once in the constructor and read back
 * through the two getters.
 */
package com.cyromex.tbinews.events.analytics;

import com.cyromex.tbinews.db.dao.Card;

public class CardBookmarkedEvent {

    Card card;
    boolean isBookmarked;

    public CardBookmarkedEvent(Card card, boolean isBookmarked){
        this.card = card;
        this.isBookmarked = isBookmarked;
    }

    public Card getCard() {
        return card;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }
}
