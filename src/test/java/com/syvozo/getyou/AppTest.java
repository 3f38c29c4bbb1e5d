package com.syvozo.getyou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.syvozo.getyou.common.net.RetrofitSingleton;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.common.utils.StringUtil;
import com.syvozo.getyou.login.data.LoginData;
import com.syvozo.getyou.login.data.UserData;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/**
 * Base of the app's tests: one stub server per Robolectric sandbox, RetrofitSingleton pointed at it,
 * and the server, token and user reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer server = ApiServer.start();

    static {
        System.setProperty("api.host", server.url());
        // Statics live per sandbox: build this sandbox's client now, while api.host names its server.
        RetrofitSingleton.getInstance();
    }

    @Before
    public void resetAppState() {
        server.reset();
        SharedPreferenceUtil.getInstance().putToken("");
        SharedPreferenceUtil.getInstance().setUser(null);
    }

    /** Clicks, then idles so ButterKnife's debounce is released for the next click. */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    protected static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seeded account in over HTTP and stores its token and user, as the login screen does. */
    protected static UserData loginSeeded() {
        LoginData.ResultDataBean data = RetrofitSingleton.getInstance().getsApiService()
                .loginPwd("13800000001", StringUtil.md5("pass1234")).blockingFirst().getResultData();
        SharedPreferenceUtil.getInstance().putToken(data.getToken());
        SharedPreferenceUtil.getInstance().setUser(data.getUser());
        return data.getUser();
    }
}
