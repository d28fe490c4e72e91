/*
 * Carries an array of AMPWrapper results. It also has an isResult flag that stays false unless
 * setIsResult is called.
 */
package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.models.AMPWrapper;

public class AMPFetchSuccessEvent {
    AMPWrapper[] ampWrapper;
    boolean isResult = false;

    public AMPFetchSuccessEvent (AMPWrapper[] ampWrapper) {
        this.ampWrapper = ampWrapper;
    }

    public AMPWrapper[] getAmpWrapper () {
        return ampWrapper;
    }

    public void setIsResult (boolean isResult) {
        this.isResult = isResult;
    }

    public boolean isResult () {
        return isResult;
    }
}
