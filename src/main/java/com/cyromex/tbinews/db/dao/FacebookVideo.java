/*
 * Holds one Facebook video row in plain fields, with no logic beyond get and set. FacebookVideoDao
 * builds instances through the all-fields constructor when reading a cursor, and fills existing
 * instances through the setters on refresh. When writing, it reads the values back through the
 * getters.
 */
package com.cyromex.tbinews.db.dao;

/**
 * Entity mapped to table "FACEBOOK_VIDEO".
 * Field names are the feed's JSON keys.
 */
public class FacebookVideo {

    /**
     * Primary key of the FACEBOOK_VIDEO table; it is a string set by the caller, not a generated
     * row id, so it must be set before the entity is stored.
     */
    private String id;
    private String videoID;
    private String title;
    private String description;
    private String url;
    private String shortURL;
    /**
     * Boxed so a missing dimension stays null: FacebookVideoDao leaves the column NULL and reads
     * it back as null rather than 0.
     */
    private Integer height;
    private Integer width;

    public FacebookVideo() {
    }

    /**
     * Parameter order matches the cursor columns offset+0 to offset+7 that
     * FacebookVideoDao.readEntity passes in, so reordering either side swaps values without any
     * error.
     */
    public FacebookVideo(String id, String videoID, String title, String description, String url, String shortURL, Integer height, Integer width) {
        this.id = id;
        this.videoID = videoID;
        this.title = title;
        this.description = description;
        this.url = url;
        this.shortURL = shortURL;
        this.height = height;
        this.width = width;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShortURL() {
        return shortURL;
    }

    public void setShortURL(String shortURL) {
        this.shortURL = shortURL;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

}
