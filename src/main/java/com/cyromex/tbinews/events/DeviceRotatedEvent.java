/*
 * Payload holding the current Card and whether the device is now in landscape. Both values are set
 * once at construction.
 */
package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Card;

public class DeviceRotatedEvent {
    Card currentCard;
    boolean isLandscape;

    public DeviceRotatedEvent (Card currentCard, boolean isLandscape) {
        this.currentCard = currentCard;
        this.isLandscape = isLandscape;
    }

    public Card getCard () {
        return currentCard;
    }

    public boolean isLandscape() {
        return isLandscape;
    }
}
