/*
 * Builds the pending view shown at the end of the card list while more cards load. It inflates the
 * pending layout and initialises it with its position and the current activity's fragment manager.
 * The factory sets the welcome flag just before each present call.
 */
package com.cyromex.tbinews.ui.presenter;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.ui.views.PendingView;
import com.thinkappz.betterindia.R;

public class LoadMorePresenter extends AbstractPresenter {

    private int position;
    private boolean welcomeMode = false;

    public LoadMorePresenter(AppCompatActivity act) {
        super(act);
    }

    @Override
    public View present(int position, Card card) {
        this.position = position;
        PendingView pendingView = (PendingView) LayoutInflater.from(baseCtx).inflate(R.layout.pending, null);
        // The fragment manager comes from the activity held in the base class, so it belongs to
        // whichever activity update last supplied.
        pendingView.init(position, act.getSupportFragmentManager());
        return pendingView;
    }

    public void setWelcomeMode(boolean status) {
        welcomeMode = status;
    }

    @Override
    public void cleanup(View v) {


    }

}
