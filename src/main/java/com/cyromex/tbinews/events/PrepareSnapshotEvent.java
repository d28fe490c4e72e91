package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Card;

/**
 * Payload holding one Card, set at construction and returned by getCard.
 */
public class PrepareSnapshotEvent {
    private Card card;

    public PrepareSnapshotEvent(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }
}
