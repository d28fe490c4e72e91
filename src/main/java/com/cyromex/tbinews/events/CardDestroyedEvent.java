/*
 * Payload pairing a Card with an int position. Only the card has a getter.
 */
package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Card;

public class CardDestroyedEvent {
    int position;
    Card card;

    public CardDestroyedEvent(int position, Card card) {
        this.position = position;
        this.card = card;
    }

    public Card getCard () {
        return card;
    }
}
