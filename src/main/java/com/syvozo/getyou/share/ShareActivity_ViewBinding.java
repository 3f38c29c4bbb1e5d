/*
 * Wires ShareActivity to its layout. The constructor fills the toolbar and tvShareUrl fields from
 * source and routes tv_share_send clicks to target.onclick. unbind clears the fields and the
 * listener and drops the target, so a second unbind throws.
 */
package com.syvozo.getyou.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvozo.getyou.R;

/**
 * ButterKnife binding: fills the toolbar and link fields and routes tv_share_send clicks to onclick.
 */
public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  /**
   * The only view with a listener, held so unbind can remove it.
   */
  private View tvShareSendView;

  @UiThread
  public ShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredViewAsType throws when the id is absent from the layout or its view is not a
    // TextView, so a layout change fails here at bind time.
    target.tvShareUrl = Utils.findRequiredViewAsType(source, R.id.tv_share_url, "field 'tvShareUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share_send, "method 'onclick'");
    tvShareSendView = view;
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
    target.tvShareUrl = null;

    tvShareSendView.setOnClickListener(null);
    tvShareSendView = null;

    this.target = null;
  }
}
