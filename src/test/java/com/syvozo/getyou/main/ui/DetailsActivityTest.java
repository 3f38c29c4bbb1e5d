/*
 * Opens DetailsActivity for profiles from the first page of the nearby list. It checks what the
 * activity shows, how the add icon gets a profile's WeChat id with a coupon or through a pay
 * order, and how MainActivity's counts follow. Every activity opened through open is recorded and
 * destroyed after the test, after any dialog still shown is dismissed. details fetches page one
 * synchronously from the shared API service, so the server decides which bean is passed as the
 * data extra. Tests wait with idleUntil for asynchronous replies and read the outcome from views,
 * dialogs, toasts and the server's counters.
 */
package com.syvozo.getyou.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvozo.getyou.AppTest;
import com.syvozo.getyou.MainActivity;
import com.syvozo.getyou.R;
import com.syvozo.getyou.common.net.RetrofitSingleton;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.data.FlashChatData;
import com.syvozo.getyou.data.request.WechatRequestData;
import com.syvozo.getyou.login.data.UserData;
import com.syvozo.getyou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-13: a profile's details, getting its WeChat, the WeChat dialogs and the pay result. */
public class DetailsActivityTest extends AppTest {
    /**
     * The mobile of the seeded login, used to read that account's coupon count from the server.
     */
    private static final String MOBILE = "13800000001";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // Dialogs are dismissed before their activities are destroyed, so none outlives its window
        // into the next test.
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        opened.forEach(ActivityController::destroy);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private static int icon(ImageView v) {
        // Returns the resource id the drawable was created from, so icons can be compared with
        // R.mipmap ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Profile id (1..10) of page 1 as the server lists it, opened as a row at index id - 1. */
    private DetailsActivity details(int id) {
        // Requests page 1 with 10 per page and picks element id - 1. For example, details(3) opens
        // the third listed profile with index extra 2, the same position its row holds in
        // MainActivity's list.
        WechatRequestData request = new WechatRequestData();
        request.setPageSize(10);
        request.setPageIndex(1);
        FlashChatData.DataBean bean = RetrofitSingleton.getInstance().getsApiService()
                .getNearbyPeople(request).blockingFirst().getData().get(id - 1);
        return open(DetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("data", bean).putExtra("index", id - 1));
    }

    @Test
    public void showsProfileAndBackFinishes() {
        loginSeeded();
        DetailsActivity a = details(4);
        assertEquals("用户4", text(a.findViewById(R.id.tv_nickname)));
        assertEquals("24", text(a.findViewById(R.id.tv_age)));
        assertEquals("北京", text(a.findViewById(R.id.tv_city)));
        assertEquals("我是用户4", text(a.findViewById(R.id.desc)));
        assertEquals(R.mipmap.nearby_woman, icon(a.findViewById(R.id.iv_sex)));
        assertEquals(R.mipmap.add_wechat, icon(a.findViewById(R.id.iv_add)));
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_img)).getChildCount());
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no id of its own, so it is found as the ImageButton
        // child; clicking it must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmSpendsCouponShowsWeChatAndUpdatesMain() {
        loginSeeded();
        MainActivity main = open(MainActivity.class, null);
        BaseQuickAdapter<FlashChatData.DataBean, ?> rows = (BaseQuickAdapter<FlashChatData.DataBean, ?>)
                ((RecyclerView) main.findViewById(R.id.chat_recycler_view)).getAdapter();
        // MainActivity must have loaded all ten rows of page 1 before the purchase, so that the
        // row at index 2 exists to be updated.
        idleUntil(() -> rows.getData().size() == 10);
        DetailsActivity a = details(3);
        assertEquals(R.mipmap.nearby_man, icon(a.findViewById(R.id.iv_sex)));
        click(a.findViewById(R.id.iv_add));
        // With coupons left, the add icon opens a confirm AlertDialog, and its positive button
        // starts the purchase.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The remaining count in MainActivity dropping from 2 to 1 shows the purchase reached it;
        // the navigation text and the server's count must agree with it.
        idleUntil(() -> "1".equals(text(main.findViewById(R.id.tv_residue_count))));
        assertEquals("剩余1次", text(main.findViewById(R.id.tv_navigation_count)));
        assertEquals(1, server.coupons(MOBILE));
        // The third row now holds the bought id, and the add icon has turned into the check icon.
        assertEquals("wx_user3", rows.getData().get(2).getWechat());
        assertEquals(R.mipmap.check_wechat, icon(a.findViewById(R.id.iv_add)));
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof CheckWeChatDialog);
        assertEquals("微信号：wx_user3", text(check.findViewById(R.id.tv_wechat)));
        check.dismiss();
        // Now known: the dialog opens again without another purchase.
        click(a.findViewById(R.id.iv_add));
        // A new CheckWeChatDialog appears while the server still reports 1 coupon, so the second
        // click spent nothing.
        assertNotSame(check, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckWeChatDialog);
        assertEquals(1, server.coupons(MOBILE));
    }

    /** The stored count is stale: the server has no coupon left, then no valid token. */
    @Test
    public void refusedPurchaseShowsShortageOrTheServerMessage() {
        loginSeeded();
        // Two purchases made directly through the API use up the server's coupons. The stored user
        // still shows some, so the screen offers the confirm dialog and the server refuses with a
        // shortage.
        RetrofitSingleton.getInstance().getsApiService().buyWechat(5).blockingFirst();
        RetrofitSingleton.getInstance().getsApiService().buyWechat(6).blockingFirst();
        DetailsActivity a = details(3);
        click(a.findViewById(R.id.iv_add));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused purchase leaves the add icon as it was.
        assertEquals(R.mipmap.add_wechat, icon(a.findViewById(R.id.iv_add)));
        // An unknown token makes the next attempt fail with the server's login-overdue message.
        SharedPreferenceUtil.getInstance().putToken("expired");
        click(a.findViewById(R.id.iv_add));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedPurchaseOrOrderSaysTheNetworkFailed() {
        UserData user = loginSeeded();
        DetailsActivity a = details(3);
        // With the server down, first the coupon purchase and then the pay order fail. Counting
        // the shown toasts tells the second failure apart from the first.
        server.down(true);
        click(a.findViewById(R.id.iv_add));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        // Zero coupons in the stored user turn the next click into the pay dialog, whose rl_20
        // option places an order.
        user.setResidueCount(0);
        SharedPreferenceUtil.getInstance().setUser(user);
        click(a.findViewById(R.id.iv_add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_20));
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeProfileIsBoughtWithoutConfirm() {
        loginSeeded();
        DetailsActivity a = details(1);
        // Profile 1 already shows the check icon. One click opens only the WeChat dialog, with no
        // confirm dialog, and the server still reports 2 coupons.
        assertEquals(R.mipmap.check_wechat, icon(a.findViewById(R.id.iv_add)));
        click(a.findViewById(R.id.iv_add));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckWeChatDialog);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, server.coupons(MOBILE));
    }

    @Test
    public void withoutCouponsPayOrdersFiveAndPaidResultReloadsMainCount() {
        UserData user = loginSeeded();
        user.setResidueCount(0);
        SharedPreferenceUtil.getInstance().setUser(user);
        DetailsActivity a = details(3);
        click(a.findViewById(R.id.iv_add));
        Dialog pay = ShadowDialog.getLatestDialog();
        // Zero stored coupons make the add icon open QuickPayDialog instead of the confirm dialog.
        assertTrue(pay instanceof QuickPayDialog);
        click(pay.findViewById(R.id.rl_20));
        // Choosing rl_20 must place exactly one order of 5 on the server and close the pay dialog.
        idleUntil(() -> server.orderTimes().equals(List.of(5)));
        assertFalse(pay.isShowing());

        MainActivity main = open(MainActivity.class, null);
        // Main shows 2 although the stored user says 0, which shows that it reloads the count from
        // the server.
        idleUntil(() -> "2".equals(text(main.findViewById(R.id.tv_residue_count))));
        // The order is marked paid before the pay result arrives, so the reload that follows sees
        // 5 more coupons: 2 + 5 = 7.
        server.markPaid(server.lastPrepayId());
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        // errCode 0 is PayResp's success code. On it the entry activity finishes and
        // MainActivity's count is reloaded.
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        idleUntil(() -> "7".equals(text(main.findViewById(R.id.tv_residue_count))));
        assertEquals("剩余7次", text(main.findViewById(R.id.tv_navigation_count)));
    }

    @Test
    public void kefuDialogCopiesServiceWeChatAndCancelCloses() {
        // The dialog needs only an activity window, so a plain Activity hosts it.
        KefuWeChatDialog d = new KefuWeChatDialog(open(Activity.class, null));
        d.show();
        // Runs the work queued on the main looper by show before the dialog's views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信号：getyou_kefu", text(d.findViewById(R.id.tv_wechat)));
        click(d.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Copy puts the bare id on the clipboard without the label prefix, then confirms with a
        // toast.
        assertEquals("getyou_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号已复制", ShadowToast.getTextOfLatestToast());
        click(d.findViewById(R.id.iv_cancel));
        assertFalse(d.isShowing());
    }
}
