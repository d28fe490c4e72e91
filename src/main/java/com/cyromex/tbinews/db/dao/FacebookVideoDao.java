/*
 * Maps FacebookVideo objects to rows of the FACEBOOK_VIDEO SQLite table through greenDAO's
 * AbstractDao, keyed by the entity's string id. createTable and dropTable manage the schema. The
 * bindValues pair copies the getters into bind slots 1 to 8 for writes, and readEntity copies
 * cursor columns offset+0 to offset+7 back into a new or existing entity. All of these share one
 * column order, the ordinals in Properties, so a column change has to be made in every one of
 * them.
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
 * DAO for table "FACEBOOK_VIDEO".
*/
public class FacebookVideoDao extends AbstractDao<FacebookVideo, String> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of using this
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "FACEBOOK_VIDEO";

    /**
     * Properties of entity FacebookVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which is also its cursor offset and one less
         * than its bind slot; only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VideoID = new Property(1, String.class, "videoID", false, "VIDEO_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property ShortURL = new Property(5, String.class, "shortURL", false, "SHORT_URL");
        public final static Property Height = new Property(6, Integer.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(7, Integer.class, "width", false, "WIDTH");
    }


    public FacebookVideoDao(DaoConfig config) {
        super(config);
    }
    
    public FacebookVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a row whose id was left unbound is rejected; HEIGHT
        // and WIDTH are INTEGER, and every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"FACEBOOK_VIDEO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"VIDEO_ID\" TEXT," + // 1: videoID
                "\"TITLE\" TEXT," + // 2: title
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"URL\" TEXT," + // 4: url
                "\"SHORT_URL\" TEXT," + // 5: shortURL
                "\"HEIGHT\" INTEGER," + // 6: height
                "\"WIDTH\" INTEGER );"); // 7: width
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACEBOOK_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FacebookVideo entity) {
        // A null field skips its bind, so without clearing, a reused statement would keep the
        // previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, so ordinal 0 (id) goes to slot 1 and ordinal 7 (width) to
            // slot 8.
            stmt.bindString(1, id);
        }
 
        String videoID = entity.getVideoID();
        if (videoID != null) {
            stmt.bindString(2, videoID);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String shortURL = entity.getShortURL();
        if (shortURL != null) {
            stmt.bindString(6, shortURL);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            // The Integer is unboxed and widened to long, the only integer type the statement
            // binds.
            stmt.bindLong(7, height);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(8, width);
        }
    }

    /**
     * Same slots and null handling as the DatabaseStatement variant, but for Android's own
     * SQLiteStatement; the two bodies must stay alike.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FacebookVideo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String videoID = entity.getVideoID();
        if (videoID != null) {
            stmt.bindString(2, videoID);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String shortURL = entity.getShortURL();
        if (shortURL != null) {
            stmt.bindString(6, shortURL);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(7, height);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(8, width);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is read from
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FacebookVideo readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so a NULL becomes null rather than a default
        // value; for example, a row with HEIGHT NULL gives height null, not 0.
        FacebookVideo entity = new FacebookVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shortURL
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // height
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // width
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FacebookVideo entity, int offset) {
        // Overwrites every field of an existing entity, nulls included, so the object ends up
        // matching the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVideoID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShortURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeight(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWidth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FacebookVideo entity, long rowId) {
        // The key is the caller-supplied id, so the SQLite rowId is ignored and the entity is left
        // unchanged after insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(FacebookVideo entity) {
        // Accepts a null entity and returns null, whereas hasKey below dereferences its argument
        // and throws on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FacebookVideo entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
