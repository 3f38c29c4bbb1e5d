/*
 * Wires SetActivity to its layout. The constructor looks up the toolbar and the two clickable
 * views in source, stores the toolbar into the target and sends both views' clicks to
 * target.onclick. unbind undoes this; it must come after the constructor, and only once.
 */
package com.syvozo.getyou.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvozo.getyou.R;

/**
 * ButterKnife binding: fills the toolbar field and routes tv_kefu and tv_logout clicks to onclick.
 */
public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener; both views call the same onclick, which tells them
   * apart by view id.
   */
  private View tvKefuView;

  private View tvLogoutView;

  @UiThread
  public SetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_kefu, "method 'onclick'");
    tvKefuView = view;
    // DebouncingOnClickListener ignores clicks until the main looper runs the re-enable it posts,
    // so two quick taps reach onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onclick'");
    tvLogoutView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    tvKefuView.setOnClickListener(null);
    tvKefuView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;

    this.target = null;
  }
}
