/*
 * Payload holding a card ID string in a public final field.
 */
package com.cyromex.tbinews.events;

public class CardClickEvent {
    public final String cardId;

    public CardClickEvent(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }
}
