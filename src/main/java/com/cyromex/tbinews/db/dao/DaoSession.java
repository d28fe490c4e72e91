/*
 * Builds one DAO per entity for a session. It copies each configuration from DaoMaster's map,
 * gives the copy an identity scope of the requested type, creates the DAO on that copy and
 * registers it under its entity class. Code then reaches the DAOs through the getters, or through
 * the inherited generic methods that find the DAO from an entity's class.
 */
package com.cyromex.tbinews.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, all on the same database and each with its own identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so clear() can reach each identity scope after construction.
     */
    private final DaoConfig articleDaoConfig;
    private final DaoConfig cardDaoConfig;
    private final DaoConfig facebookPhotoDaoConfig;
    private final DaoConfig facebookVideoDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig youTubeDaoConfig;

    /**
     * Created once in the constructor; each getter returns the same instance for the session's
     * whole lifetime.
     */
    private final ArticleDao articleDao;
    private final CardDao cardDao;
    private final FacebookPhotoDao facebookPhotoDao;
    private final FacebookVideoDao facebookVideoDao;
    private final UserDao userDao;
    private final YouTubeDao youTubeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope, apart from other sessions made from
        // the same master, which would otherwise share cached entities. If a DAO class was not
        // registered in DaoMaster's constructor, get returns null and the clone call throws
        // NullPointerException.
        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        cardDaoConfig = daoConfigMap.get(CardDao.class).clone();
        cardDaoConfig.initIdentityScope(type);

        facebookPhotoDaoConfig = daoConfigMap.get(FacebookPhotoDao.class).clone();
        facebookPhotoDaoConfig.initIdentityScope(type);

        facebookVideoDaoConfig = daoConfigMap.get(FacebookVideoDao.class).clone();
        facebookVideoDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        youTubeDaoConfig = daoConfigMap.get(YouTubeDao.class).clone();
        youTubeDaoConfig.initIdentityScope(type);

        articleDao = new ArticleDao(articleDaoConfig, this);
        cardDao = new CardDao(cardDaoConfig, this);
        facebookPhotoDao = new FacebookPhotoDao(facebookPhotoDaoConfig, this);
        facebookVideoDao = new FacebookVideoDao(facebookVideoDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        youTubeDao = new YouTubeDao(youTubeDaoConfig, this);

        // Registration lets inherited methods such as insert(Object) find the right DAO from the
        // entity's class.
        registerDao(Article.class, articleDao);
        registerDao(Card.class, cardDao);
        registerDao(FacebookPhoto.class, facebookPhotoDao);
        registerDao(FacebookVideo.class, facebookVideoDao);
        registerDao(User.class, userDao);
        registerDao(YouTube.class, youTubeDao);
    }
    
    /** Empties the identity scopes (the cached entities); the database is not touched. */
    public void clear() {
        // After this, loading a key reads the row from the database again and returns a new object
        // instead of a cached one.
        articleDaoConfig.clearIdentityScope();
        cardDaoConfig.clearIdentityScope();
        facebookPhotoDaoConfig.clearIdentityScope();
        facebookVideoDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        youTubeDaoConfig.clearIdentityScope();
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public FacebookPhotoDao getFacebookPhotoDao() {
        return facebookPhotoDao;
    }

    public FacebookVideoDao getFacebookVideoDao() {
        return facebookVideoDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public YouTubeDao getYouTubeDao() {
        return youTubeDao;
    }

}
