/*
 * Carries no data, so the event's type alone is the signal.
 */
package com.cyromex.tbinews.events.analytics;

public class ToTopEvent {

    public ToTopEvent(){
    }
}
