/*
 * Drives LoginActivity through its real views against the AppTest server in three cases: password
 * login, captcha login of a mobile with no profile yet, and a rejected password. Each test gets a
 * freshly created activity in open, and close destroys it. The helpers type text and click by view
 * id. mainStarted waits until the activity finishes, then requires that the next started activity
 * is MainActivity with the new-task and clear-task flags. It returns that intent so a test can
 * launch MainActivity from it.
 */
package com.syvozo.getyou.login.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvozo.getyou.AppTest;
import com.syvozo.getyou.MainActivity;
import com.syvozo.getyou.R;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void open() {
        // setup runs create, start and resume, so the views exist before any typing.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private Intent mainStarted() {
        // Login replies arrive asynchronously; reading the started intent before the activity
        // finishes would find none.
        idleUntil(activity::isFinishing);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        return intent;
    }

    @Test
    public void passwordLoginOpensMainWithTheAccount() {
        type(R.id.et_mobile, "13800000001");
        type(R.id.et_password, "pass1234");
        click(R.id.btn_login_pwd);
        // MainActivity is built from the exact intent LoginActivity sent, so its header shows what
        // login stored for this account.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainStarted()).setup();
        try {
            assertEquals("小明", ((TextView) main.get().findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals("2", ((TextView) main.get().findViewById(R.id.tv_residue_count)).getText().toString());
        } finally {
            // Destroying in finally keeps a failed assertion from leaking the extra activity.
            main.destroy();
        }
    }

    @Test
    public void captchaLoginOfNewMobileCompletesProfileFirst() {
        String mobile = "13900000009";
        type(R.id.et_mobile, mobile);
        click(R.id.btn_send_captcha);
        // Sending the code is asynchronous, so the test waits until the server has recorded a code
        // for this mobile and then types that code.
        idleUntil(() -> server.lastCaptcha(mobile) != null);
        type(R.id.et_captcha, server.lastCaptcha(mobile));
        click(R.id.btn_login_captcha);
        View nickname = activity.findViewById(R.id.ll_nickname);
        // For this mobile, login shows the nickname section instead of leaving, and the activity
        // must still be open at that point.
        idleUntil(() -> nickname.getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
        type(R.id.et_nickname, "小红");
        ((RadioButton) activity.findViewById(R.id.rb_woman)).setChecked(true);
        click(R.id.btn_submit);
        // Submitting the profile ends in the same MainActivity launch. The chosen name is then
        // checked both on the server and in the locally stored user.
        mainStarted();
        assertEquals("小红", server.userName(mobile));
        assertEquals("小红", SharedPreferenceUtil.getInstance().getUser().getUserName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        type(R.id.et_mobile, "13800000001");
        type(R.id.et_password, "wrong");
        click(R.id.btn_login_pwd);
        // The test waits for any toast, then requires the server's error text, no started activity
        // and the login screen still open.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
