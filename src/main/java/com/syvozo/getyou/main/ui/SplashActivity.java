/*
 * Launch screen that waits three seconds and then routes by whether a login token is stored.
 * initView creates and starts the timer. Its onFinish opens LoginActivity or MainActivity and
 * finishes this screen, and onDestroy cancels the timer.
 */
package com.syvozo.getyou.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvozo.getyou.MainActivity;
import com.syvozo.getyou.R;
import com.syvozo.getyou.base.BaseActivity;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.login.ui.LoginActivity;
import com.syvozo.getyou.main.data.SplashImageData;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    private SplashImageData splashImageData;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setStatusBarColor();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // 3000 ms in total with 1000 ms ticks; onTick is empty, so only onFinish has an effect.
        countDownTimer = new CountDownTimer(3000, 1000L){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // An empty or missing token goes to login; any stored token opens the main screen.
                if(TextUtils.isEmpty(SharedPreferenceUtil.getInstance().getToken())){
                    startActivity(new Intent(context, LoginActivity.class));
                }else{
                    Intent intent = new Intent(context, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task, so
                    // back does not return to this screen or anything beneath it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the three seconds end cancels the routing, so no screen opens afterwards.
        countDownTimer.cancel();
    }
}
