/*
 * Contract for turning the card at a pager position into a view, plus a per-view cleanup hook.
 */
package com.cyromex.tbinews.ui.presenter;

import android.view.View;

import com.cyromex.tbinews.db.dao.Card;

public interface Presenter {
    View present(int position, Card card);
    void cleanup(View v);
}
