/*
 * Shows a paged, filterable list of nearby people from the server, beside a drawer with the user's
 * name, remaining count and navigation. The gender tabs, city tabs, pull-to-refresh and
 * scroll-driven load-more each reset or advance the shared page counter index and then call
 * initFlashChatData. That method reuses one request object and either replaces or appends rows in
 * both the adapter and mDataBeans. Buying more goes through the quick pay dialog, a server
 * recharge order and the WeChat SDK. Balance changes travel through EventBus as the string "buy",
 * which redraws the count labels. Views must be bound before initView runs, and the EventBus
 * registration made in initView is undone in onDestroy.
 */
package com.syvozo.getyou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvozo.getyou.adapter.PeopleNearbyAdapter;
import com.syvozo.getyou.base.BaseActivity;
import com.syvozo.getyou.common.eventdata.PayResultData;
import com.syvozo.getyou.common.net.BaseResponse;
import com.syvozo.getyou.common.net.DefaultObserver;
import com.syvozo.getyou.common.net.ErrorCode;
import com.syvozo.getyou.common.net.RetrofitSingleton;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.common.utils.ToastUtil;
import com.syvozo.getyou.data.FlashChatData;
import com.syvozo.getyou.data.WechatData;
import com.syvozo.getyou.data.request.WechatRequestData;
import com.syvozo.getyou.login.data.UserData;
import com.syvozo.getyou.login.ui.LoginActivity;
import com.syvozo.getyou.main.ui.AlreadyBuyActivity;
import com.syvozo.getyou.main.ui.DetailsActivity;
import com.syvozo.getyou.main.ui.QuickPayDialog;
import com.syvozo.getyou.mine.ui.SetActivity;
import com.syvozo.getyou.share.ShareActivity;
import com.syvozo.getyou.widget.BaseSwipeRefreshLayout;
import com.syvozo.getyou.widget.FilterTabFlayout;
import com.syvozo.getyou.widget.LoadMoreViewCustom;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's load-more callback so that scrolling near the list end reaches
 * onLoadMoreRequested.
 */
