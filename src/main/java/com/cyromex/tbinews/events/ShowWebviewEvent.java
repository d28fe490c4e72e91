/*
 * Payload holding one Article, set at construction and returned by getArticle.
 */
package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Article;

public class ShowWebviewEvent {
    Article article;

    public ShowWebviewEvent (Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
