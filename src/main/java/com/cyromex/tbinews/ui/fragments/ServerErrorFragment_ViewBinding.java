/*
 * Binds the ghost_face image view of a ServerErrorFragment into its imageView field, which
 * requires the view to exist and be an AppCompatImageView. unbind nulls the field.
 */
package com.cyromex.tbinews.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.thinkappz.betterindia.R;

public class ServerErrorFragment_ViewBinding implements Unbinder {
  private ServerErrorFragment target;

  @UiThread
  public ServerErrorFragment_ViewBinding(ServerErrorFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.ghost_face, "field 'imageView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerErrorFragment target = this.target;
    // target is cleared by the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
