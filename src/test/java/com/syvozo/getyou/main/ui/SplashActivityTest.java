/*
 * Checks where SplashActivity leads after its delay: to LoginActivity without a stored token, to
 * MainActivity on a new, cleared task with one, and nowhere once back is pressed. after3s builds a
 * fresh splash, advances the main looper's clock by the given milliseconds, reads the next started
 * activity and destroys the splash. Calling it with 2000 and 3000 brackets the delay.
 */
package com.syvozo.getyou.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syvozo.getyou.AppTest;
import com.syvozo.getyou.MainActivity;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.login.ui.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppTest {

    private Intent after3s(long waitMs) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.destroy();
        return next;
    }

    @Test
    public void withoutTokenLeadsToLoginAfterThreeSeconds() {
        // Two separate splash runs: nothing has started after 2000 ms, and LoginActivity has
        // started after 3000 ms, so the delay is above 2000 ms and at most 3000 ms.
        assertNull(after3s(2000));
        assertEquals(LoginActivity.class.getName(), after3s(3000).getComponent().getClassName());
    }

    @Test
    public void withTokenLeadsToMainOnFreshTask() {
        // A non-empty stored token is enough to choose MainActivity here.
        SharedPreferenceUtil.getInstance().putToken("t");
        Intent next = after3s(3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void backBeforeThreeSecondsOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the activity torn down before the clock reaches 3000 ms, so any
        // delayed start that survived destruction would show up as a started activity.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
