/*
 * Payload pairing a page number with a Card. Both are fixed at construction and exposed through
 * getters.
 */
package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Card;

public class CleanupCardEvent {
    private int page;
    private Card card;

    public CleanupCardEvent(int page, Card card) {
        this.page = page;
        this.card = card;
    }

    public int getPage() {
        return page;
    }

    public Card getCard() {
        return card;
    }
}
