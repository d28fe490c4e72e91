/*
 * Holds one user row: a string id, the current and previous Firebase tokens, a debug flag and two
 * version values, with no logic beyond get and set. UserDao builds it through the all-fields
 * constructor when reading and reads it through the getters when writing.
 */
package com.cyromex.tbinews.db.dao;

/**
 * Entity mapped to table "USER".
 * Serialized with Gson as the body of the token upload, so the field names are its JSON keys.
 */
public class User {

    /**
     * Primary key of the USER table, set by the caller rather than generated.
     */
    private String id;
    private String firebaseToken;
    private String oldFirebaseToken;
    /**
     * Boxed so it can be null; UserDao stores it as INTEGER 1 or 0 and leaves the column NULL when
     * unset.
     */
    private Boolean isDebug;
    private Integer versionCode;
    private String version;

    public User() {
    }

    public User(String id, String firebaseToken, String oldFirebaseToken, Boolean isDebug, Integer versionCode, String version) {
        this.id = id;
        this.firebaseToken = firebaseToken;
        this.oldFirebaseToken = oldFirebaseToken;
        this.isDebug = isDebug;
        this.versionCode = versionCode;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public String getOldFirebaseToken() {
        return oldFirebaseToken;
    }

    public void setOldFirebaseToken(String oldFirebaseToken) {
        this.oldFirebaseToken = oldFirebaseToken;
    }

    public Boolean getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(Boolean isDebug) {
        this.isDebug = isDebug;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
