package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.utils.TBIUtils;

/**
 * Bundles a Card with a SHARE_VIA target and a SHARE_TYPE, all three set in the constructor. It
 * also has a sharePending flag that starts false and is the only value that can change afterwards.
 */
public class Share2SelectedEvent {
    private Card card;
    private TBIUtils.SHARE_VIA target;
    private TBIUtils.SHARE_TYPE type;
    /**
     * This starts false and changes only through setSharePending.
     */
    private boolean sharePending = false;

    public Share2SelectedEvent(Card card, TBIUtils.SHARE_VIA target, TBIUtils.SHARE_TYPE type) {
        this.card = card;
        this.type = type;
        this.target = target;
    }

    public TBIUtils.SHARE_TYPE getType() {
        return type;
    }

    public Card getCard() {
        return card;
    }

    public TBIUtils.SHARE_VIA getTarget() {
        return target;
    }

    public boolean isSharePending() {
        return sharePending;
    }

    public void setSharePending(boolean sharePending) {
        this.sharePending = sharePending;
    }
}
