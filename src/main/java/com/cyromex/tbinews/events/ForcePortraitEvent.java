package com.cyromex.tbinews.events;

/**
 * Passes true as isPortrait to the base class, which marks this as the portrait request.
 */
public class ForcePortraitEvent extends ForceRotateEvent {
    public ForcePortraitEvent () {
        super(true);
    }
}
