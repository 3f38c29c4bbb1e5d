/*
 * A horizontally scrolling strip of TextView tabs held in one inner LinearLayout. setTitles
 * rebuilds the tabs and marks the first. A tap on a tab first restyles every tab through select,
 * then passes the tapped position to the listener if one is set. Selection is shown by each tab's
 * selected state and text colour.
 */
package com.syvozo.getyou.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvozo.getyou.R;
import com.syvozo.getyou.common.utils.ScreenUtil;

import java.util.List;

/**
 * A scrollable row of text tabs, one selected at a time; a tap selects a tab and reports its
 * position.
 */
public class FilterTabFlayout extends HorizontalScrollView {

    /**
     * Told the position of the tab the user tapped.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int index);
    }

    private final LinearLayout tabs;
    private OnTabSelectListener listener;

    public FilterTabFlayout(Context context) {
        this(context, null);
    }

    public FilterTabFlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the screen so the scroll view can scroll it;
        // tabs is the scroll view's single child.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the tabs with one per title and selects the first.
     */
    public void setTitles(List<String> titles) {
        tabs.removeAllViews();
        int padding = ScreenUtil.dip2px(getContext(), 12);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // With padding as 12 dp in pixels, each tab gets 12 dp left and right and 6 dp top and
            // bottom.
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            tabs.addView(tab);
        }
        // The first tab is selected without calling the listener. With an empty list no tab
        // exists, and select changes nothing.
        select(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            // Any position outside the children, such as -1, leaves every tab unselected and grey.
            tab.setTextColor(i == position ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : 0xFF666666);
        }
    }
}
