/*
 * Maps YouTube entities to the YOU_TUBE SQLite table for greenDAO. The static createTable and
 * dropTable manage the schema, and the overridden hooks convert between entity fields and
 * statement parameters or cursor columns. Column positions appear in four places: the Properties
 * ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor
 * offsets, so all four must change together. The key is the entity's own string id, not a SQLite
 * row id, and dates are stored as epoch milliseconds in an INTEGER column.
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
 * DAO for table "YOU_TUBE".
*/
public class YouTubeDao extends AbstractDao<YouTube, String> {

    public static final String TABLENAME = "YOU_TUBE";

    /**
     * Properties of entity YouTube.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is also the column's cursor offset from the entity's first column; ordinal
         * 0 is the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
    }


    public YouTubeDao(DaoConfig config) {
        super(config);
    }
    
    public YouTubeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same prefix guards both the table and the index, so
        // running this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"YOU_TUBE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT NOT NULL ," + // 1: title
                "\"DESCRIPTION\" TEXT NOT NULL ," + // 2: description
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"THUMBNAIL\" TEXT NOT NULL );"); // 4: thumbnail
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "idx_youtube_date ON \"YOU_TUBE\"" +
                " (\"DATE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YOU_TUBE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YouTube entity) {
        // Clearing first stops an id bound for an earlier entity from staying in parameter 1 when
        // this entity's id is null; an unbound parameter is SQL NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getDescription());
        // getTime gives milliseconds since the epoch, so a Date one second after the epoch binds
        // 1000; readEntity rebuilds it with new Date(long).
        stmt.bindLong(4, entity.getDate().getTime());
        stmt.bindString(5, entity.getThumbnail());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YouTube entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getDescription());
        stmt.bindLong(4, entity.getDate().getTime());
        stmt.bindString(5, entity.getThumbnail());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so offset + 0 is the ID
        // column; a NULL id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public YouTube readEntity(Cursor cursor, int offset) {
        // Only id is null-checked because the other four columns are NOT NULL in the schema; the
        // stored long is turned back into a Date.
        YouTube entity = new YouTube( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // description
            new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.getString(offset + 4) // thumbnail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YouTube entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setDescription(cursor.getString(offset + 2));
        entity.setDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setThumbnail(cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(YouTube entity, long rowId) {
        // rowId is ignored because the key is the caller-set string id, and inserting does not
        // change it.
        return entity.getId();
    }
    
    @Override
    public String getKey(YouTube entity) {
        // A null entity yields a null key here, while hasKey below dereferences its argument
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(YouTube entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
