/*
 * Maps FacebookPhoto objects to and from the FACEBOOK_PHOTO table for greenDAO, in the column
 * order id, height, width shared by createTable, the Properties ordinals, the bind indexes and the
 * cursor offsets. Unlike ARTICLE and CARD, this table gets no index beyond its primary key. Sizes
 * are stored as INTEGER and a null size stays NULL. The key is the photo's own string id.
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
 * DAO for table "FACEBOOK_PHOTO".
*/
public class FacebookPhotoDao extends AbstractDao<FacebookPhoto, String> {

    public static final String TABLENAME = "FACEBOOK_PHOTO";

    /**
     * Properties of entity FacebookPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks id as the primary key; each ordinal matches the column's position in
         * createTable and the offset readEntity reads.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Height = new Property(1, Integer.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(2, Integer.class, "width", false, "WIDTH");
    }


    public FacebookPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public FacebookPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FACEBOOK_PHOTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"HEIGHT\" INTEGER," + // 1: height
                "\"WIDTH\" INTEGER );"); // 2: width
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACEBOOK_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FacebookPhoto entity) {
        // Clearing first makes a null size end up NULL instead of keeping a value bound for an
        // earlier photo on the same statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            // The Integer is unboxed and widened to long for binding; e.g. a height of 720 binds
            // as 720L at index 2 and is read back with getInt.
            stmt.bindLong(2, height);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(3, width);
        }
    }

    /**
     * Same binding as the overload above, for Android's SQLiteStatement; the two must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FacebookPhoto entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(2, height);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(3, width);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * isNull is checked before getInt because getInt on NULL would give 0, turning an unknown size
     * into a zero size.
     */
    @Override
    public FacebookPhoto readEntity(Cursor cursor, int offset) {
        FacebookPhoto entity = new FacebookPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // height
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // width
        );
        return entity;
    }
     
    /**
     * Refills an existing FacebookPhoto in place, with the same offsets and null handling as the
     * constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, FacebookPhoto entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHeight(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setWidth(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /**
     * rowId is ignored; the string id set before the insert is already the key.
     */
    @Override
    protected final String updateKeyAfterInsert(FacebookPhoto entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(FacebookPhoto entity) {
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
    public boolean hasKey(FacebookPhoto entity) {
        return entity.getId() != null;
    }

    /**
     * True lets greenDAO update and refresh existing FACEBOOK_PHOTO rows by key.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
