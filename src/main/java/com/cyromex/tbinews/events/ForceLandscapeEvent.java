package com.cyromex.tbinews.events;

/**
 * Passes false as isPortrait to the base class, which marks this as the landscape request.
 */
public class ForceLandscapeEvent extends ForceRotateEvent {
    public ForceLandscapeEvent() {
        super(false);
    }
}
