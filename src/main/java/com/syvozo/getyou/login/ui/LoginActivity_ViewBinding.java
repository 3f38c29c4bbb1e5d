/*
 * Binding for LoginActivity. The constructor looks up each annotated view in source and writes it
 * into the activity's package-visible fields. It then gives each of the four buttons a listener
 * that passes the clicked view to onclick, which tells them apart by id. The button views are kept
 * in fields so that unbind() can remove their listeners. unbind() clears the fields and listeners,
 * then the target, so a second call throws.
 */
package com.syvozo.getyou.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvozo.getyou.R;

/**
 * ButterKnife binding: fills the view fields and routes the four button clicks to onclick.
 * unbind() reverses all of it.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View btnLoginPwdView;

  private View btnSendCaptchaView;

  private View btnLoginCaptchaView;

  private View btnSubmitView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or has
    // another type, so a layout change shows up at bind time rather than as a null later.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    target.llNickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_login_pwd, "method 'onclick'");
    btnLoginPwdView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on a later
    // main-thread turn, so a quick double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_captcha, "method 'onclick'");
    btnSendCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_captcha, "method 'onclick'");
    btnLoginCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onclick'");
    btnSubmitView = view;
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
    // target is nulled at the end, so this check makes a repeated unbind fail loudly instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etMobile = null;
    target.etPassword = null;
    target.etCaptcha = null;
    target.llNickname = null;
    target.etNickname = null;
    target.rgGender = null;

    // Removing the listeners drops their hold on the activity through target.
    btnLoginPwdView.setOnClickListener(null);
    btnLoginPwdView = null;
    btnSendCaptchaView.setOnClickListener(null);
    btnSendCaptchaView = null;
    btnLoginCaptchaView.setOnClickListener(null);
    btnLoginCaptchaView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
