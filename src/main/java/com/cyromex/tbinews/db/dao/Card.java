package com.cyromex.tbinews.db.dao;

/**
 * Entity mapped to table "CARD".
 * The id is the id of the item the card shows: the article id for a "wp" card, the
 * FacebookVideo id for a "fb-video" card. Field names are the feed's JSON keys.
 */
public class Card {

    private String id;
    private String type;
    private java.util.Date date;
    private Boolean isBookmarked;
    private Boolean isViewed;

    public Card() {
    }

    public Card(String id, String type, java.util.Date date, Boolean isBookmarked, Boolean isViewed) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.isBookmarked = isBookmarked;
        this.isViewed = isViewed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public Boolean getIsBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(Boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public Boolean getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(Boolean isViewed) {
        this.isViewed = isViewed;
    }

}
