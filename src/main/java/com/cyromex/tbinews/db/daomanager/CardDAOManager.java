/*
 * Manages cards: date-ordered lookups by position for paging, type and bookmark filters, and
 * cached type counts. Four static counters hold those counts across short-lived instances, and
 * each insert or delete path here clears some of them so the next count query runs again. Batch
 * insertion drops cards that are already stored. It also drops any card whose article or Facebook
 * video is not yet stored, so those must be inserted before their cards.
 */
package com.cyromex.tbinews.db.daomanager;

import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.dao.CardDao;
import com.cyromex.tbinews.db.dao.DaoSession;
import com.cyromex.tbinews.ui.ViewPagerAdapter;
import com.cyromex.tbinews.utils.CardTypes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CardDAOManager {

	/**
	 * Static, so the cached counts survive the fresh manager DAOAdmin creates per call. Zero means
	 * "not yet counted", so a true count of 0 is queried again every time. Insert and delete paths
	 * reset them to 0.
	 */
	static long countWP = 0;
	static long countWPYT = 0;
	static long countWPFBVid = 0;
	static long countFBVid = 0;
	private CardDao cardDao;
	private static String TAG = "CardDAOManager";

	public CardDAOManager(DaoSession daoSession) {
		cardDao = daoSession.getCardDao();
	}

	public long getCount() {
		return cardDao.count();
	}

	public long getCountByTypeAndBookmarked(String type) {
		// Counts bookmarked cards of the given type; unlike the counts below, this one is never
		// cached.
		return cardDao.queryBuilder().where(CardDao.Properties.Type.eq(type),CardDao.Properties.IsBookmarked.eq(true)).count();
	}

	public long getWPCount() {
		if (countWP == 0) {
			long value = cardDao.queryBuilder().where(CardDao.Properties.Type.eq(CardTypes.WP.toString())).count();
			if (value > 0) countWP = value;
		}
		return countWP;
	}
	public long getWPYTCount() {
		if (countWPYT == 0) {
			// whereOr counts cards of either type, so 10 WP cards and 4 YTVIDEO cards give 14.
			long value = cardDao.queryBuilder().whereOr(
					CardDao.Properties.Type.eq(CardTypes.WP.toString()), CardDao.Properties.Type.eq(CardTypes.YTVIDEO.toString())).count();
			if (value > 0) countWPYT = value;
		}
		return countWPYT;
	}

	public long getWPFBVidCount() {
		if (countWPFBVid == 0) {
			long value = cardDao.queryBuilder().whereOr(
					CardDao.Properties.Type.eq(CardTypes.WP.toString()), CardDao.Properties.Type.eq(CardTypes.FBVIDEO.toString()))
					.count();
			if (value > 0) countWPFBVid = value;
		}
		return countWPFBVid;
	}

	public long getFBVidCount() {
		if (countFBVid == 0) {
			long value = cardDao.queryBuilder()
					.where(CardDao.Properties.Type.eq(CardTypes.FBVIDEO.toString()))
					.count();
			if (value > 0) countFBVid = value;
		}
		return countFBVid;
	}

	public void deleteAll() {
		cardDao.deleteAll();
		countWP = 0;
		countWPYT = 0;
		countWPFBVid = 0;
		countFBVid = 0;
	}

	public int getPosition(String cardID) {
		int position = -1;
		Card card = cardDao.load(cardID);

		if (card != null) {
			// Counts cards dated at or after this one, which is its 1-based place in newest-first
			// order: the newest card gives 1 and the third newest gives 3. Every card sharing its
			// date is counted too. An unknown id leaves -1.
			long count = cardDao.queryBuilder().where(CardDao.Properties.Date.ge(card.getDate())).count();
			position = (int) count;
		}
		return position;
	}

	public Card getLastCard() {
		// Ascending date order with limit 1 gives the oldest card, or null when the table is
		// empty.
		return cardDao.queryBuilder().orderAsc(CardDao.Properties.Date).limit(1).unique();
	}

	private Card getCard(int index) {
		return cardDao.queryBuilder().orderDesc(CardDao.Properties.Date).offset(index).limit(1).unique();
	}

	/**
	 * index is zero-based into the newest-first list for the chosen filter; for example, index 0
	 * with BOOKMARKED is the newest bookmarked card. An index past the end returns null, and so
	 * does a filter none of the branches below match.
	 */
	public Card getCard(int index, ViewPagerAdapter.Filter filterMode) {

		Card card = null;
		if (filterMode == ViewPagerAdapter.Filter.ALL) {
			card = cardDao.queryBuilder()
					.orderDesc(CardDao.Properties.Date)
					.offset(index)
					.limit(1)
					.unique();
		} else if (filterMode == ViewPagerAdapter.Filter.BOOKMARKED) {
			card = cardDao.queryBuilder().where(CardDao.Properties.IsBookmarked.eq(true))
					.orderDesc(CardDao.Properties.Date)
					.offset(index)
					.limit(1)
					.unique();
		} else if (filterMode == ViewPagerAdapter.Filter.VIDEOS) {
			// The video filter matches the literal "fb-video" type string, the same one
			// insertIfNotPresent checks, rather than a CardTypes value.
			card = cardDao.queryBuilder().where(CardDao.Properties.Type.eq("fb-video"))
					.orderDesc(CardDao.Properties.Date)
					.offset(index)
					.limit(1)
					.unique();
		}
		return card;
	}

	public Card getCard(String id) {
		return cardDao.queryBuilder().where(CardDao.Properties.Id.eq(id)).unique();
	}

	public long insert(Card card) {
		long newRowID = cardDao.insert(card);
		countWP = 0;
		countWPYT = 0;
		countWPFBVid = 0;
		countFBVid = 0;
		return newRowID;
	}

	public boolean hasCard(Card card) {
		long count = cardDao.queryBuilder().where(CardDao.Properties.Id.eq(card.getId())).count();
		return count == 1;
	}

	/*
	Returns a list of inserted items
	 */
	public List<Card> insertIfNotPresent(List<Card> cards) {

		List<String> idsToLookup = new ArrayList<>();
		for (Card card : cards) {
			idsToLookup.add(card.getId());
		}

		QueryBuilder<Card> cardsQB = cardDao.queryBuilder();

		boolean insertSuccess = true;
		// One IN query loads the stored cards among the incoming ids; the nested loop below then
		// keeps the cards whose id matched none of them.
		List<Card> alreadyExists = cardsQB.where(CardDao.Properties.Id.in(idsToLookup)).list();

		// Whats the diff in what we need to insert
		List<Card> newCardsList = new ArrayList<>();
		for (Card card : cards) {
			boolean add = true;
			for (Card al : alreadyExists) {
				if (card.getId().equals(al.getId())) {
					add = false;
					break;
				}
			}
			if (add){
				newCardsList.add(card);
			}
		}

		// Keep only the cards whose article or video is already stored
		List<Card> cardsToInsert = new ArrayList<>();
		if (newCardsList.size() > 0){
			countWP = 0;
			countWPYT = 0;
			countWPFBVid = 0;
			countFBVid = 0;
			// Only "wp" cards whose article is stored and "fb-video" cards whose video is stored
			// are kept; cards of any other type are never inserted. A "wp" card's id is also used
			// as the article id, so it must parse as an int, or parseInt throws
			// NumberFormatException.
			for (Card card : newCardsList) {
				if (card.getType().equals("wp")) {
					int wpid = Integer.parseInt(card.getId());
					if (DAOAdmin.getArticleManager().hasArticle(wpid)) {
						cardsToInsert.add(card);
					}
				} else if (card.getType().equals("fb-video")) {
					if (DAOAdmin.getFBManager().hasVideo(card.getId())) {
						cardsToInsert.add(card);
					}
				}
			}
		}

		try{
			if (cardsToInsert.size() > 0) cardDao.insertInTx(cardsToInsert);
		}catch (SQLiteConstraintException ex){
			insertSuccess = false;
			String info = "";
			for(Card card:cardsToInsert){
				info += " id:"+card.getId();
			}
			FirebaseCrash.report(ex);
			Log.e(TAG, info, ex);
		}


		if(insertSuccess){
			// Only the counts that take in article cards are reset here. countFBVid was reset above,
			// but only when there were new cards.
			countWP = 0;
			countWPYT = 0;
			countWPFBVid = 0;
			return cardsToInsert;
		}else{
			// After a constraint failure the caller gets an empty list rather than the cards that
			// were attempted.
			return new ArrayList<Card>();
		}
	}

	public boolean toggleBookmark(String cardId) {
		Card card = cardDao.load(cardId);
		// An unset flag (null) counts as not bookmarked, so the first toggle sets it to true.
		// cardId must name a stored card, because load returns null for an unknown id.
		Boolean b = card.getIsBookmarked();
		if (b == null)
			b = true;
		else
			b = !b;
		card.setIsBookmarked(b);
		cardDao.update(card);
		return b;
	}

	public boolean isBookmarked(String cardId) {
		Card card = cardDao.load(cardId);
		Boolean b = card.getIsBookmarked();
		// A null flag reads as false, matching how toggleBookmark treats it.
		return b == null ? false : b;
	}

	public void update(Card card) {
		cardDao.update(card);
	}
}
