package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.utils.TBIUtils;

/**
 * Pairs a Card with the SharedFrom source it came from, which is WebView, CardView or VideoCard.
 * The share type is not part of the constructor and is set later through setType.
 */
public class ShareCardEvent {
    public enum SharedFrom {
        WebView, CardView, VideoCard
    }
    Card card;
    SharedFrom from;
    /**
     * Stays null until setType is called, so getType can return null.
     */
    private TBIUtils.SHARE_TYPE type;

    public ShareCardEvent(Card card, SharedFrom from) {
        this.card = card;
        this.from = from;
    }

    public Card getCard() {
        return card;
    }

    public SharedFrom getFrom() {
        return from;
    }

    public TBIUtils.SHARE_TYPE getType() {
        return type;
    }

    public void setType(TBIUtils.SHARE_TYPE type) {
        this.type = type;
    }
}
