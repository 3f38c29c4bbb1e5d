/*
 * Robolectric tests of MainActivity against the seeded stub server. Every test calls start first,
 * which logs in and waits for the first page. The helpers read the adapter's rows, a tab by index
 * and a TextView's text from the live activity, and the @After method destroys the controller.
 * Tests wait with idleUntil or by advancing the main looper, since requests answer asynchronously.
 */
package com.syvozo.getyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvozo.getyou.adapter.PeopleNearbyAdapter;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.data.FlashChatData;
import com.syvozo.getyou.login.ui.LoginActivity;
import com.syvozo.getyou.main.ui.AlreadyBuyActivity;
import com.syvozo.getyou.main.ui.DetailsActivity;
import com.syvozo.getyou.mine.ui.SetActivity;
import com.syvozo.getyou.share.ShareActivity;
import com.syvozo.getyou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3-9, 17, 18: the main list, its filters, paging and refresh, login expiry, rows, drawer, top-up, back, permission. */
public class MainActivityTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity a;

    /** Logs the seeded user in, opens MainActivity and waits for page 1 and the city tabs. */
    private void start() {
        loginSeeded();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        // Ten rows is one full first page. A city tab at index 3 exists only once the city titles
        // have arrived, so both loads are done.
        idleUntil(() -> rows().size() == 10 && tab(R.id.category_tab_city, 3) != null);
    }

    @After
    public void destroy() {
        controller.destroy();
    }

    private List<FlashChatData.DataBean> rows() {
        return ((PeopleNearbyAdapter) ((RecyclerView) a.findViewById(R.id.chat_recycler_view)).getAdapter()).getData();
    }

    private View tab(int tabsId, int i) {
        // Each tab strip is a scroll view whose child 0 is the row of tab views, so i is the tab's
        // position in that row.
        return ((ViewGroup) ((ViewGroup) a.findViewById(tabsId)).getChildAt(0)).getChildAt(i);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pageOneListsSeededRowsAndStorageIsAsked() {
        start();
        assertEquals(1, rows().get(0).getUserResourceId());
        // Page one starts at seeded id 1 and ends at id 10.
        assertEquals(10, rows().get(9).getUserResourceId());
        assertEquals("用户1", text(R.id.tv_name));
        assertEquals("北京", text(R.id.tv_row_city));
        // The storage permission is asked for while the screen starts, so the last request holds
        // it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void genderAndCityTabsReloadFilteredPageOne() {
        start();
        click(tab(R.id.category_tab, 2));
        // Gender tab 2 reloads page one with only gender-2 rows; the seed has six, fewer than a
        // full page.
        idleUntil(() -> rows().size() == 6);
        assertTrue(rows().stream().allMatch(r -> r.getGender() == 2));
        // The city filter applies on top of the gender filter, leaving the two gender-2 rows in
        // 上海.
        click(tab(R.id.category_tab_city, 2));
        assertTrue(tab(R.id.category_tab_city, 2).isSelected());
        idleUntil(() -> rows().size() == 2);
        assertTrue(rows().stream().allMatch(r -> r.getGender() == 2 && r.getCity().equals("上海")));
    }

    @Test
    public void loadMoreAppendsPageTwoThenEnds() {
        start();
        RecyclerView list = a.findViewById(R.id.chat_recycler_view);
        list.scrollToPosition(9);
        idleUntil(() -> {
            // Advancing the looper clock 100 ms on each check lets delayed load-more work run,
            // which idle alone would not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows().size() == 12;
        });
        // Page two brings the count to 12, with id 12 last.
        assertEquals(12, rows().get(11).getUserResourceId());
        // Position 12 is the footer after the 12 rows. Showing it asks for more, and the end view
        // must appear with the count unchanged.
        list.scrollToPosition(12);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View end = a.findViewById(R.id.load_more_load_end_view);
            return end != null && end.isShown();
        });
        assertEquals(12, rows().size());
        // Pull-to-refresh: the layout's own listener, as a drag would fire it.
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // A refresh reloads page one, replacing the 12 rows with 10.
        idleUntil(() -> rows().size() == 10);
    }

    /** The first tab's answer reaches the screen after the second's: its stale rows must not replace them. */
    @Test
    public void quickTabChangesKeepOnlyTheLastTabsRows() {
        start();
        List<TestScheduler> main = new ArrayList<>();
        // Trampoline runs each request on the calling thread, so the stub answers within the
        // click.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Each request for the main scheduler gets its own TestScheduler, so main.get(0) holds the
        // first tab's answer and main.get(1) the second's until triggered.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> {
            main.add(new TestScheduler());
            return main.get(main.size() - 1);
        });
        try {
            click(tab(R.id.category_tab, 1));
            click(tab(R.id.category_tab, 2));
            // Delivering the second tab's answer first, then the first's, plays out the late stale
            // reply.
            main.get(1).triggerActions();
            main.get(0).triggerActions();
        } finally {
            // Reset in finally so later tests get the real schedulers even if a click throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
            RxAndroidPlugins.reset();
        }
        // Six gender-2 rows mean the second tab's answer stayed in place.
        assertEquals(6, rows().size());
        assertTrue(rows().stream().allMatch(r -> r.getGender() == 2));
    }

    @Test
    public void failedRequestsStopTheSpinnerAndSayTheNetworkFailed() {
        start();
        server.down(true);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        // The spinner is turned on by hand, as a drag would, so the test can check that the
        // failure turns it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(swipe.isRefreshing());
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_residue_count));
        // Option rl_5 of the top-up dialog places an order, which also fails and gives the second
        // toast.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_5));
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        // A new PayResp has errCode 0, which is ERR_OK, so WXPayEntryActivity posts a successful
        // payment. The test expects the screen's answer to it to fail too, giving a third toast.
        PayResp paid = new PayResp();
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countOpensTopUpWhoseOptionsOrderTimesOrShowTheError() {
        start();
        click(a.findViewById(R.id.tv_residue_count));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_5));
        click(a.findViewById(R.id.ll_count));
        // ll_count opens the same dialog; the stub records times 1 for rl_5 and 25 for rl_98.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_98));
        idleUntil(() -> server.orderTimes().equals(List.of(1, 25)));
        // With an expired token the rl_20 order is refused, so the recorded list stays at 1 and
        // 25.
        SharedPreferenceUtil.getInstance().putToken("expired");
        click(a.findViewById(R.id.tv_residue_count));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_20));
        idleUntil(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(1, 25), server.orderTimes());
    }

    /** A page-1 failure empties the list (the seed has no empty filter, so this is how it empties). */
    @Test
    public void expiredLoginEmptiesListClearsUserAndOpensLogin() {
        start();
        SharedPreferenceUtil.getInstance().putToken("expired");
        // Changing the gender tab reloads page one, and that request is the one answered as an
        // expired login.
        click(tab(R.id.category_tab, 2));
        idleUntil(a::isFinishing);
        // One more 100 ms lets the emptied list and its no-content view settle before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(rows().isEmpty());
        assertTrue(a.findViewById(R.id.tv_no_content).isShown());
        assertEquals("", SharedPreferenceUtil.getInstance().getToken());
        assertEquals(0, SharedPreferenceUtil.getInstance().getUser().getUserId());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void rowPictureOpensDetailsWithRowAndIndex() {
        start();
        RecyclerView list = a.findViewById(R.id.chat_recycler_view);
        // Row position 1 holds seeded id 2, and the index extra carries that position.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.back_ground_image));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((FlashChatData.DataBean) next.getSerializableExtra("data")).getUserResourceId());
        assertEquals(1, next.getIntExtra("index", -1));
    }

    @Test
    public void drawerShowsUserAndOpensItsScreens() {
        start();
        assertEquals("小明", text(R.id.tv_nickname));
        // The seeded user has 2 uses left, shown both in the drawer and in the top count.
        assertEquals("剩余2次", text(R.id.tv_navigation_count));
        assertEquals("2", text(R.id.tv_residue_count));
        ArrayList<View> nav = new ArrayList<>();
        // The toolbar's navigation button is found by its 菜单 content description.
        a.findViewById(R.id.toolbar).findViewsWithText(nav, "菜单", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(nav.get(0));
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames, so the test drives the drawer's slide (computeScroll) itself.
        idleUntil(() -> {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // to_main closes the drawer rather than starting a screen.
        click(a.findViewById(R.id.to_main));
        idleUntil(() -> {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        Class<?>[] screens = {SetActivity.class, ShareActivity.class, AlreadyBuyActivity.class};
        int[] entries = {R.id.tv_set, R.id.tv_share, R.id.tv_buy};
        for (int i = 0; i < 3; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees the screen
            // its own click started.
            click(a.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backOnceWarnsTwiceWithinTwoSecondsFinishes() {
        start();
        // Zeroing the last-click time puts the first press outside the two-second window, whatever
        // the clock reads.
        MainActivity.mLastClick = 0;
        a.onBackPressed();
        assertEquals("再按一次退出应用!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The second press comes at once, inside the window, so the activity finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
