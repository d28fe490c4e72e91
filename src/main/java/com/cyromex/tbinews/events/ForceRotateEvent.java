package com.cyromex.tbinews.events;

/**
 * Abstract base for orientation requests, keeping the target orientation as a public isPortrait
 * flag.
 */
public abstract class ForceRotateEvent {
    public boolean isPortrait;

    public ForceRotateEvent (boolean isPortrait) {
        this.isPortrait = isPortrait;
    }
}
