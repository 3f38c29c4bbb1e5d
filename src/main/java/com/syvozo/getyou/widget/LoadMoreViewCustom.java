/*
 * Tells the adapter's load-more footer which layout to inflate, and which of its three child views
 * to show for the loading, failed and ended states.
 */
package com.syvozo.getyou.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.syvozo.getyou.R;

/**
 * The list footer: 加载中..., 加载失败 or 没有更多了 as paging goes.
 */
public class LoadMoreViewCustom extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
