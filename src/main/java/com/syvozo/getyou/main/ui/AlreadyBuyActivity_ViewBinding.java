/*
 * Binds AlreadyBuyActivity's toolbar and list by id into its fields, failing at bind time if
 * either is missing or of another type. unbind() nulls them and then the target, so a second
 * unbind throws IllegalStateException.
 */
package com.syvozo.getyou.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvozo.getyou.R;

/**
 * ButterKnife binding: fills AlreadyBuyActivity's toolbar and list fields; unbind clears them.
 */
public class AlreadyBuyActivity_ViewBinding<T extends AlreadyBuyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlreadyBuyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.buyRecyclerView = Utils.findRequiredViewAsType(source, R.id.buy_recycler_view, "field 'buyRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.buyRecyclerView = null;

    this.target = null;
  }
}
