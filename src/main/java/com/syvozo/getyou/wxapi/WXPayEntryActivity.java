package com.syvozo.getyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvozo.getyou.common.eventdata.PayResultData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity WeChat calls back after a payment: hands the intent to the WeChat SDK and posts the
 * outcome as a PayResultData (pay type 0, WeChat) on EventBus, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayResultData payResultData = new PayResultData();
        payResultData.setPayType(0);
        // Only ERR_OK is a completed payment; an error or a cancel by the user is not.
        payResultData.setSuccess(resp.errCode == BaseResp.ErrCode.ERR_OK);
        EventBus.getDefault().post(payResultData);
        finish();
    }
}
