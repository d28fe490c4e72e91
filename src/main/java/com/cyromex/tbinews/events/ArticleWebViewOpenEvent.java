/*
 * Payload holding one Article, set in the constructor and returned by getArticle.
 */
package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Article;

public class ArticleWebViewOpenEvent {
    Article article;

    public ArticleWebViewOpenEvent (Article article) {
        this.article = article;
    }

    public Article getArticle () {
        return article;
    }
}
