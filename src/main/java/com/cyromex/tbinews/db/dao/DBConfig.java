package com.cyromex.tbinews.db.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's SQLite database file, creating its tables the first time.
 */
public class DBConfig {

    public static final String DB_NAME = "tbinews-db";

    /**
     * Each call opens a new helper, so callers should keep the result (DAOAdmin does).
     */
    public static Database getDB(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        return helper.getWritableDb();
    }
}
