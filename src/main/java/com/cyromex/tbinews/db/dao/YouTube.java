/*
 * Plain holder for a YouTube item: a string id, title, description, a java.util.Date and a
 * thumbnail string. It is filled through the all-fields constructor or the setters and read
 * through the getters, with no checks of its own.
 */
package com.cyromex.tbinews.db.dao;

/**
 * Entity mapped to table "YOU_TUBE".
 * YouTubeDao declares every column but ID NOT NULL, so all fields must be set before insert.
 */
public class YouTube {

    private String id;
    private String title;
    private String description;
    /**
     * Held as a mutable Date reference; the getter and setter pass the same object, so changing
     * that Date after setting it also changes the entity.
     */
    private java.util.Date date;
    private String thumbnail;

    public YouTube() {
    }

    public YouTube(String id, String title, String description, java.util.Date date, String thumbnail) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
