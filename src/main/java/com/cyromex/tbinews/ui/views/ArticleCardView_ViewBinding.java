/*
 * Connects ArticleCardView's annotated fields and click methods to views found by id under a
 * source view. The constructor looks up each required view, casts it to its field's type and
 * stores it on the target. The two clickable views also get debounced listeners that call share
 * and more. unbind reverses this by clearing the fields and listeners, and it may be called only
 * once.
 */
package com.cyromex.tbinews.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thinkappz.betterindia.R;

public class ArticleCardView_ViewBinding implements Unbinder {
    private ArticleCardView target;

    /**
     * Kept so unbind can detach the share click listener.
     */
    private View view2131230963;

    /**
     * Kept so unbind can detach the more click listener.
     */
    private View view2131230762;

    @UiThread
    public ArticleCardView_ViewBinding(ArticleCardView target) {
        // The view itself serves as the root for the id lookups.
        this(target, target);
    }

    @UiThread
    public ArticleCardView_ViewBinding(final ArticleCardView target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing; the description names the field and method for the error
        // message.
        view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImage' and method 'share'");
        target.shareImage = Utils.castView(view, R.id.share_img, "field 'shareImage'", ImageView.class);
        view2131230963 = view;
        // Debouncing drops rapid repeat taps, so a double tap triggers share only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.share();
            }
        });
        target.newsImage = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'newsImage'", SimpleDraweeView.class);
        target.relLayout = Utils.findRequiredViewAsType(source, R.id.article_layout, "field 'relLayout'", PercentRelativeLayout.class);
        target.author = Utils.findRequiredViewAsType(source, R.id.article_author, "field 'author'", TextView.class);
        target.headline = Utils.findRequiredViewAsType(source, R.id.article_headline, "field 'headline'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.article_description, "field 'desc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.article_more, "field 'more' and method 'more'");
        target.more = Utils.castView(view, R.id.article_more, "field 'more'", ImageView.class);
        view2131230762 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.more();
            }
        });
        target.tbiShareLogo = Utils.findRequiredViewAsType(source, R.id.tbi_share_logo, "field 'tbiShareLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleCardView target = this.target;
        // Clearing target first makes a second call throw here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareImage = null;
        target.newsImage = null;
        target.relLayout = null;
        target.author = null;
        target.headline = null;
        target.desc = null;
        target.more = null;
        target.tbiShareLogo = null;

        // Detaching the listeners drops their references to the target.
        view2131230963.setOnClickListener(null);
        view2131230963 = null;
        view2131230762.setOnClickListener(null);
        view2131230762 = null;
    }
}
