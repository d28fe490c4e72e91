/*
 * Result of one feed-processing run. As processCards fills it, updates is non-null only when
 * hasUpdates is true, and notifyCards only when notify is set.
 */
package com.cyromex.tbinews.network;

import com.cyromex.tbinews.db.dao.Card;

import java.util.List;

public class FetchStatus {

    public boolean hasUpdates;

    public boolean notify;

    public List<Card> notifyCards;

    public List<Card> updates;

    public FetchStatus(boolean hasUpdates, List<Card> updates){
        this.hasUpdates = hasUpdates;
        this.updates = updates;

    }

}
