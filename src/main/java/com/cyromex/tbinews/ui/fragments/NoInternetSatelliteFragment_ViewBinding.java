/*
 * Binds the satellite image view of a NoInternetSatelliteFragment into its imageView field, which
 * requires the view to exist and be an AppCompatImageView. unbind nulls the field and can run only
 * once.
 */
package com.cyromex.tbinews.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.thinkappz.betterindia.R;

public class NoInternetSatelliteFragment_ViewBinding implements Unbinder {
  private NoInternetSatelliteFragment target;

  @UiThread
  public NoInternetSatelliteFragment_ViewBinding(NoInternetSatelliteFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.satellite, "field 'imageView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoInternetSatelliteFragment target = this.target;
    // The first unbind nulls target, so a repeat call fails here rather than touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
