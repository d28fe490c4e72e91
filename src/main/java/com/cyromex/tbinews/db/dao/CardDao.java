/*
 * Maps Card objects to and from the CARD table for greenDAO, with the columns id, type, date,
 * isBookmarked and isViewed in one fixed order shared by createTable, the Properties ordinals, the
 * 1-based bind indexes and the 0-based cursor offsets. Dates travel as epoch milliseconds and the
 * two flags as integers. A null in any of them stays SQL NULL, so each flag has three states:
 * true, false and unset. The key is the card's own string id.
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
 * DAO for table "CARD".
 * IS_BOOKMARKED and IS_VIEWED hold 0 or 1, and DATE holds epoch milliseconds.
*/
public class CardDao extends AbstractDao<Card, String> {

    public static final String TABLENAME = "CARD";

    /**
     * Properties of entity Card.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        /**
         * Boolean wrapper types rather than boolean, so a NULL flag column can come back as null.
         */
        public final static Property IsBookmarked = new Property(3, Boolean.class, "isBookmarked", false, "IS_BOOKMARKED");
        public final static Property IsViewed = new Property(4, Boolean.class, "isViewed", false, "IS_VIEWED");
    }


    public CardDao(DaoConfig config) {
        super(config);
    }
    
    public CardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // As for ARTICLE, ifNotExists applies to both the table and its DATE index; with false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"DATE\" INTEGER," + // 2: date
                "\"IS_BOOKMARKED\" INTEGER," + // 3: isBookmarked
                "\"IS_VIEWED\" INTEGER );"); // 4: isViewed
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "idx_card_date ON \"CARD\"" +
                " (\"DATE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Card entity) {
        // Clearing first makes a null field end up NULL instead of keeping a value bound for an
        // earlier entity on the same statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        Boolean isBookmarked = entity.getIsBookmarked();
        if (isBookmarked != null) {
            // Flags are stored as 1 or 0; e.g. isBookmarked TRUE binds 1L at index 4, while a null
            // flag binds nothing and stays NULL.
            stmt.bindLong(4, isBookmarked ? 1L: 0L);
        }
 
        Boolean isViewed = entity.getIsViewed();
        if (isViewed != null) {
            stmt.bindLong(5, isViewed ? 1L: 0L);
        }
    }

    /**
     * Same binding as the overload above, for Android's SQLiteStatement; the two must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Card entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        Boolean isBookmarked = entity.getIsBookmarked();
        if (isBookmarked != null) {
            stmt.bindLong(4, isBookmarked ? 1L: 0L);
        }
 
        Boolean isViewed = entity.getIsViewed();
        if (isViewed != null) {
            stmt.bindLong(5, isViewed ? 1L: 0L);
        }
    }

    /**
     * The key is the first column of this entity, at offset.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Flags are read back with getShort != 0, so any nonzero integer means true: 1, and also 2,
     * give TRUE, 0 gives FALSE and NULL gives null.
     */
    @Override
    public Card readEntity(Cursor cursor, int offset) {
        Card entity = new Card( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isBookmarked
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isViewed
        );
        return entity;
    }
     
    /**
     * Refills an existing Card in place, with the same offsets and conversions as the
     * constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, Card entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setIsBookmarked(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsViewed(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /**
     * rowId is ignored; the string id set before the insert is already the key.
     */
    @Override
    protected final String updateKeyAfterInsert(Card entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(Card entity) {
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
    public boolean hasKey(Card entity) {
        return entity.getId() != null;
    }

    /**
     * True lets greenDAO update and refresh existing CARD rows by key.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
