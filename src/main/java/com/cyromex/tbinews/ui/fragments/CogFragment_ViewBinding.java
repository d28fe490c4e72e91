/*
 * Binds the three cog image views of a CogFragment from an inflated layout and clears them again
 * on unbind. The constructor looks up each view by id and fails if one is missing or of the wrong
 * type; unbind may run only once per binding.
 */
package com.cyromex.tbinews.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.thinkappz.betterindia.R;

public class CogFragment_ViewBinding implements Unbinder {
  private CogFragment target;

  @UiThread
  public CogFragment_ViewBinding(CogFragment target, View source) {
    this.target = target;

    target.topCog = Utils.findRequiredViewAsType(source, R.id.cog_top, "field 'topCog'", AppCompatImageView.class);
    target.leftCog = Utils.findRequiredViewAsType(source, R.id.cog_left, "field 'leftCog'", AppCompatImageView.class);
    target.rightCog = Utils.findRequiredViewAsType(source, R.id.cog_right, "field 'rightCog'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CogFragment target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topCog = null;
    target.leftCog = null;
    target.rightCog = null;
  }
}
