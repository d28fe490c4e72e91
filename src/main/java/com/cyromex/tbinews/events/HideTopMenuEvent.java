package com.cyromex.tbinews.events;

/**
 * Payload carrying a SHOW or HIDE status chosen at construction.
 */
public class HideTopMenuEvent {
    public enum STATUS { SHOW, HIDE };
    private STATUS status;

    public HideTopMenuEvent(STATUS status) {
        this.status = status;
    }
}
