/*
 * Shows ApiService.SHARE in tv_share_url. When tv_share_send is tapped, it offers the same string
 * as plain text to whichever app the user picks from a system chooser. The toolbar's navigation
 * icon finishes the screen.
 */
package com.syvozo.getyou.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvozo.getyou.R;
import com.syvozo.getyou.base.BaseActivity;
import com.syvozo.getyou.common.net.ApiService;

/**
 * Shows the share link and hands it as text to the system share sheet.
 */
public class ShareActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_share_url)
    TextView tvShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setStatusBarColor();
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvShareUrl.setText(ApiService.SHARE);
    }

    @OnClick({R.id.tv_share_send})
    public void onclick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, ApiService.SHARE);
        // createChooser wraps the ACTION_SEND intent as EXTRA_INTENT of an ACTION_CHOOSER intent
        // titled with share_send, so the user picks the app each time instead of a remembered
        // default.
        startActivity(Intent.createChooser(intent, getString(R.string.share_send)));
    }
}
