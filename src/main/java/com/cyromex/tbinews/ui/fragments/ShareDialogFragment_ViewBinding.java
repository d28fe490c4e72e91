/*
 * Connects a ShareDialogFragment to its inflated dialog layout. It fills the share_fb,
 * share_whatsapp and cancel fields and attaches debounced click listeners that call cancel,
 * shareWhatsApp, shareFB and shareMore. Each clickable view is kept in its own field so that
 * unbind can detach its listener; binding fails if a required view is missing.
 */
package com.cyromex.tbinews.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thinkappz.betterindia.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  private ShareDialogFragment target;

  private View view2131230960;

  private View view2131230966;

  private View view2131230962;

  private View view2131230964;

  @UiThread
  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    target.share_fb = Utils.findRequiredViewAsType(source, R.id.share_fb, "field 'share_fb'", ImageView.class);
    target.share_whatsapp = Utils.findRequiredViewAsType(source, R.id.share_whatsapp, "field 'share_whatsapp'", ImageView.class);
    // share_cancel is both a bound field and a click target, so it is found once as a plain View
    // and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.share_cancel, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.share_cancel, "field 'cancel'", ImageView.class);
    view2131230960 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls the fragment method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // The container views have no matching fields; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.share_whatsapp_container, "method 'shareWhatsApp'");
    view2131230966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWhatsApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_fb_container, "method 'shareFB'");
    view2131230962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFB();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_more_container, "method 'shareMore'");
    view2131230964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_fb = null;
    target.share_whatsapp = null;
    target.cancel = null;

    // Listeners are removed before the view references are dropped, so the kept views no longer
    // call back into the fragment.
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
    view2131230964.setOnClickListener(null);
    view2131230964 = null;
  }
}
