package com.cyromex.tbinews.events.analytics;

import com.cyromex.tbinews.db.dao.Card;

/**
 * Carries the card that came into view and its card position (welcome pages excluded), both fixed
 * at construction.
 */
public class CardShownEvent {
    int position;
    Card card;

    public CardShownEvent(int position, Card card) {
        this.position = position;
        this.card = card;
    }

    public int getPosition() {
        return position;
    }

    public Card getCard() {
        return card;
    }
}
