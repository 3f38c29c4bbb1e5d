/*
 * Shows a WeChat id with a copy action and, when a picture URL is given, that picture. The public
 * constructor takes the id from R.string.kefu_wechat and passes no URL; the protected one lets a
 * subclass supply both. onCreate binds the layout and stretches the window to full width. It
 * formats the id into R.string.wechat_id and then either hides the image or loads it with 4 dp
 * rounded corners. Copy puts the id on the clipboard and confirms with a toast.
 */
package com.syvozo.getyou.main.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvozo.getyou.R;
import com.syvozo.getyou.common.ImageLoader;
import com.syvozo.getyou.common.utils.ScreenUtil;
import com.syvozo.getyou.common.utils.ToastUtil;

/**
 * Shows a WeChat id to copy: the customer service's (R.string.kefu_wechat), or, through
 * CheckWeChatDialog, a bought contact's together with its picture.
 */
public class KefuWeChatDialog extends Dialog {

    private String wechat;
    /**
     * Picture of the WeChat; null for the service, whose dialog hides the picture.
     */
    private String wechatUrl;

    public KefuWeChatDialog(@NonNull Context context) {
        this(context, context.getString(R.string.kefu_wechat), null);
    }

    protected KefuWeChatDialog(@NonNull Context context, String wechat, String wechatUrl) {
        super(context, R.style.ShareDialog);
        this.wechat = wechat;
        this.wechatUrl = wechatUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wechat);
        ButterKnife.bind(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_wechat)).setText(getContext().getString(R.string.wechat_id, wechat));
        ImageView ivWechat = findViewById(R.id.iv_wechat);
        // Only a null URL hides the image; an empty string would still be handed to the loader.
        if (wechatUrl == null) {
            ivWechat.setVisibility(View.GONE);
        } else {
            ImageLoader.loadPic(getContext(), wechatUrl, ivWechat, ScreenUtil.dip2px(getContext(), 4));
        }
    }

    @OnClick({R.id.iv_cancel, R.id.tv_copy})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_copy:
                // "wechat" is the clip's label; the copied text is the id alone.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("wechat", wechat));
                ToastUtil.showShort(getContext().getString(R.string.wechat_copied));
                break;
        }
    }
}
