/*
 * Robolectric tests of the screens opened from the drawer: SetActivity's logout and service
 * dialog, ShareActivity's send, and AlreadyBuyActivity's list, row click and failure toast. Each
 * test builds its activity with a controller and destroys it at the end. Each relies on AppTest to
 * reset the stub server, token and user beforehand.
 */
package com.syvozo.getyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;

import com.syvozo.getyou.adapter.PeopleNearbyAdapter;
import com.syvozo.getyou.common.net.ApiService;
import com.syvozo.getyou.common.net.RetrofitSingleton;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.data.FlashChatData;
import com.syvozo.getyou.login.ui.LoginActivity;
import com.syvozo.getyou.main.ui.AlreadyBuyActivity;
import com.syvozo.getyou.main.ui.DetailsActivity;
import com.syvozo.getyou.main.ui.KefuWeChatDialog;
import com.syvozo.getyou.mine.ui.SetActivity;
import com.syvozo.getyou.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14-16: settings, share and bought contacts. */
public class DrawerScreensTest extends AppTest {

    @Test
    public void logOutClearsUserAndTokenAndOpensLoginOnFreshTask() {
        // Logging in first gives logout a real token and user to clear.
        loginSeeded();
        ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class).setup();
        click(c.get().findViewById(R.id.tv_logout));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each one is set, while allowing any other flags the
        // intent carries.
        assertEquals(fresh, next.getFlags() & fresh);
        assertEquals("", SharedPreferenceUtil.getInstance().getToken());
        // After setUser(null), the test expects getUser to return a user whose id is 0, not null.
        assertEquals(0, SharedPreferenceUtil.getInstance().getUser().getUserId());
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test
    public void kefuShowsServiceWeChatDialog() {
        ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class).setup();
        click(c.get().findViewById(R.id.tv_kefu));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KefuWeChatDialog);
        assertTrue(dialog.isShowing());
        // Dismissing before destroy keeps the dialog from outliving its activity.
        dialog.dismiss();
        c.destroy();
    }

    @Test
    public void shareSendsLinkThroughChooser() {
        ActivityController<ShareActivity> c = Robolectric.buildActivity(ShareActivity.class).setup();
        click(c.get().findViewById(R.id.tv_share_send));
        Intent chooser = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(ApiService.SHARE, send.getStringExtra(Intent.EXTRA_TEXT));
        c.destroy();
    }

    @Test
    public void boughtProfileIsListedAndOpensDetails() {
        loginSeeded();
        // Buying profile 5 on the stub server, with result 1, is what gives the bought list its
        // single row.
        assertEquals(1, RetrofitSingleton.getInstance().getsApiService().buyWechat(5)
                .blockingFirst().getResultData().getResult());
        ActivityController<AlreadyBuyActivity> c =
                Robolectric.buildActivity(AlreadyBuyActivity.class).setup().visible();
        RecyclerView list = c.get().findViewById(R.id.buy_recycler_view);
        PeopleNearbyAdapter adapter = (PeopleNearbyAdapter) list.getAdapter();
        idleUntil(() -> !adapter.getData().isEmpty());
        assertEquals(1, adapter.getData().size());
        // Robolectric runs no layout pass here, so the test measures and lays out the list at 1080
        // by 1920 to make it bind the view holder for row 0.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.back_ground_image));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        FlashChatData.DataBean bean = (FlashChatData.DataBean) next.getSerializableExtra("data");
        assertEquals(5, bean.getUserResourceId());
        assertEquals("wx_user5", bean.getWechat());
        // The index extra is the row's adapter position, 0 for the only row.
        assertEquals(0, next.getIntExtra("index", -1));
        c.destroy();
    }

    @Test
    public void boughtListSaysTheNetworkFailed() {
        loginSeeded();
        // With the stub server down, the list request fails and the screen must show the
        // network-failure toast instead of rows.
        server.down(true);
        ActivityController<AlreadyBuyActivity> c = Robolectric.buildActivity(AlreadyBuyActivity.class).setup();
        idleUntil(() -> "网络连接失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        c.destroy();
    }
}
