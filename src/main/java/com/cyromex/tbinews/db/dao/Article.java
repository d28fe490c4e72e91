/*
 * Plain holder for one article, filled either by ArticleDao from the ARTICLE table or by Gson from
 * the feed; it has no logic beyond its getters and setters.
 */
package com.cyromex.tbinews.db.dao;

/**
 * Entity mapped to table "ARTICLE".
 * Also the element type of {@link ArticleList#wp}, so the field names are the feed's JSON keys.
 */
public class Article {

    /**
     * Primary key of ARTICLE. ArticleDao leaves the column unbound when this is null, so inserting
     * an article without an id fails the NOT NULL constraint on ID.
     */
    private String id;
    private String title;
    private String description;
    private String author;
    private String link;
    private String shortURL;
    /**
     * A null date stays SQL NULL; otherwise ArticleDao stores getTime(), epoch milliseconds, and
     * rebuilds the Date from that number on read.
     */
    private java.util.Date date;

    public Article() {
    }

    public Article(String id, String title, String description, String author, String link, String shortURL, java.util.Date date) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.author = author;
        this.link = link;
        this.shortURL = shortURL;
        this.date = date;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShortURL() {
        return shortURL;
    }

    public void setShortURL(String shortURL) {
        this.shortURL = shortURL;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

}
