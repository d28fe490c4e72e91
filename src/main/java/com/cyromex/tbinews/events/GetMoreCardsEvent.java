package com.cyromex.tbinews.events;

import java.util.Date;

/**
 * Payload carrying a single Date, set at construction and returned by getDate.
 */
public class GetMoreCardsEvent {
    Date date;

    public GetMoreCardsEvent (Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
