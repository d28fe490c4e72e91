package com.cyromex.tbinews.db.dao;

import java.util.List;

/**
 * Body of the card feed, filled by Gson; the field names are the feed's JSON keys. A list absent
 * from the JSON stays null.
 */
public class ArticleList {

    public List<Article> wp;

    public List<FacebookPhoto> photo;

    public List<FacebookVideo> video;

    public List<Card> cards;

    /** True when the feed asks for notifications about its cards. */
    public boolean notify;
}
