/*
 * Lists the profiles the stored user has bought, page by page. It uses the row adapter and the
 * user-resource-list request body with the user's id set. initBuyData requests the page in index
 * and either replaces or appends the rows. While hasNext is true, the load-more callback raises
 * index and calls initBuyData again; otherwise it ends load-more. Tapping a row's picture or chat
 * area opens DetailsActivity with that profile and its position. The latest request is disposed
 * when the screen is destroyed.
 */
package com.syvozo.getyou.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvozo.getyou.R;
import com.syvozo.getyou.adapter.PeopleNearbyAdapter;
import com.syvozo.getyou.base.BaseActivity;
import com.syvozo.getyou.common.net.DefaultObserver;
import com.syvozo.getyou.common.net.RetrofitSingleton;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.common.utils.ToastUtil;
import com.syvozo.getyou.data.FlashChatData;
import com.syvozo.getyou.data.request.WechatRequestData;
import com.syvozo.getyou.widget.LoadMoreViewCustom;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The profiles the stored user has bought, paged by load-more as the main list is; a row opens
 * its details.
 */
public class AlreadyBuyActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.buy_recycler_view)
    RecyclerView buyRecyclerView;
    private PeopleNearbyAdapter mAdapter;
    /**
     * 1-based page number; page 1 replaces the rows and later pages append.
     */
    private int index = 1;
    /**
     * Starts true so the first load-more can proceed. An error answer or a failed request sets it
     * false, which stops further pages.
     */
    private boolean hasNext = true;
    /**
     * Built on the first request and reused, so only pageIndex changes between pages.
     */
    private WechatRequestData wechatRequestData;
    /**
     * Holds the latest request so onDestroy can dispose it before an answer reaches the adapter.
     */
    private Disposable subscribeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_buy);
        setStatusBarColor();
        ButterKnife.bind(this);
        initView();
        initBuyData();
    }

    private void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new PeopleNearbyAdapter(new ArrayList<>());
        buyRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        buyRecyclerView.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.no_content_layout, null, false));
        // Load-more is requested once a row within the last three comes into view, before the
        // list's end.
        mAdapter.setPreLoadNumber(3);
        mAdapter.setLoadMoreView(new LoadMoreViewCustom());
        mAdapter.setOnLoadMoreListener(this, buyRecyclerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.back_ground_image:
                    case R.id.ll_to_chat:
                        // position is the tapped row's adapter position. It goes as index next to
                        // the Serializable profile.
                        startActivity(new Intent(context, DetailsActivity.class)
                                .putExtra("data", mAdapter.getData().get(position))
                                .putExtra("index", position));
                        break;
                }
            }
        });
    }

    /**
     * Requests the current page of the stored user's bought profiles.
     */
    private void initBuyData() {
        if (wechatRequestData == null) {
            wechatRequestData = new WechatRequestData();
            // A user id other than 0 makes the list endpoint return what that user bought.
            wechatRequestData.setUserId(SharedPreferenceUtil.getInstance().getUser().getUserId());
            wechatRequestData.setPageSize(10);
        }
        wechatRequestData.setPageIndex(index);
        subscribeData = RetrofitSingleton.getInstance().getsApiService().getNearbyPeople(wechatRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // For example, page 2 with hasNext false appends its rows, and the next
                    // load-more call ends load-more instead of asking for page 3. A non-zero code
                    // or null data leaves the rows as they are and stops paging.
                    if (response.getCode() == 0 && response.getData() != null) {
                        if (index == 1) {
                            mAdapter.setNewData(response.getData());
                        } else {
                            mAdapter.addData(response.getData());
                        }
                        hasNext = response.isHasNext();
                    } else {
                        hasNext = false;
                    }
                    // loadMoreComplete runs on every outcome, so the adapter leaves its loading
                    // state and can ask again or be ended.
                    mAdapter.loadMoreComplete();
                }, throwable -> {
                    hasNext = false;
                    mAdapter.loadMoreComplete();
                    ToastUtil.showShort(DefaultObserver.NETWORK_FAILED);
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // The check runs 100 ms later on the main thread, after the adapter's callback has
        // returned.
        buyRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNext) {
                    mAdapter.loadMoreEnd();
                } else {
                    index++;
                    initBuyData();
                }
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribeData != null) {
            subscribeData.dispose();
        }
    }
}
