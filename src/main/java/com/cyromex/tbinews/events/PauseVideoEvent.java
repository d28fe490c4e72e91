package com.cyromex.tbinews.events;

/**
 * Marker type with no fields, so the type alone carries the meaning.
 */
public class PauseVideoEvent {
    public PauseVideoEvent () {}
}
