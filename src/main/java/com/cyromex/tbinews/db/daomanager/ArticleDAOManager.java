/*
 * Wraps the session's ArticleDao with counts, lookups by id, and a batch insert. The batch insert
 * stores only articles whose ids are not yet in the table and returns the ones it stored.
 */
package com.cyromex.tbinews.db.daomanager;

import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.db.dao.Article;
import com.cyromex.tbinews.db.dao.ArticleDao;
import com.cyromex.tbinews.db.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ArticleDAOManager {

	private ArticleDao articleDao;

	public ArticleDAOManager(DaoSession daoSession) {
		articleDao = daoSession.getArticleDao();
	}

	public long getCount() {
		return articleDao.count();
	}

	public void deleteAll() {
		articleDao.deleteAll();
	}

	public long insert(Article article) {
		return articleDao.insert(article);
	}

	public boolean hasArticle(int id) {
		long count = articleDao.queryBuilder().where(ArticleDao.Properties.Id.eq(id)).count();
		boolean had = count == 1;
		return had;
	}

	public List<Article> getArticles() {
		return articleDao.queryBuilder().list();
	}

	public Article getArticle(String value) {
		return articleDao.queryBuilder().where(ArticleDao.Properties.Id.eq(value)).unique();
	}

	public List<Article> insertIfNotPresent(List<Article> articles) {

		List<Object> idsToLookup = new ArrayList<Object>();
		for (Article article : articles) {
			idsToLookup.add(article.getId());
		}

		QueryBuilder<Article> articlesQB = articleDao.queryBuilder();
		// A single IN query fetches every stored article among the incoming ids, so the diff needs
		// one query instead of one per article.
		List<Article> alreadyExists = articlesQB.where(ArticleDao.Properties.Id.in(idsToLookup)).list();

		// Whats the diff in what we need to insert
		List<Article> newArticlesList = new ArrayList<>();
		// Keeps incoming articles whose id matched no stored row. For example, incoming ids 1, 2,
		// 3 with 2 already stored gives [1, 3]. Ids repeated within articles are not checked
		// against each other.
		for (Article article : articles) {
			boolean add = true;
			for (Article al : alreadyExists) {
				if (article.getId().equals(al.getId())) {
					add = false;
					break;
				}
			}
			if (add) {
				newArticlesList.add(article);
			}
		}

		boolean insertSuccess = true;
		try {
			if (newArticlesList.size() > 0) articleDao.insertInTx(newArticlesList);
		} catch (SQLiteConstraintException ex) {
			insertSuccess = false;
			String info = "";
			for (Article article : newArticlesList) {
				info += " id:" + article.getId();
			}
			FirebaseCrash.report(ex);
			Log.e("TBINews", info, ex);
		}

		// After a constraint failure the caller gets an empty list, as if nothing was stored. On
		// success it gets the articles just inserted, which may be none.
		if (insertSuccess) {
			return newArticlesList;
		} else {
			return new ArrayList<>();
		}
	}

}
