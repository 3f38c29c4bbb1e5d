/*
 * A settings screen with two actions: tv_kefu opens a KefuWeChatDialog, and tv_logout wipes the
 * stored user and token, then starts LoginActivity on a new, cleared task before finishing itself.
 * The toolbar's navigation icon just finishes the activity.
 */
package com.syvozo.getyou.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvozo.getyou.R;
import com.syvozo.getyou.base.BaseActivity;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.login.ui.LoginActivity;
import com.syvozo.getyou.main.ui.KefuWeChatDialog;

/**
 * Settings: contact the service WeChat, or log out back to the login screen.
 */
public class SetActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setStatusBarColor();
        // Binding must come after setContentView, since ButterKnife looks the ids up in the
        // inflated layout. It must also come before the toolbar is used, because the field stays
        // null until then.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.tv_kefu, R.id.tv_logout})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_kefu:
                new KefuWeChatDialog(context).show();
                break;
            case R.id.tv_logout:
                // Clears the stored user and token as MainActivity does on 4002, then restarts at
                // login on a fresh task.
                SharedPreferenceUtil.getInstance().setUser(null);
                SharedPreferenceUtil.getInstance().putToken("");
                Intent intent = new Intent(context, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK removes every activity already in the task, so pressing
                // back on the login screen cannot return to this screen or any earlier one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
