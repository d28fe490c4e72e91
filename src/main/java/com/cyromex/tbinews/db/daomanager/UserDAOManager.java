/*
 * Keeps a single user row under id "1". insertOrReplace makes each save overwrite that row. The
 * row records the Firebase token and the version fields.
 */
package com.cyromex.tbinews.db.daomanager;

import android.content.Context;

import com.cyromex.tbinews.db.dao.DaoSession;
import com.cyromex.tbinews.db.dao.User;
import com.cyromex.tbinews.db.dao.UserDao;

public class UserDAOManager {
    private UserDao userDao;

    public UserDAOManager(DaoSession daoSession) {
        userDao = daoSession.getUserDao();
    }

    public long getCount() {
        return userDao.count();
    }

    public void deleteAll() {
        userDao.deleteAll();
    }

    public User getUser(){
        // With a single row expected, limit(1).unique() returns it, or null when the table is
        // empty.
        return userDao.queryBuilder().limit(1).unique();
    }

    public long save(User user){
        return userDao.insertOrReplace(user);
    }

    public void updateVersion(Context context){
        UserDAOManager uManager = DAOAdmin.getUserManager();
        User user = uManager.getUser();

        if (user != null) {

            // Rewrites the version fields only when the stored code differs from this constant;
            // the row is saved again either way.
            if(!user.getVersionCode().equals(42000005)){
                // Save Version Code
                user.setVersionCode(42000005);
                user.setVersion("4.1.1");
            }
            uManager.save(user);
        }
    }

    public User updateUser(Context context,String firebaseToken){
        // Builds a fresh row instead of editing the stored one. From the old row, only its
        // Firebase token is carried over, into the old-token field.
        User user = new User();
        user.setId("1"); // Since we have only one user, it will be 1
        user.setFirebaseToken(firebaseToken);
        user.setIsDebug(false);
        user.setVersionCode(42000005);
        user.setVersion("4.1.1");
        UserDAOManager uManager = DAOAdmin.getUserManager();
        User oldUser = uManager.getUser();
        if(oldUser != null){
            user.setOldFirebaseToken(oldUser.getFirebaseToken());
        }
        uManager.save(user);
        return user;
    }
}
