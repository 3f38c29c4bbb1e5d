/*
 * Stand-in for com.chad.library.adapter.base.loadmore.LoadMoreView (BaseQuickAdapter 2.x), which no
 * registry here serves: written from its callers, holding only the members they use.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The load-more footer of a BaseQuickAdapter: a subclass names its layout and the ids of the views
 * shown while loading, on failure and at the end.
 */
public abstract class LoadMoreView {

    protected abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Inflates the footer's layout for the adapter. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the end view once loading has ended, else the loading view; the fail view stays hidden. */
    public void show(View footer, boolean ended) {
        setVisible(footer, getLoadingViewId(), !ended);
        setVisible(footer, getLoadFailViewId(), false);
        setVisible(footer, getLoadEndViewId(), ended);
    }

    private static void setVisible(View footer, int id, boolean visible) {
        footer.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
