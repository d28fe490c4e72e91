/*
 * Holds one presenter of each kind and routes each card to the matching one by its type string. It
 * also builds the loader, welcome, empty-bookmark and error views. A single process-wide instance
 * is kept and is bound to the activity passed on first use. After the activity is recreated,
 * update must be called so that all six presenters inflate views and look up fragment managers
 * against the new activity. Building the loader view also posts a request for more cards.
 */
package com.cyromex.tbinews.ui.presenter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.events.GetMoreCardsEvent;
import com.cyromex.tbinews.events.InternalErrorEvent;
import com.cyromex.tbinews.ui.views.PendingView;
import com.thinkappz.betterindia.R;

import org.greenrobot.eventbus.EventBus;

public class PresenterFactory {
    /**
     * Created lazily on the first getInstance call and never cleared.
     */
    private static PresenterFactory instance = null;
    private ArticleCardPresenter articleCardPresenter;
    private PhotoCardPresenter photoCardPresenter;
    private VideoCardPresenter videoCardPresenter;
    private LoadMorePresenter loadMorePresenter;
    private WelcomePresenter welcomePresenter;
    private StaticImagePresenter staticImagePresenter;

    private AppCompatActivity act;

    private PresenterFactory(AppCompatActivity act) {
        this.act = act;
        articleCardPresenter = new ArticleCardPresenter(act);
        photoCardPresenter = new PhotoCardPresenter(act);
        videoCardPresenter = new VideoCardPresenter(act);
        loadMorePresenter = new LoadMorePresenter(act);
        welcomePresenter = new 	WelcomePresenter(act);
        staticImagePresenter = new StaticImagePresenter(act);
    }

    public static PresenterFactory getInstance(AppCompatActivity act) {
        // Only the first caller's activity reaches the constructor; an activity passed on later
        // calls is not stored unless update is called with it.
        if(instance==null) {
            instance = new PresenterFactory(act);
        }
        if(act instanceof Activity) {
            Log.d("TAGO", "Fuller bar");
        }
        return instance;
    }

    /**
     * Every presenter is refreshed together with the factory's own activity, so
     * presentEmptyBookmarks and presentError use the same activity as the presenters.
     */
    public void update(AppCompatActivity act) {
        this.act = act;
        articleCardPresenter.update(act);
        photoCardPresenter.update(act);
        videoCardPresenter.update(act);
        loadMorePresenter.update(act);
        welcomePresenter.update(act);
        staticImagePresenter.update(act);
    }

    public View presentLoader(int position,boolean welcomeMode) {
        // The fetch request is posted on every call, so each time the loader view is rebuilt more
        // cards are requested again.
        EventBus.getDefault().post(new GetMoreCardsEvent(null));
        loadMorePresenter.setWelcomeMode(welcomeMode);
        // No card is passed, since the pending view is built only from its position.
        return loadMorePresenter.present(position, null);
    }

    public View presentWelcome(int position) {
        return welcomePresenter.present(position, null);
    }

    /**
     * Inflated directly, because no presenter handles the empty bookmark state.
     */
    public View presentEmptyBookmarks() {
        return LayoutInflater.from(act.getBaseContext()).inflate(R.layout.layout_empty_bookmark, null);
    }

    public View presentError(int position) {
        // Inflated like the loader, so its fragments have their container, then switched to its
        // error state by delivering an internal error event directly.
        PendingView pendingView = (PendingView) LayoutInflater.from(act.getBaseContext()).inflate(R.layout.pending, null);
        pendingView.init(position, act.getSupportFragmentManager());
        pendingView.onMessage(new InternalErrorEvent());
        return pendingView;
    }

    public View present(int position, Card card) {
        // Stays null for any type other than wp, fb-photo or fb-video, so callers get null for an
        // unknown type; a null type string makes the switch throw a NullPointerException.
        View v = null;
        switch(card.getType()) {
            case "wp":
                v = articleCardPresenter.present(position, card);
                break;
            case "fb-photo":
                v = photoCardPresenter.present(position, card);
                break;
            case "fb-video":
                v = videoCardPresenter.present(position, card);
                break;
        }
        return v;
    }
}
