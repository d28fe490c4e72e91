/*
 * Wires a FacebookVideoView to its layout. The constructor looks up each required child by id,
 * casts it to the field's type and assigns it, and attaches click listeners that call share,
 * readMore and closePopup. unbind reverses this once by clearing every field and listener, and it
 * throws if called again.
 */
package com.cyromex.tbinews.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thinkappz.betterindia.R;

public class FacebookVideoView_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the guard in unbind uses this to detect a second call.
   */
  private FacebookVideoView target;

  /**
   * Clicked views are kept so unbind can detach their listeners. popover_close has no field in the
   * target, so viewPopoverClose is its only reference.
   */
  private View viewShare;

  private View viewMoreText;

  private View viewPopoverClose;

  @UiThread
  public FacebookVideoView_ViewBinding(FacebookVideoView target) {
    // The target is used as the search root, since the view holds its own children.
    this(target, target);
  }

  @UiThread
  public FacebookVideoView_ViewBinding(final FacebookVideoView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type, so a mismatched layout fails here, at bind time.
    target.fbVideoContainer = Utils.findRequiredViewAsType(source, R.id.fb_videocontainer, "field 'fbVideoContainer'", ConstraintLayout.class);
    target.noVideoView = Utils.findRequiredViewAsType(source, R.id.noVideoView, "field 'noVideoView'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fb_headline, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.fb_description, "field 'description'", TextView.class);
    target.fbPreviewImage = Utils.findRequiredViewAsType(source, R.id.fb_video_image, "field 'fbPreviewImage'", SimpleDraweeView.class);
    target.playFBVideo = Utils.findRequiredViewAsType(source, R.id.playfbvideo, "field 'playFBVideo'", AppCompatImageView.class);
    // share needs both a field and a click handler, so the view is looked up once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.sharefbvideo, "field 'share' and method 'share'");
    target.share = Utils.castView(view, R.id.sharefbvideo, "field 'share'", AppCompatImageView.class);
    viewShare = view;
    // A debouncing listener is used so rapid repeat taps do not post several share events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noInternetNotice = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternetNotice'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.fb_videoview, "field 'webView'", FacebookVideoWebView.class);
    target.popover = Utils.findRequiredViewAsType(source, R.id.popover, "field 'popover'", RelativeLayout.class);
    target.fullDesc = Utils.findRequiredViewAsType(source, R.id.full_desc, "field 'fullDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_text, "field 'moreText' and method 'readMore'");
    target.moreText = Utils.castView(view, R.id.more_text, "field 'moreText'", TextView.class);
    viewMoreText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readMore();
      }
    });
    // Only a click handler is needed here, so there is no cast and no field assignment.
    view = Utils.findRequiredView(source, R.id.popover_close, "method 'closePopup'");
    viewPopoverClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePopup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FacebookVideoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind call hits the guard above.
    this.target = null;

    target.fbVideoContainer = null;
    target.noVideoView = null;
    target.title = null;
    target.description = null;
    target.fbPreviewImage = null;
    target.playFBVideo = null;
    target.share = null;
    target.progressBar = null;
    target.noInternetNotice = null;
    target.webView = null;
    target.popover = null;
    target.fullDesc = null;
    target.moreText = null;

    // Detaching the listeners drops their references to the target.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewMoreText.setOnClickListener(null);
    viewMoreText = null;
    viewPopoverClose.setOnClickListener(null);
    viewPopoverClose = null;
  }
}
