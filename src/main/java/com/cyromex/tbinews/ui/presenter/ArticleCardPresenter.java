/*
 * Builds the view for an article card by looking up the stored article by the card's id and
 * binding it to an inflated article layout. When no article is stored, the failure is reported and
 * a server error layout is returned instead. A click anywhere on the card posts a card click event
 * carrying the card id to the default event bus, leaving the response to whoever listens.
 */
package com.cyromex.tbinews.ui.presenter;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.db.dao.Article;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.CardClickEvent;
import com.cyromex.tbinews.ui.views.ArticleCardView;
import com.cyromex.tbinews.ui.views.VerticalViewPager;
import com.cyromex.tbinews.utils.TBIUtils;
import com.thinkappz.betterindia.R;

import org.greenrobot.eventbus.EventBus;

public class ArticleCardPresenter extends AbstractPresenter{
    private VerticalViewPager vP;

    public ArticleCardPresenter(AppCompatActivity act) {
        super(act);
    }

    @Override
    public View present(int position, final Card card) {
        // Lookup happens before any inflation, so the error layout is the only view built when the
        // article is missing.
        Article article = DAOAdmin.getArticleManager().getArticle(card.getId());
        if(article == null) {
            FirebaseCrash.report(new Exception("Article is null for card " + (card!=null?card.getId():"Null")));
            return LayoutInflater.from(baseCtx).inflate(R.layout.servererror, null);
        }
        ArticleCardView rlRoot = (ArticleCardView) LayoutInflater.from(baseCtx).inflate(R.layout.article_layout, null);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TBIUtils.DEBUG) Log.v("TBINews", "Article Layout Click called");
                // The card captured here is the one passed to present, so each inflated view
                // reports its own id.
                EventBus.getDefault().post(new CardClickEvent(card.getId()));
            }
        });
        // init runs only after the null check, so it always receives a non-null article together
        // with the card and its position.
        rlRoot.init(card, article, position);
        return rlRoot;
    }

    @Override
    public void cleanup(View v) {

    }
}
