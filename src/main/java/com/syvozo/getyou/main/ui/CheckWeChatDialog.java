package com.syvozo.getyou.main.ui;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * KefuWeChatDialog for a bought contact: shows its WeChat id and loads its picture from wechatUrl.
 * ButterKnife binds it through KefuWeChatDialog_ViewBinding.
 */
public class CheckWeChatDialog extends KefuWeChatDialog {

    public CheckWeChatDialog(@NonNull Context context, String wechat, String wechatUrl) {
        super(context, wechat, wechatUrl);
    }
}
