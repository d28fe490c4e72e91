/*
 * Maps Article objects to and from the ARTICLE table for greenDAO. The column order id, title,
 * description, author, link, shortURL, date is shared by createTable, the Properties ordinals, the
 * 1-based bind indexes in bindValues and the 0-based cursor offsets in readEntity, so a column
 * change has to be made in all of them. AbstractDao calls bindValues to fill insert and update
 * statements and readKey and readEntity to turn query rows back into objects. The key is the
 * article's own string id rather than the SQLite row id.
 */
package com.cyromex.tbinews.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ARTICLE".
 * DATE holds epoch milliseconds.
*/
public class ArticleDao extends AbstractDao<Article, String> {

    public static final String TABLENAME = "ARTICLE";

    /**
     * Properties of entity Article.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks id as the primary key; each ordinal matches the column's position in
         * createTable, which readEntity also assumes when it reads offset plus that position.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Link = new Property(4, String.class, "link", false, "LINK");
        public final static Property ShortURL = new Property(5, String.class, "shortURL", false, "SHORT_URL");
        /**
         * Typed as Date, but the column is INTEGER; bindValues and readEntity convert between the
         * two.
         */
        public final static Property Date = new Property(6, java.util.Date.class, "date", false, "DATE");
    }


    public ArticleDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true both the table and its index get IF NOT EXISTS, e.g. CREATE TABLE
        // IF NOT EXISTS "ARTICLE" (...); with false, running this on a database that already has
        // the table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index on DATE lets queries that sort or filter by date avoid scanning the whole
        // table.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"AUTHOR\" TEXT," + // 3: author
                "\"LINK\" TEXT," + // 4: link
                "\"SHORT_URL\" TEXT," + // 5: shortURL
                "\"DATE\" INTEGER );"); // 6: date
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "idx_article_date ON \"ARTICLE\"" +
                " (\"DATE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        // A null field skips its bind below, so clearing first is what makes it NULL; without
        // this, a statement used for an earlier entity would keep that entity's value in the
        // column.
        stmt.clearBindings();
 
        // Bind indexes are 1-based: the column at position i in createTable binds at i + 1, so id
        // binds at 1 and date at 7.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(5, link);
        }
 
        String shortURL = entity.getShortURL();
        if (shortURL != null) {
            stmt.bindString(6, shortURL);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as epoch milliseconds; e.g. a Date 1.5 seconds after the epoch binds as 1500.
            stmt.bindLong(7, date.getTime());
        }
    }

    /**
     * Same binding as the overload above, for the path that hands over Android's SQLiteStatement
     * directly; the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Article entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(5, link);
        }
 
        String shortURL = entity.getShortURL();
        if (shortURL != null) {
            stmt.bindString(6, shortURL);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(7, date.getTime());
        }
    }

    /**
     * offset is where this entity's columns start in the cursor row; the key is the first of them.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new Article through the all-fields constructor. Each column is checked with isNull
     * first so NULL stays null; getLong on a NULL DATE would give 0 and turn a missing date into
     * the epoch.
     */
    @Override
    public Article readEntity(Cursor cursor, int offset) {
        Article entity = new Article( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // link
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shortURL
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // date
        );
        return entity;
    }
     
    /**
     * Refills an existing Article in place, with the same offsets and null handling as the
     * constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShortURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /**
     * rowId is ignored: the key is the string id already set on the entity, so nothing has to be
     * written back after an insert.
     */
    @Override
    protected final String updateKeyAfterInsert(Article entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Tolerates a null entity and returns null for it.
     */
    @Override
    public String getKey(Article entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when id is set; the entity itself must not be null here.
     */
    @Override
    public boolean hasKey(Article entity) {
        return entity.getId() != null;
    }

    /**
     * True lets greenDAO update and refresh existing rows by key.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
