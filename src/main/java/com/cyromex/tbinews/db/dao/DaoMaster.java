/*
 * Ties the six entity DAOs to one database. The constructor registers each DAO class so the
 * library builds a configuration for it, newSession hands those configurations to a DaoSession,
 * and the static helpers create or drop all six tables. DevOpenHelper, which DBConfig uses to open
 * the file, runs these helpers when the database is new or its version changes.
 */
package com.cyromex.tbinews.db.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper keeps this number in the database file; raising it makes
     * DevOpenHelper.onUpgrade drop every table, so all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ArticleDao.createTable(db, ifNotExists);
        CardDao.createTable(db, ifNotExists);
        FacebookPhotoDao.createTable(db, ifNotExists);
        FacebookVideoDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        YouTubeDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ArticleDao.dropTable(db, ifExists);
        CardDao.dropTable(db, ifExists);
        FacebookPhotoDao.dropTable(db, ifExists);
        FacebookVideoDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        YouTubeDao.dropTable(db, ifExists);
    }

    /**
     * An entity DAO must be registered here and also listed in createAllTables and dropAllTables,
     * or sessions get no configuration for it and its table is never created.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ArticleDao.class);
        registerDaoClass(CardDao.class);
        registerDaoClass(FacebookPhotoDao.class);
        registerDaoClass(FacebookVideoDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(YouTubeDao.class);
    }

    /**
     * Session scope: within one session, loading the same key again returns the same cached object
     * rather than a new one.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is new. On a schema version change it drops
     * every table and creates them again, so all stored rows are lost.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
