/*
 * Stores, looks up, counts and clears YouTube video rows through a greenDAO DAO, matching rows by
 * their ID property. The DAO is taken from the session once in the constructor, and every method
 * uses it. insertVideosIfNotPresent runs a single IN query for all incoming IDs and keeps only the
 * videos whose IDs were not found. It inserts those in one insertInTx call and returns them, or
 * returns an empty list if the insert raises a constraint error.
 */
package com.cyromex.tbinews.db.daomanager;

import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.db.dao.DaoSession;
import com.cyromex.tbinews.db.dao.YouTube;
import com.cyromex.tbinews.db.dao.YouTubeDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class YTDAOManager {
    private YouTubeDao ytDao;

    public YTDAOManager (DaoSession daoSession) {
        this.ytDao = daoSession.getYouTubeDao();
    }

    /**
     * Gets the video for this ID.  If the ID was not found, NULL will be returned.
     */
    public YouTube getVideo (String videoId) {
        // unique() gives null when no row has this ID, which is the NULL case the Javadoc
        // describes.
        return ytDao.queryBuilder().where(YouTubeDao.Properties.Id.eq(videoId)).unique();
    }

    public void deleteAll () {
        ytDao.deleteAll();
    }

    public long insert (YouTube video) {
        return ytDao.insert(video);
    }

    public boolean hasVideo (YouTube ytVideo) {
        // Only a count of exactly one is a match, so zero rows give false.
        long count = ytDao.queryBuilder().where(YouTubeDao.Properties.Id.eq(ytVideo.getId())).count();
        return count == 1;
    }

    /**
     * Inserts each of the youtube videos in the list if they don't already exist
     * @return the list of youtube videos that were actually inserted into the database.
     */
    public List<YouTube> insertVideosIfNotPresent (List<YouTube> youTubeVideos) {
        // Gathering every ID first lets one IN query fetch all rows that are already stored,
        // instead of running one query per video.
        List<String> videoIds = new ArrayList<>();
        for (YouTube video : youTubeVideos) {
            videoIds.add(video.getId());
        }
        QueryBuilder<YouTube> qb = ytDao.queryBuilder();
        List<YouTube> existing = qb.where(YouTubeDao.Properties.Id.in(videoIds)).list();
        List<YouTube> toInsert = new ArrayList<>();
        // Each incoming video is compared with each stored row. For example, with A, B and C
        // incoming and only A stored, toInsert ends up as B and C. Duplicates inside the incoming
        // list are not checked against each other, so both copies reach toInsert.
        for (YouTube fetchedYouTube : youTubeVideos) {
            boolean hasVideo = false;
            for (YouTube dbYTVideo : existing) {
                if (fetchedYouTube.getId().equals(dbYTVideo.getId())) {
                    hasVideo = true;
                }
            }
            if (!hasVideo) {
                toInsert.add(fetchedYouTube);
            }
        }

        boolean insertSuccessful = true;
        try {
            // An empty batch skips the insert call entirely, and the method then returns the empty
            // toInsert list.
            if (toInsert.size() > 0) {
                ytDao.insertInTx(toInsert);
            }
        } catch (SQLiteConstraintException sqlEx) {
            FirebaseCrash.report(sqlEx);
            String ytvideos = "";
            for (YouTube y : toInsert) {
                ytvideos += " id:" + y.getId();
            }
            Log.e("TBINews", ytvideos, sqlEx);
            insertSuccessful = false;
        }

        if (insertSuccessful) {
            return toInsert;
        } else {
            return new ArrayList<YouTube>();
        }
    }
}
