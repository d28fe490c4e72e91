/*
 * Holds the one DaoMaster and DaoSession for the app, opened lazily from the context first passed
 * to init. Every getter call hands out a new manager bound to that shared session. init must run
 * before the first getter, because the session is built from the stored context.
 */
package com.cyromex.tbinews.db.daomanager;

import android.content.Context;

import com.cyromex.tbinews.db.dao.DBConfig;
import com.cyromex.tbinews.db.dao.DaoMaster;
import com.cyromex.tbinews.db.dao.DaoSession;

public class DAOAdmin {
	private static Context context;

	private static DaoMaster daoMaster;
	private static DaoSession daoSession;

	public static void init(Context cntx) {
		// Later calls keep the first context and ignore their argument.
		if (context == null) {
			context = cntx;
		}
	}

	private static DaoSession getDaoSession() {
		if (daoMaster == null) {
			daoMaster = new DaoMaster(DBConfig.getDB(context));
			daoSession = daoMaster.newSession();
		}
		return daoSession;
	}

	public static FBDAOManager getFBManager() {
		return new FBDAOManager(getDaoSession());
	}

	public static UserDAOManager getUserManager() {
		return new UserDAOManager(getDaoSession());
	}

	public static ArticleDAOManager getArticleManager() {
		return new ArticleDAOManager(getDaoSession());
	}

	public static YTDAOManager getYTManager() {
		return new YTDAOManager(getDaoSession());
	}

	public static CardDAOManager getCardManager() {
		return new CardDAOManager(getDaoSession());
	}



}
