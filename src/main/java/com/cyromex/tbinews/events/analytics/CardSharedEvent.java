/*
 * Message recording that a card was shared, holding the card and the share target string given to
 * the constructor.
 */
package com.cyromex.tbinews.events.analytics;

import com.cyromex.tbinews.db.dao.Card;

public class CardSharedEvent {
    Card card;
    String target;

    public CardSharedEvent(Card card, String target){
        this.card = card;
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public Card getCard() {
        return card;
    }
}
