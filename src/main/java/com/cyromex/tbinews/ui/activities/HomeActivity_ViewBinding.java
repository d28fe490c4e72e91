/*
 * Binds HomeActivity's view fields to views found in its layout, and wires the go-to-top and menu
 * buttons to the activity's gotoTop and openDrawer methods. The one-argument constructor searches
 * from the window's decor view, so the activity's content must already be set. unbind clears every
 * bound field and both listeners, and it may run only once.
 */
package com.cyromex.tbinews.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyromex.tbinews.ui.views.VerticalViewPager;
import com.thinkappz.betterindia.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings have already been cleared.
   */
  private HomeActivity target;

  /**
   * Kept so unbind can remove the click listener from the goto_top view.
   */
  private View view2131230861;

  /**
   * Kept so unbind can remove the click listener from the menu_hamburger view.
   */
  private View view2131230889;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.snapShotter = Utils.findRequiredViewAsType(source, R.id.snap_shotter, "field 'snapShotter'", FrameLayout.class);
    target.filterLabel = Utils.findRequiredViewAsType(source, R.id.filter_label, "field 'filterLabel'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'viewPager'", VerticalViewPager.class);
    view = Utils.findRequiredView(source, R.id.goto_top, "field 'gotoTop' and method 'gotoTop'");
    target.gotoTop = Utils.castView(view, R.id.goto_top, "field 'gotoTop'", ImageView.class);
    view2131230861 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap calls gotoTop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoTop();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'toolbar'", Toolbar.class);
    target.mainCanvas = Utils.findRequiredViewAsType(source, R.id.main_canvas, "field 'mainCanvas'", FrameLayout.class);
    // The menu button has no field on the activity; only its listener is bound, and the view is
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.menu_hamburger, "method 'openDrawer'");
    view2131230889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDrawer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snapShotter = null;
    target.filterLabel = null;
    target.viewPager = null;
    target.gotoTop = null;
    target.toolbar = null;
    target.mainCanvas = null;

    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
  }
}
