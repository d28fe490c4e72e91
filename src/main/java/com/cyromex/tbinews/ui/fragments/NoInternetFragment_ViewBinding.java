/*
 * Binds the oval_face image view of a NoInternetFragment into its imageView field and nulls that
 * field on unbind. Binding fails if the view is absent or is not an AppCompatImageView.
 */
package com.cyromex.tbinews.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.thinkappz.betterindia.R;

public class NoInternetFragment_ViewBinding implements Unbinder {
  private NoInternetFragment target;

  @UiThread
  public NoInternetFragment_ViewBinding(NoInternetFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.oval_face, "field 'imageView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoInternetFragment target = this.target;
    // The next line nulls target, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
