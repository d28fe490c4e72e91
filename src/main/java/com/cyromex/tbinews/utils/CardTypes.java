/*
 * Maps each card kind to the lowercase string a card's type holds, which toString returns.
 */
package com.cyromex.tbinews.utils;

public enum CardTypes {
    WP("wp"),FBVIDEO("fb-video"),FBPHOTO("fb-photo"),YTVIDEO("yt-video");

    private final String text;

    CardTypes(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }


}