public class MainActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.chat_recycler_view)
    RecyclerView chatRecyclerView;
    @BindView(R.id.swipe_refresh)
    BaseSwipeRefreshLayout swipeRefresh;
    @BindView(R.id.category_tab)
    FilterTabFlayout categoryTab;
    @BindView(R.id.category_tab_city)
    FilterTabFlayout categoryTabCity;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_residue_count)
    TextView tvResidueCount;
    @BindView(R.id.tv_navigation_count)
    TextView tvNavigationCount;
    private PeopleNearbyAdapter mPeopleNearbyAdapter;
    /**
     * Page number sent to the server, starting at 1. A response for page 1 replaces the list, and
     * a response for any higher page is appended.
     */
    private int index = 1;
    /**
     * Gender filter sent with each request: 0, 1 or 2, equal to the position of the selected
     * gender tab.
     */
    private int gender = 0;
    /**
     * Title of the selected city tab. The initial value is the same string that getCity puts first
     * in cityList, and initFlashChatData sends it as a null city filter.
     */
    private String city = "城市不限";
    /**
     * Rows in display order, kept alongside the adapter so that a clicked position or an event
     * index can be looked up here.
     */
    private List<FlashChatData.DataBean> mDataBeans;
    /**
     * Handles for the running list and city requests, kept so that a newer list request can cancel
     * an older one and onDestroy can dispose both.
     */
    private Disposable subscribeData, subscribeCity;
    /**
     * Taken from the last response. Any non-success response or failed request sets it to false,
     * which makes the next load-more request end paging.
     */
    private boolean hasNext = true;
    /**
     * Built on the first request only. Later calls update its fields in place, so the user id and
     * page size set once stay the same.
     */
    private WechatRequestData wechatRequestData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusBarColor();
        // Binding must happen before initView, which dereferences the bound views. The city, list
        // and account requests that follow run concurrently.
        ButterKnife.bind(this);
        initView();
        getCity();
        initFlashChatData();
        getAccount();
        initRx();
    }

    private void initRx() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // RxJava sends nothing until subscribed, so the subscribe call is what actually shows the
        // storage permission prompt.
        rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnNext(aBoolean -> {
                }).subscribe();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so the three onEvent handlers below only
        // receive events while the activity exists.
        EventBus.getDefault().register(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        categoryTabCity.setOnTabSelectListener(new FilterTabFlayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                // The parameter index shadows the page field, hence MainActivity.this.index on the
                // next line. Picking a city restarts at page 1 with that title as the filter.
                city = cityList.get(index);
                MainActivity.this.index = 1;
                initFlashChatData();
            }
        });
        List<String> genderList = new ArrayList<>();
        genderList.add("性别不限");
        genderList.add("男");
        genderList.add("女");
        categoryTab.setTitles(genderList);
        categoryTab.setOnTabSelectListener(new FilterTabFlayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int tabIndex) {
                // Tab positions follow the order of genderList, so the position equals the gender
                // code. Any position past 1 yields 2.
                if (tabIndex == 0) {
                    gender = 0;
                } else if (tabIndex == 1) {
                    gender = 1;
                } else {
                    gender = 2;
                }
                index = 1;
                if (swipeRefresh != null) {
                    // Shows the spinner during the reload. The response and error handlers in
                    // initFlashChatData hide it again.
                    swipeRefresh.setRefreshing(true);
                }
                initFlashChatData();
            }
        });
        mDataBeans = new ArrayList<>();
        mPeopleNearbyAdapter = new PeopleNearbyAdapter(mDataBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        chatRecyclerView.setLayoutManager(layoutManager);
        chatRecyclerView.setAdapter(mPeopleNearbyAdapter);
        mPeopleNearbyAdapter.setEnableLoadMore(true);
        View view = LayoutInflater.from(context).inflate(R.layout.no_content_layout, null, false);
        // The adapter shows this view whenever its data is empty, including after a failed first
        // page.
        mPeopleNearbyAdapter.setEmptyView(view);
        // Requests the next page while three rows are still unseen, rather than only when the very
        // last row appears.
        mPeopleNearbyAdapter.setPreLoadNumber(3);
        mPeopleNearbyAdapter.setLoadMoreView(new LoadMoreViewCustom());
        mPeopleNearbyAdapter.setOnLoadMoreListener(this, chatRecyclerView);
        mPeopleNearbyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.back_ground_image:
                    case R.id.ll_to_chat:
                        // Both the background image and the chat button open the details screen
                        // with the row and its position, and that position indexes mDataBeans.
                        startActivity(new Intent(context, DetailsActivity.class)
                                .putExtra("data", mDataBeans.get(position))
                                .putExtra("index", position));
                        break;
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh also reloads the city tabs, then restarts the list at page 1
                // with the current filters.
                index = 1;
                getCity();
                initFlashChatData();
            }
        });
        // Fills the drawer from the stored user right away. When getAccount later succeeds, the
        // "buy" event redraws the two count labels.
        UserData userData = SharedPreferenceUtil.getInstance().getUser();
        tvNickname.setText(userData.getUserName());
        tvResidueCount.setText(userData.getResidueCount() + "");
        tvNavigationCount.setText("剩余" + userData.getResidueCount() + "次");

    }

    @OnClick({R.id.tv_residue_count, R.id.tv_set, R.id.tv_share, R.id.to_main, R.id.tv_buy, R.id.ll_count})
    public void onclick(View view) {
        // Every drawer entry closes the drawer first. The residue count label opens the pay dialog
        // without closing it.
        switch (view.getId()) {
            case R.id.to_main:
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.tv_set:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(context, SetActivity.class));
                break;
            case R.id.tv_share:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(context, ShareActivity.class));
                break;
            case R.id.tv_buy:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(context, AlreadyBuyActivity.class));
                break;
            case R.id.ll_count:
                drawerLayout.closeDrawer(Gravity.START);
                QuickPayDialog quickPayDialog = new QuickPayDialog(context);
                quickPayDialog.setOnPayClick(new QuickPayDialog.PayClick() {
                    @Override
                    public void onClickPay(int times) {
                        payMoney(times);
                    }
                });
                quickPayDialog.show();
                break;
            case R.id.tv_residue_count:

                QuickPayDialog dialog = new QuickPayDialog(context);
                dialog.setOnPayClick(new QuickPayDialog.PayClick() {
                    @Override
                    public void onClickPay(int times) {
                        payMoney(times);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Builds the request from the current gender, city and index, cancels any list call still
     * running, and applies the answer on the main thread.
     */
    public void initFlashChatData() {
        if (wechatRequestData == null) {
            wechatRequestData = new WechatRequestData();
            wechatRequestData.setUserId(0);
            wechatRequestData.setPageSize(10);
        }
        wechatRequestData.setGender(gender);
        // The first cityList entry means no city filter, so it is sent as null instead of as a
        // city name.
        if (!city.equals("城市不限")) {
            wechatRequestData.setCity(city);
        } else {
            wechatRequestData.setCity(null);
        }
        wechatRequestData.setPageIndex(index);
        // A request still in flight was made for an earlier page or filter, so its answer is dropped.
        if (subscribeData != null) {
            subscribeData.dispose();
        }
        subscribeData = RetrofitSingleton.getInstance().getsApiService().getNearbyPeople(wechatRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The spinner stops on every answer, success or not.
                    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Clears the stored user and token and restarts at login on a fresh task.
                    // Execution still continues below, and because LOGIN_OVERDUE is not 0 it takes
                    // the failure branch.
                    if (response.getCode() == ErrorCode.LOGIN_OVERDUE) {
                        SharedPreferenceUtil.getInstance().setUser(null);
                        SharedPreferenceUtil.getInstance().putToken("");
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        MainActivity.this.finish();
                    }
                    if (response.getCode() == 0 && response.getData() != null) {
                        // Page 1 replaces both lists and later pages append to both. For example,
                        // page 1 with 10 rows followed by page 2 with 10 rows leaves 20 rows, and
                        // mDataBeans keeps the same positions as the adapter.
                        if (index == 1) {
                            mDataBeans.clear();
                            mPeopleNearbyAdapter.setNewData(response.getData());
                        } else {
                            mPeopleNearbyAdapter.addData(response.getData());
                        }
                        mDataBeans.addAll(response.getData());
                        hasNext = response.isHasNext();
                    } else {
                        // A failed first page empties the list so the empty view appears. A failed
                        // later page keeps the rows already shown.
                        if (index == 1) {
                            mDataBeans.clear();
                            mPeopleNearbyAdapter.setNewData(mDataBeans);
                        }
                        hasNext = false;
                    }
                    // Clears the adapter's loading state so it can call onLoadMoreRequested again
                    // when the list nears its end.
                    mPeopleNearbyAdapter.loadMoreComplete();
                }, throwable -> {
                    // No answer at all (no network, timeout, HTTP error): stop the spinner and end
                    // paging as a failure response does, and say so.
                    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    hasNext = false;
                    mPeopleNearbyAdapter.loadMoreComplete();
                    ToastUtil.showShort(DefaultObserver.NETWORK_FAILED);
                });
    }

    /**
     * Position 0 holds the no-filter entry and the server's cities follow in server order. City
     * tab positions index into this list.
     */
    private ArrayList<String> cityList = new ArrayList<>();

    private void getCity() {
        subscribeCity = RetrofitSingleton.getInstance().getsApiService().getCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBaseResponse -> {
                    // Only a successful answer replaces the tabs. The list is cleared only after
                    // success, so a failure keeps the old cities.
                    if (listBaseResponse.getResultCode() == ErrorCode.SUCCESS) {
                        cityList.clear();
                        cityList.add("城市不限");
                        cityList.addAll(listBaseResponse.getResultData());
                        categoryTabCity.setTitles(cityList);
                    }
                }, throwable -> {
                    // The previous cities and tabs stay; the list request sent beside this one
                    // reports the failure.
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops callbacks that would otherwise touch views after the activity is
        // destroyed.
        if (subscribeCity != null) {
            subscribeCity.dispose();
        }
        if (subscribeData != null) {
            subscribeData.dispose();
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * Time in milliseconds of the previous back press. It is static, so all instances share it.
     */
    public static long mLastClick;
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms after a long gap only shows the toast, and a second press
        // at 11500 ms is 1500 ms later, below 2000, so the app exits.
        if(!check()){
            ToastUtil.showShort("再按一次退出应用!");
        }else {
            finish();
            // Kills the whole app process, not just this activity.
            android.os.Process.killProcess(android.os.Process.myPid()); //获取PID
        }
    }
    private static final int THRESHOLD = 2000;
    /**
     * Returns true when less than THRESHOLD ms have passed since the previous call, and records
     * the current time on every call.
     */
    public static boolean check(){
        long time = System.currentTimeMillis();
        long timeD = time - mLastClick;
        boolean flag =timeD < THRESHOLD;
        mLastClick = time;
        return flag;
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits 100 ms, then either marks paging finished when hasNext is false, or moves to the
        // next page and fetches it.
        chatRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNext) {
                    mPeopleNearbyAdapter.loadMoreEnd();
                } else {
                    index++;
                    initFlashChatData();
                }
            }
        }, 100);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(String message) {
        // getAccount posts "buy" after it saves the new count, and this handler then redraws both
        // count labels from the stored user.
        if (message.equals("buy")) {
            UserData userData = SharedPreferenceUtil.getInstance().getUser();
            tvResidueCount.setText(userData.getResidueCount() + "");
            tvNavigationCount.setText("剩余" + userData.getResidueCount() + "次");
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(WechatData.ResultDataBean event) {
        // The event index is used as a position in mDataBeans, the same position sent as the
        // "index" extra to DetailsActivity.
        mDataBeans.get(event.getIndex()).setWechat(event.getWechat());
        mDataBeans.get(event.getIndex()).setWechatUrl(event.getWechatUrl());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(PayResultData payResultData) {
        // A payment result triggers a fresh balance fetch, which in turn posts "buy" to update the
        // labels.
        getAccount();
    }

    /**
     * times is the count chosen in the dialog. On a 200 result, the server's order fields fill a
     * WeChat PayReq. Any other code shows the server message.
     */
    private void payMoney(int times) {
        RetrofitSingleton.getInstance().getsApiService().recharge(times, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payDataBaseResponse -> {
                    if (payDataBaseResponse.getResultCode() == ErrorCode.SUCCESS) {
                        // The app id comes from the server's order and is registered with the SDK
                        // before the request is sent.
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
                        msgApi.registerApp(payDataBaseResponse.getResultData().getAppid());

                        PayReq request = new PayReq();
                        request.appId = payDataBaseResponse.getResultData().getAppid();
                        request.partnerId = payDataBaseResponse.getResultData().getMch_id();
                        request.prepayId = payDataBaseResponse.getResultData().getPrepay_id();
                        // A fixed package value, as WeChat app payments expect, while the other
                        // fields come from the server order.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = payDataBaseResponse.getResultData().getNonce_str();
                        request.timeStamp = payDataBaseResponse.getResultData().getTimeStamp();
                        request.sign = payDataBaseResponse.getResultData().getSign();
                        // Hands the order to WeChat. The payment outcome does not come back
                        // through this method.
                        msgApi.sendReq(request);
                    } else {
                        ToastUtil.showShort(payDataBaseResponse.getResultMsg());
                    }
                }, throwable -> ToastUtil.showShort(DefaultObserver.NETWORK_FAILED));
    }

    /**
     * Fetches the remaining count from the server, saves it into the stored user, and broadcasts
     * "buy" so the labels refresh. On failure it shows the server message or a network error.
     */
    public void getAccount() {
        RetrofitSingleton.getInstance().getsApiService().getAccount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.getResultCode() == ErrorCode.SUCCESS) {
                            UserData userData = SharedPreferenceUtil.getInstance().getUser();
                            // The result data is cast to a boxed Double, unboxed, then truncated
                            // to int. For example, 3.0 becomes 3.
                            userData.setResidueCount((int) (double) baseResponse.getResultData());
                            SharedPreferenceUtil.getInstance().setUser(userData);
                            EventBus.getDefault().post("buy");
                        } else {
                            ToastUtil.showShort(baseResponse.getResultMsg());
                        }
                    }
                }, throwable -> ToastUtil.showShort(DefaultObserver.NETWORK_FAILED));
    }

}
