/*
 * Logs a user in with a mobile number and either a password, sent as its MD5, or an SMS captcha.
 * Both logins go through login(), which stores the returned token and user. A user with an empty
 * name gets the nickname panel. Its submit button calls completeMarterial, which sends the gender
 * and nickname, writes them into the stored user and only then moves on. toMain starts
 * MainActivity on a cleared task, so back does not return here. Each request runs on the IO
 * scheduler and reports on the main thread, where views are touched.
 */
package com.syvozo.getyou.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvozo.getyou.MainActivity;
import com.syvozo.getyou.R;
import com.syvozo.getyou.base.BaseActivity;
import com.syvozo.getyou.common.net.BaseResponse;
import com.syvozo.getyou.common.net.DefaultObserver;
import com.syvozo.getyou.common.net.ErrorCode;
import com.syvozo.getyou.common.net.RetrofitSingleton;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.common.utils.StringUtil;
import com.syvozo.getyou.common.utils.ToastUtil;
import com.syvozo.getyou.login.data.LoginData;
import com.syvozo.getyou.login.data.UserData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Login by password or by captcha. A new account without a nickname first gives a nickname and a
 * gender; then MainActivity starts on a fresh task.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.rg_gender)
    RadioGroup rgGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarColor();
        ButterKnife.bind(this);
    }

    /**
     * One handler for the four buttons. The mobile number is read on every click, though the
     * submit case does not use it.
     */
    @OnClick({R.id.btn_login_pwd, R.id.btn_send_captcha, R.id.btn_login_captcha, R.id.btn_submit})
    public void onclick(View view) {
        String mobile = etMobile.getText().toString();
        switch (view.getId()) {
            case R.id.btn_login_pwd:
                login(RetrofitSingleton.getInstance().getsApiService()
                        .loginPwd(mobile, StringUtil.md5(etPassword.getText().toString())));
                break;
            case R.id.btn_send_captcha:
                // The number goes with 1 as sendCaptcha's second argument. Only a failure code
                // shows a toast; success shows nothing.
                RetrofitSingleton.getInstance().getsApiService().sendCaptcha(mobile, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                if (response.getResultCode() != ErrorCode.SUCCESS) {
                                    ToastUtil.showShort(response.getResultMsg());
                                }
                            }
                        });
                break;
            case R.id.btn_login_captcha:
                login(RetrofitSingleton.getInstance().getsApiService()
                        .loginVer(mobile, etCaptcha.getText().toString()));
                break;
            case R.id.btn_submit:
                completeMarterial();
                break;
        }
    }

    /**
     * Takes either login request, since both answer with LoginData, so the password and captcha
     * paths share the storing and routing below.
     */
    private void login(Observable<LoginData> call) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginData>() {
                    @Override
                    public void onSuccess(LoginData loginData) {
                        // A failure code shows the server's message and leaves the form as it is.
                        if (loginData.getResultCode() == ErrorCode.SUCCESS) {
                            // The token is stored first because the Retrofit interceptor reads it
                            // for every later request, including completeMarterial.
                            SharedPreferenceUtil.getInstance().putToken(loginData.getResultData().getToken());
                            SharedPreferenceUtil.getInstance().setUser(loginData.getResultData().getUser());
                            // A new account has no nickname yet: it completes its profile first.
                            if (TextUtils.isEmpty(loginData.getResultData().getUser().getUserName())) {
                                llNickname.setVisibility(View.VISIBLE);
                            } else {
                                toMain();
                            }
                        } else {
                            ToastUtil.showShort(loginData.getResultMsg());
                        }
                    }
                });
    }

    private void completeMarterial() {
        final String nickname = etNickname.getText().toString();
        // Any selection other than rb_woman, including none, is sent as gender 1, matching
        // UserData's 1 man and 2 woman.
        final int gender = rgGender.getCheckedRadioButtonId() == R.id.rb_woman ? 2 : 1;
        RetrofitSingleton.getInstance().getsApiService().completeMarterial(gender, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getResultCode() == ErrorCode.SUCCESS) {
                            // The stored user is updated from the values just sent, once they get
                            // a success code, rather than fetched again.
                            UserData user = SharedPreferenceUtil.getInstance().getUser();
                            user.setUserName(nickname);
                            user.setGender(gender);
                            SharedPreferenceUtil.getInstance().setUser(user);
                            toMain();
                        } else {
                            ToastUtil.showShort(response.getResultMsg());
                        }
                    }
                });
    }

    private void toMain() {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops this screen and anything beneath it, so MainActivity
        // becomes the task's root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
