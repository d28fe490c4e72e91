/*
 * Connects WebViewActivity's bound fields to views under a root view and wires the back, share and
 * bookmark buttons to the activity's back, share and bookmark methods. unbind undoes this: it
 * nulls every field, detaches the three click listeners and marks the binding as cleared, so it
 * can run only once.
 */
package com.cyromex.tbinews.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thinkappz.betterindia.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private WebViewActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view2131230767;

  private View view2131230959;

  private View view2131230771;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // message names the field.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'progressBar'", CircularProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.webview_toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // The button is looked up once and then cast, because the same view serves both the field and
    // the click method.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'back'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    view2131230767 = view;
    // A debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'share'");
    target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", ImageView.class);
    view2131230959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.bookmark_btn, "field 'bookmarkBtn' and method 'bookmark'");
    target.bookmarkBtn = Utils.castView(view, R.id.bookmark_btn, "field 'bookmarkBtn'", ImageView.class);
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookmark();
      }
    });
    target.newsImageView = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'newsImageView'", SimpleDraweeView.class);
    target.headlineTextView = Utils.findRequiredViewAsType(source, R.id.article_headline, "field 'headlineTextView'", TextView.class);
    target.authorDateTextView = Utils.findRequiredViewAsType(source, R.id.webview_authordate, "field 'authorDateTextView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.webview_scroll, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.toolbar = null;
    target.webView = null;
    target.backBtn = null;
    target.shareBtn = null;
    target.bookmarkBtn = null;
    target.newsImageView = null;
    target.headlineTextView = null;
    target.authorDateTextView = null;
    target.scrollView = null;

    // Clearing the listeners stops the buttons from holding references to the activity.
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
  }
}
