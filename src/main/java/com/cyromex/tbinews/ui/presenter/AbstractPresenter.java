/*
 * Base for the card presenters: it holds the current activity and its base context, which
 * subclasses use to inflate layouts, and update swaps both when the activity changes.
 */
package com.cyromex.tbinews.ui.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public abstract class AbstractPresenter implements Presenter {

    Context baseCtx;
    AppCompatActivity act;

    public AbstractPresenter(AppCompatActivity act) {
        this.baseCtx = act.getBaseContext();
        this.act = act;
    }

    public void update(AppCompatActivity act) {
        this.baseCtx = act.getBaseContext();
        this.act = act;
    }
}
