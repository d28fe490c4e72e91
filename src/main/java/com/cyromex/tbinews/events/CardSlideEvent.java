/*
 * Payload describing a card moving UP or DOWN. It holds the direction, the card's int position and
 * the Card, all fixed at construction and read through getters.
 */
package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Card;

public class CardSlideEvent {
    /**
     * These are the only two directions a slide can have.
     */
    public enum Direction { UP, DOWN }

    private Direction dir;
    private int position;
    private Card card;

    public CardSlideEvent(Direction dir, int position, Card card) {
        this.dir = dir;
        this.position = position;
        this.card = card;
    }

    public int getPosition() {
        return position;
    }

    public Direction getDirection() {
        return dir;
    }

    public Card getCard () {
        return card;
    }
}
