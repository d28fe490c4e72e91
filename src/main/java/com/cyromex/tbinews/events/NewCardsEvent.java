package com.cyromex.tbinews.events;

/**
 * Carries a card count and an int error status, both fixed in the constructor. It also has a
 * showToast flag that defaults to false and can be changed after construction with setShowToast.
 */
public class NewCardsEvent {
    private long count;
    private int errStatus;
    private boolean showToast;

    public NewCardsEvent (long count, int errStatus) {
        this.count = count;
        this.errStatus = errStatus;
    }

    public long getCount () {
        return count;
    }

    public int getErrStatus () {
        return errStatus;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean getShowToast() {
        return showToast;
    }
}
