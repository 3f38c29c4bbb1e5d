/*
 * Connects MainActivity's annotated fields to views found by id in the source view and routes six
 * clickable views to target.onclick. The constructor fills the fields and attaches listeners.
 * unbind later nulls those fields, detaches the listeners and drops the target, so a second unbind
 * throws. The six View fields exist only so that unbind can reach the views whose listeners it
 * must remove.
 */
package com.syvozo.getyou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvozo.getyou.widget.BaseSwipeRefreshLayout;
import com.syvozo.getyou.widget.FilterTabFlayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View tvResidueCountView;

  private View tvSetView;

  private View tvShareView;

  private View toMainView;

  private View tvBuyView;

  private View llCountView;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type. The quoted text names
   * the field or method for that error message.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycler_view, "field 'chatRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", BaseSwipeRefreshLayout.class);
    target.categoryTab = Utils.findRequiredViewAsType(source, R.id.category_tab, "field 'categoryTab'", FilterTabFlayout.class);
    target.categoryTabCity = Utils.findRequiredViewAsType(source, R.id.category_tab_city, "field 'categoryTabCity'", FilterTabFlayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    // tv_residue_count is both a bound field and a click target, so it is found once, cast, and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.tv_residue_count, "field 'tvResidueCount' and method 'onclick'");
    target.tvResidueCount = Utils.castView(view, R.id.tv_residue_count, "field 'tvResidueCount'", TextView.class);
    tvResidueCountView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap does not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvNavigationCount = Utils.findRequiredViewAsType(source, R.id.tv_navigation_count, "field 'tvNavigationCount'", TextView.class);
    // Views bound only for clicks are looked up without a cast, because only their listener is
    // needed.
    view = Utils.findRequiredView(source, R.id.tv_set, "method 'onclick'");
    tvSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onclick'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_main, "method 'onclick'");
    toMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onclick'");
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_count, "method 'onclick'");
    llCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of this method, so a second call fails here instead of
    // clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.drawerLayout = null;
    target.chatRecyclerView = null;
    target.swipeRefresh = null;
    target.categoryTab = null;
    target.categoryTabCity = null;
    target.tvNickname = null;
    target.tvResidueCount = null;
    target.tvNavigationCount = null;

    // Removing the listeners stops the views from keeping the activity reachable through
    // target.onclick.
    tvResidueCountView.setOnClickListener(null);
    tvResidueCountView = null;
    tvSetView.setOnClickListener(null);
    tvSetView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    toMainView.setOnClickListener(null);
    toMainView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    llCountView.setOnClickListener(null);
    llCountView = null;

    // Dropped last, after every field and listener that needs it has been cleared.
    this.target = null;
  }
}
