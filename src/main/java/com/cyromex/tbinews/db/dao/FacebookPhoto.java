/*
 * Holds one Facebook photo's id and size, as read from the feed or from FACEBOOK_PHOTO through
 * FacebookPhotoDao.
 */
package com.cyromex.tbinews.db.dao;

/**
 * Entity mapped to table "FACEBOOK_PHOTO".
 * Field names are the feed's JSON keys.
 */
public class FacebookPhoto {

    private String id;
    /**
     * Integer rather than int, so a missing size stays null both from JSON and as a NULL column.
     */
    private Integer height;
    private Integer width;

    public FacebookPhoto() {
    }

    public FacebookPhoto(String id, Integer height, Integer width) {
        this.id = id;
        this.height = height;
        this.width = width;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
