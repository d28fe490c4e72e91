/*
 * Wraps the session's Facebook photo and video DAOs. It offers lookups and existence checks by id,
 * single inserts, clearing of both tables, and batch inserts that store only items whose ids are
 * not yet present and return the ones stored. CardDAOManager.insertIfNotPresent calls
 * hasVideo(String) to decide whether an "fb-video" card's video is stored.
 */
package com.cyromex.tbinews.db.daomanager;

import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.db.dao.DaoSession;
import com.cyromex.tbinews.db.dao.FacebookPhoto;
import com.cyromex.tbinews.db.dao.FacebookPhotoDao;
import com.cyromex.tbinews.db.dao.FacebookVideo;
import com.cyromex.tbinews.db.dao.FacebookVideoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FBDAOManager {

	private FacebookPhotoDao fbPhotoDao;
	private FacebookVideoDao fbVideoDao;

	public FBDAOManager(DaoSession daoSession) {
		fbPhotoDao = daoSession.getFacebookPhotoDao();
		fbVideoDao = daoSession.getFacebookVideoDao();
	}

	public FacebookPhoto getPhoto(String id) {
		// unique returns null when no photo has this id.
		return fbPhotoDao.queryBuilder().where(FacebookPhotoDao.Properties.Id.eq(id)).unique();
	}

	public FacebookVideo getVideo(String id) {
		return fbVideoDao.queryBuilder().where(FacebookVideoDao.Properties.Id.eq(id)).unique();
	}

	public void deleteAll() {
		fbPhotoDao.deleteAll();
		fbVideoDao.deleteAll();
	}

	public boolean hasVideo(String id) {
		long count = fbVideoDao.queryBuilder().where(FacebookVideoDao.Properties.Id.eq(id)).count();
		// Exactly one matching row counts as present, and zero as absent.
		return count == 1;
	}

	public long insert(FacebookVideo video) {
		// Returns the SQLite row id of the new row, not the video's string id.
		return fbVideoDao.insert(video);
	}

	public long insert(FacebookPhoto photo) {
		return fbPhotoDao.insert(photo);
	}

	public boolean hasPhoto(FacebookPhoto photo) {
		long count = fbPhotoDao.queryBuilder().where(FacebookPhotoDao.Properties.Id.eq(photo.getId())).count();
		return count == 1;
	}

	/**
	 * Same check as hasVideo(String), but takes the id from the entity.
	 */
	public boolean hasVideo(FacebookVideo video) {
		long count = fbVideoDao.queryBuilder().where(FacebookVideoDao.Properties.Id.eq(video.getId())).count();
		return count == 1;
	}

	public List<FacebookPhoto> insertPhotosIfNotPresent(List<FacebookPhoto> photos) {

		List<String> idsToLookup = new ArrayList<String>();
		for (FacebookPhoto fbPhoto : photos) {
			idsToLookup.add(fbPhoto.getId());
		}

		QueryBuilder<FacebookPhoto> photosQB = fbPhotoDao.queryBuilder();
		// One IN query finds which incoming photo ids are already stored.
		List<FacebookPhoto> dbFbPhotos = photosQB.where(FacebookPhotoDao.Properties.Id.in(idsToLookup)).list();

		// What's the diff
		List<FacebookPhoto> newPhotosList = new ArrayList<>();
		// Keeps photos whose id matched no stored row. For example, incoming ids a and b with b
		// stored gives [a]. Repeats within photos are not compared with each other.
		for (FacebookPhoto fbPhoto : photos) {
			boolean add = true;
			for (FacebookPhoto al : dbFbPhotos) {
				if (fbPhoto.getId().equals(al.getId())) {
					add = false;
					break;
				}
			}
			if (add) {
				newPhotosList.add(fbPhoto);
			}
		}

		boolean insertSuccess = true;
		try {
			// Nothing is written when every incoming photo was already stored; otherwise all new
			// photos go in one insertInTx call.
			if (newPhotosList.size() > 0) fbPhotoDao.insertInTx(newPhotosList);
		} catch (SQLiteConstraintException ex) {
			insertSuccess = false;
			String info = "";
			for (FacebookPhoto fbPhoto : newPhotosList) {
				info += " id:" + fbPhoto.getId();
			}
			Log.e("TBINews", info, ex);
			FirebaseCrash.report(ex);
		}

		// After a constraint failure the caller gets an empty list, as if no photo had been
		// stored.
		if (insertSuccess) {
			return newPhotosList;
		} else {
			return new ArrayList<>();
		}
	}

	public List<FacebookVideo> insertVideosIfNotPresent(List<FacebookVideo> videos) {

		List<String> idsToLookup = new ArrayList<String>();
		for (FacebookVideo vid : videos) {
			idsToLookup.add(vid.getId());
		}

		QueryBuilder<FacebookVideo> vidsInSyncQB = fbVideoDao.queryBuilder();
		// Same diff as for photos: first the stored ids among the incoming ones, then the incoming
		// videos whose id is not among them.
		List<FacebookVideo> alreadyPresentVideos = vidsInSyncQB.where(FacebookVideoDao.Properties.Id.in(idsToLookup)).list();

		// What's the diff
		List<FacebookVideo> newVideosList = new ArrayList<>();
		for (FacebookVideo vid : videos) {
			boolean add = true;
			for (FacebookVideo al : alreadyPresentVideos) {
				if (vid.getId().equals(al.getId())) {
					add = false;
					break;
				}
			}
			if (add) {
				newVideosList.add(vid);
			}
		}

		boolean insertSuccess = true;
		try {
			if (newVideosList.size() > 0) fbVideoDao.insertInTx(newVideosList);
		} catch (SQLiteConstraintException ex) {
			insertSuccess = false;
			FirebaseCrash.report(ex);
			String info = "";
			for (FacebookVideo vid : newVideosList) {
				info += " id:" + vid.getId();
			}
			Log.e("TBINews", info, ex);
		}

		// On success this is exactly the set of videos inserted, which may be empty; after a
		// failure it is always empty.
		if (insertSuccess) {
			return newVideosList;
		} else {
			return new ArrayList<>();
		}
	}


}
