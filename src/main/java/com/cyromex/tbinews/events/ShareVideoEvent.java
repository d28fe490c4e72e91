/*
 * Payload holding one Card, set at construction and returned by getCard.
 */
package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Card;

public class ShareVideoEvent {
    Card card;

    public ShareVideoEvent (Card card) {
        this.card = card;
    }

    public Card getCard () {
        return card;
    }
}
