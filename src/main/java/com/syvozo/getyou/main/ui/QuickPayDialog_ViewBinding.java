/*
 * Routes clicks from QuickPayDialog's four views, iv_cancel, rl_98, rl_5 and rl_20, to the
 * dialog's onclick, which decides by view id. Each view is looked up as required, so a layout
 * missing any of them throws while binding. The views are held only so that unbind can detach
 * their listeners. unbind nulls them and the target, and refuses a second call.
 */
package com.syvozo.getyou.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvozo.getyou.R;

public class QuickPayDialog_ViewBinding<T extends QuickPayDialog> implements Unbinder {
  protected T target;

  private View ivCancelView;

  private View rl98View;

  private View rl5View;

  private View rl20View;

  @UiThread
  public QuickPayDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onclick'");
    ivCancelView = view;
    // Debouncing listeners drop a repeat click that arrives before the main thread moves on, so
    // one tap reports one count.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_98, "method 'onclick'");
    rl98View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_5, "method 'onclick'");
    rl5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_20, "method 'onclick'");
    rl20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throwing here keeps a second unbind from dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    rl98View.setOnClickListener(null);
    rl98View = null;
    rl5View.setOnClickListener(null);
    rl5View = null;
    rl20View.setOnClickListener(null);
    rl20View = null;

    this.target = null;
  }
}
