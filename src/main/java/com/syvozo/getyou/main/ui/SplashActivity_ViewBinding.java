/*
 * Binds SplashActivity's splash image by id into ivSplash, failing at bind time if it is missing
 * or not an ImageView. unbind() clears it and then the target, so calling unbind() twice throws.
 */
package com.syvozo.getyou.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvozo.getyou.R;

/**
 * ButterKnife binding: fills SplashActivity's ivSplash. unbind() clears it.
 */
public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSplash = null;

    this.target = null;
  }
}
