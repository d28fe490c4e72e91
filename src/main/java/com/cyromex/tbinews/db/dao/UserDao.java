/*
 * Maps User objects to rows of the USER SQLite table through greenDAO's AbstractDao, keyed by the
 * string id. The bindValues pair writes the six getters into bind slots 1 to 6. readEntity reads
 * cursor columns offset+0 to offset+5 back into a User. createTable declares the columns in that
 * same order, the ordinals in Properties, so a column change must touch all of them.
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
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property FirebaseToken = new Property(1, String.class, "firebaseToken", false, "FIREBASE_TOKEN");
        public final static Property OldFirebaseToken = new Property(2, String.class, "oldFirebaseToken", false, "OLD_FIREBASE_TOKEN");
        /**
         * Declared Boolean but stored in an INTEGER column: the flag round-trips as 1 or 0 through
         * bindValues and readEntity.
         */
        public final static Property IsDebug = new Property(3, Boolean.class, "isDebug", false, "IS_DEBUG");
        public final static Property VersionCode = new Property(4, Integer.class, "versionCode", false, "VERSION_CODE");
        public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of the call failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_DEBUG is INTEGER because SQLite has no boolean type; ID is TEXT PRIMARY KEY NOT NULL,
        // so an unbound id makes the insert fail.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"FIREBASE_TOKEN\" TEXT," + // 1: firebaseToken
                "\"OLD_FIREBASE_TOKEN\" TEXT," + // 2: oldFirebaseToken
                "\"IS_DEBUG\" INTEGER," + // 3: isDebug
                "\"VERSION_CODE\" INTEGER," + // 4: versionCode
                "\"VERSION\" TEXT );"); // 5: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Unset fields skip their bind, so without clearing, a reused statement would carry the
        // last entity's value into that slot rather than NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String firebaseToken = entity.getFirebaseToken();
        if (firebaseToken != null) {
            stmt.bindString(2, firebaseToken);
        }
 
        String oldFirebaseToken = entity.getOldFirebaseToken();
        if (oldFirebaseToken != null) {
            stmt.bindString(3, oldFirebaseToken);
        }
 
        Boolean isDebug = entity.getIsDebug();
        if (isDebug != null) {
            // true is bound as 1 and false as 0; a null flag leaves the slot NULL.
            stmt.bindLong(4, isDebug ? 1L: 0L);
        }
 
        Integer versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindLong(5, versionCode);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same slots and rules as the DatabaseStatement variant, for Android's SQLiteStatement;
        // keep both bodies alike.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String firebaseToken = entity.getFirebaseToken();
        if (firebaseToken != null) {
            stmt.bindString(2, firebaseToken);
        }
 
        String oldFirebaseToken = entity.getOldFirebaseToken();
        if (oldFirebaseToken != null) {
            stmt.bindString(3, oldFirebaseToken);
        }
 
        Boolean isDebug = entity.getIsDebug();
        if (isDebug != null) {
            stmt.bindLong(4, isDebug ? 1L: 0L);
        }
 
        Integer versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindLong(5, versionCode);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The id is the first of this entity's columns, which start at offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments follow the User constructor's parameter order. isDebug is rebuilt with
        // getShort != 0, so any nonzero stored value reads as true: 1 gives true, 0 gives false,
        // and NULL gives null.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseToken
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // oldFirebaseToken
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isDebug
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // versionCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirebaseToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOldFirebaseToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Same decoding as the constructor-based read, applied to an existing object; every field
        // is replaced, nulls included.
        entity.setIsDebug(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setVersionCode(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // The stored key is the id already on the entity, so rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(User entity) {
        // Returns null for a null entity, unlike hasKey, which throws on one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
