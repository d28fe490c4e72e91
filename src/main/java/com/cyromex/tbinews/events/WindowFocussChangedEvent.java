/*
 * Marker type with no fields, so the type alone carries the meaning.
 */
package com.cyromex.tbinews.events;

public class WindowFocussChangedEvent {
    public WindowFocussChangedEvent() {}
}
