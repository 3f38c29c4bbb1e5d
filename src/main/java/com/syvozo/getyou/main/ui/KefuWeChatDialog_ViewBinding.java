/*
 * Wires the two clickable views of KefuWeChatDialog, iv_cancel and tv_copy, to the dialog's single
 * onclick method, which tells them apart by view id. No fields on the dialog are assigned; only
 * the view references needed to detach the listeners are kept. unbind clears them once and throws
 * if it is called again.
 */
package com.syvozo.getyou.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvozo.getyou.R;

public class KefuWeChatDialog_ViewBinding<T extends KefuWeChatDialog> implements Unbinder {
  protected T target;

  private View ivCancelView;

  private View tvCopyView;

  @UiThread
  public KefuWeChatDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the layout lacks the id, so the dialog's layout must contain both
    // views.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onclick'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onclick'");
    tvCopyView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;

    this.target = null;
  }
}
