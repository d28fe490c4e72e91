package com.cyromex.tbinews.events;

/**
 * Payload holding one link string in a public mutable field.
 */
public class OpenLinkEvent {
    public String link;

    public OpenLinkEvent(String link) {
        this.link = link;
    }
}
