/*
 * Supplies the pages of a card feed. In ALL, optional welcome pages come first, then one page per
 * stored card, then a trailing loader page. Cards are read from the card store through DAOAdmin
 * and turned into views by the PresenterFactory. getCount stores its total in showCount and sets
 * the empty-bookmark flag, and getCard reads both, so counting must happen before pages are built.
 * As the page listener, it marks cards as viewed, posts shown, cleanup and load-more events on the
 * EventBus, and holds back data-set refreshes while the user is dragging.
 */
package com.cyromex.tbinews.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.CardClickEvent;
import com.cyromex.tbinews.events.CardDestroyedEvent;
import com.cyromex.tbinews.events.CleanupCardEvent;
import com.cyromex.tbinews.events.GetMoreCardsEvent;
import com.cyromex.tbinews.events.WelcomeShownEvent;
import com.cyromex.tbinews.events.analytics.CardShownEvent;
import com.cyromex.tbinews.ui.presenter.PresenterFactory;
import com.cyromex.tbinews.ui.views.PendingView;
import com.cyromex.tbinews.utils.CardTypes;
import com.cyromex.tbinews.utils.TBIUtils;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter which stores cards.
 */
public class ViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private static String TAG = "ViewPagerAdapter";

    public enum Filter {
        ALL,
        BOOKMARKED,
        VIDEOS
    }

    OkHttpClient client = new OkHttpClient();
    /**
     * The last total getCount computed for ALL or VIDEOS; getCard treats the page at showCount - 1
     * as the loader. setFilter resets it to 0 and BOOKMARKED never sets it, so bookmark pages get
     * no loader.
     */
    int showCount = 0;
    boolean showWelcome = false;
    public Filter filter;
    private boolean isEmptyBookmarks = false;
    private boolean isEmptyVideos = false;
    /**
     * The pager position that was selected before the current one; onPageSelected uses it to post
     * a cleanup event for the card being left.
     */
    int mLastPage = 0;
    /**
     * The last state from onPageScrollStateChanged; 0 is ViewPager's idle state.
     */
    private int scrollState=0;
    /**
     * Set when notifyWhileResting is called during a drag, so the refresh runs once dragging
     * stops.
     */
    private boolean pendingNotification = false;

    private PresenterFactory presenterFactory;

    public ViewPagerAdapter(PresenterFactory presenterFactory) {
        this.presenterFactory = presenterFactory;
        filter = Filter.ALL;
    }

    public void showWelcome(boolean show){
        showWelcome = show;
    }

    /**
     * Zeroing showCount before notifyDataSetChanged keeps the old filter's loader position from
     * carrying over. getCount then recomputes it for ALL and VIDEOS.
     */
    public void setFilter(Filter filter){
        this.filter = filter;
        showCount = 0;
        notifyDataSetChanged();
    }

    /**
     * In ALL, the count is cards plus one loader page, plus the 3 welcome pages when shown. With
     * welcome shown and 20 cards: 1 + 3 + 20 = 24 pages. ALL and VIDEOS store the total in
     * showCount, which getCard uses to place the loader.
     */
    @Override
    public int getCount() {
        // Cleared on every count and set again only in BOOKMARKED when nothing is bookmarked, so
        // leaving that filter drops the placeholder state.
        isEmptyBookmarks = false;
        if (filter == Filter.ALL) {
            // One for loader
            int welcomeCount = 1;
            long fbVidCount = DAOAdmin.getCardManager().getWPFBVidCount();
            if (showWelcome) {
                welcomeCount += 3;
            }

            showCount = welcomeCount + (int) fbVidCount;

            return showCount;
        } else if (filter == Filter.BOOKMARKED) {
            int bmCount = (int) DAOAdmin.getCardManager().getCountByTypeAndBookmarked(CardTypes.WP.toString());
            // With no bookmarks the count becomes 1, so the pager still has one page, which
            // getCard fills with the empty-bookmarks placeholder.
            if (bmCount == 0) {
                isEmptyBookmarks = true;
                bmCount += 1;
            }

            return bmCount;
        } else if (filter == Filter.VIDEOS) {
            int fbVidCount = (int) DAOAdmin.getCardManager().getFBVidCount();
            // Both branches add 1 for the trailing loader page. With no videos the count is 1, and
            // position 0 satisfies position + 1 == showCount, so that single page is the loader.
            if (fbVidCount == 0) {
                isEmptyVideos = true;
                fbVidCount += 1;
            } else {
                fbVidCount += 1;
            }
            showCount = fbVidCount;
            return showCount;
        }
        return 0;
    }

    public boolean isEmptyBookmarks() {
        return isEmptyBookmarks;
    }

    public void setEmptyBookmarks(boolean emptyBookmarks) {
        isEmptyBookmarks = emptyBookmarks;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are identified by their views, because instantiateItem returns the same view it
        // adds to the container.
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        return getCard(container, position);
    }

    /**
     * Chooses a page in this order: a welcome page at positions 0-2 in ALL when welcome is shown,
     * the empty-bookmarks placeholder, the loader at the last position, and otherwise the stored
     * card at the mapped position, or an error page when the store returns null. The chosen view
     * is added to the container before it is returned.
     */
    public View getCard(ViewGroup container, int position) {
        View view = null;
        switch (filter) {
            case ALL:
                if (showWelcome && position <= 2) {
                    view = presenterFactory.presentWelcome(position);
                }
                break;

            case BOOKMARKED:
                if (isEmptyBookmarks) {
                    view = presenterFactory.presentEmptyBookmarks();
                    // Tapping the placeholder posts a CardClickEvent tagged EmptyBookmark on the
                    // default EventBus.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new CardClickEvent("EmptyBookmark"));
                        }
                    });
                }
        }

        if (view == null) {
            // The last page is the loader
            if (position + 1 == showCount) {
                view = presenterFactory.presentLoader(position, false);
            } else {
                // Example: in ALL with welcome shown and showCount 24, position 22 maps to card
                // 19, and position 23 is the loader.
                int cardPosition = getCardPosition(position);
                Card card = DAOAdmin.getCardManager().getCard(cardPosition, filter);
                if (card != null) {
                    view = presenterFactory.present(cardPosition, card);
                } else {
                    Log.e(TAG, "Null for " + cardPosition + " with total " + showCount);
                    view = presenterFactory.presentError(cardPosition);
                }

            }
        }

        if (null == view){
            Log.e(TAG, "Null for " + position + " with total " + showCount);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Strip off the welcome cards before retrieving the position
        int p = -1;
        // Example: with welcome shown in ALL, position 5 gives card 2, while positions 0-2 give -1
        // and post no event. The event carries the pager position, not the card index.
        if (showWelcome && filter == Filter.ALL) {
            p = (position > 2) ? position - 3 : -1;
        } else {
            p = position;
        }

        if (p >= 0) {
            Card card = DAOAdmin.getCardManager().getCard(p, filter);
            if (card != null) {
                EventBus.getDefault().post(new CardDestroyedEvent(position, card));
            }
        }
        if (view instanceof PendingView) {
            ((PendingView) view).finish();
        }
        container.removeView((ViewGroup) view);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * For example, with welcome pages shown in ALL, pager position 5 maps to card 2 and the welcome
     * pages map below 0. In other filters the position maps straight through.
     */
    private int getCardPosition(int position) {
        // In the home feed the three welcome pages come before the cards
        return (showWelcome && filter == Filter.ALL) ? position - 3 : position;
    }

    @Override
    public void onPageSelected(int position) {

        if (TBIUtils.DEBUG) {
            Log.d(TAG, "Selected Card:" + position);
        }

        // Welcome pages map to negative card positions, which skip the store lookup and leave card
        // null.
        Card card = null;
        int cardPosition = getCardPosition(position);
        if (cardPosition >= 0){
            card = DAOAdmin.getCardManager().getCard(cardPosition, filter);
        }
        if (card != null) {
            // A null flag counts as not viewed. The store is written only the first time a card is
            // seen, so revisiting the card does not update it again.
            if (card.getIsViewed() == null || !card.getIsViewed()) {
                card.setIsViewed(true);
                DAOAdmin.getCardManager().update(card);
            }

            EventBus.getDefault().post(new CardShownEvent(cardPosition, card));
        } else if (showWelcome && filter == Filter.ALL && position == 2) {
            // Position 2 is the last welcome page, so reaching it posts WelcomeShownEvent.
            EventBus.getDefault().post(new WelcomeShownEvent());
        }

        // Runs only when the selection moved, and sends the card of the page being left a
        // CleanupCardEvent. Anything thrown during that lookup is logged and swallowed, so
        // selecting the page still completes.
        if (mLastPage != position) {
            if (TBIUtils.DEBUG) {
                Log.v(TAG, "cleanup previous card at" + mLastPage);
            }
            try {
                int pos = getCardPosition(mLastPage);
                Card pCard = (pos >= 0) ? DAOAdmin.getCardManager().getCard(pos, filter) : null;
                if (pCard != null) {
                    EventBus.getDefault().post(new CleanupCardEvent(pos, pCard));
                }
            } catch (Throwable t) {
                Log.e(TAG, "Error while getting old card", t);
            }
        }
        // Updated after the cleanup, so the comparison above still sees the page being left.
        mLastPage = position;
        // Get more cards when within 10 of the end
        if (cardPosition + 10 >= getCount()) {
            Card lastCard = DAOAdmin.getCardManager().getLastCard();
            if (TBIUtils.DEBUG) {
                Log.v(TAG, "Loading more cards");
            }
            EventBus.getDefault().post(new GetMoreCardsEvent((lastCard != null) ? lastCard.getDate() : null));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Any state other than dragging, such as settling or idle, runs a refresh that was held
        // back.
        if (scrollState != ViewPager.SCROLL_STATE_DRAGGING){
            if (pendingNotification){
                notifyWhileResting();
            }
        }

        if (TBIUtils.DEBUG){
            Log.v(TAG, "Scroll State "+ state);
        }
    }


    /**
     * Refreshes the pager now unless the user is dragging. In that case the refresh waits until
     * onPageScrollStateChanged reports a state other than dragging.
     */
    public void notifyWhileResting(){
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING){
            pendingNotification = true;
        }else{
            pendingNotification = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on each
        // notifyDataSetChanged, so pages reflect the current filter and store contents.
        return POSITION_NONE;
    }
}
