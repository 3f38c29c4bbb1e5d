/*
 * Shows one user's profile from a serialized entry passed in the launching Intent, and lets the
 * viewer get that user's WeChat contact. onCreate reads the entry and its position, then initView
 * fills in the photos, name, gender icon, age, city and intro, and picks the add or check icon. A
 * tap on that icon goes to onClick, which does one of three things: it shows the known contact,
 * spends a ticket through buyWechat, or opens QuickPayDialog, whose chosen count starts a WeChat
 * payment in payMoney. A successful purchase updates the shared entry, posts to the default
 * EventBus and refreshes the stored ticket count through getAccount. Request subscriptions held in
 * fields are disposed in onDestroy.
 */
package com.syvozo.getyou.main.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvozo.getyou.R;
import com.syvozo.getyou.base.BaseActivity;
import com.syvozo.getyou.common.ImageLoader;
import com.syvozo.getyou.common.net.DefaultObserver;
import com.syvozo.getyou.common.net.ErrorCode;
import com.syvozo.getyou.common.net.RetrofitSingleton;
import com.syvozo.getyou.common.utils.ScreenUtil;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.common.utils.ToastUtil;
import com.syvozo.getyou.data.FlashChatData;
import com.syvozo.getyou.login.data.UserData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DetailsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    /**
     * Disposable for the recharge request made by payMoney; each call replaces it, and onDestroy
     * disposes whichever one is current.
     */
    private Disposable subscribe;
    /**
     * Disposable for the contact purchase made by buyWechat, handled the same way as subscribe.
     */
    private Disposable subscribeWechat;
    /**
     * Entry read from the "data" extra. When the extra is absent it is null and initView leaves
     * the views unfilled. buyWechat writes the bought contact into it, so later taps see that
     * contact.
     */
    private FlashChatData.DataBean dataBean;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_city)
    TextView tvCity;
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Position read from the "index" extra, 0 if absent, and carried unchanged into the purchase
     * result that is posted on EventBus.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setStatusBarColor();
        // Binding must come before initView, because initView dereferences the bound views.
        ButterKnife.bind(this);
        dataBean = (FlashChatData.DataBean) getIntent().getSerializableExtra("data");
        index = getIntent().getIntExtra("index", 0);
        initView();
    }

    private void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cleared first so that the list holds exactly one view per picture, even if initView runs
        // again.
        llImg.removeAllViews();
        if (null != dataBean) {
            for (int i = 0; i < dataBean.getPicList().size(); i++) {
                // Each picture gets its own full-width ImageView with 8dp above and below it. It
                // is loaded from the list entry appended to a fixed base address, and a 20dp value
                // is passed to the loader.
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, ScreenUtil.dip2px(context, 8), 0, ScreenUtil.dip2px(context, 8));
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.loadPic(context, "http://pic.example/" + dataBean.getPicList().get(i), imageView, ScreenUtil.dip2px(context, 20));
                llImg.addView(imageView);
            }
            tvNickname.setText(dataBean.getUserName());
            // Gender 2 picks the woman icon; 1 and every other value fall back to the man icon.
            if (dataBean.getGender() == 1) {
                ivSex.setImageResource(R.mipmap.nearby_man);
            } else if (dataBean.getGender() == 2) {
                ivSex.setImageResource(R.mipmap.nearby_woman);
            } else {
                ivSex.setImageResource(R.mipmap.nearby_man);
            }
            desc.setText(dataBean.getIntroduce());
            // Concatenating with an empty string passes a CharSequence; setText given a bare int
            // would treat the number as a string resource id.
            tvAge.setText("" + dataBean.getAge());
            tvCity.setText(dataBean.getCity());
            // The check icon appears when the entry is free or its WeChat id is already present;
            // otherwise the add icon is shown.
            if (dataBean.getIsFree() == 1 || !TextUtils.isEmpty(dataBean.getWechat())) {
                ivAdd.setImageResource(R.mipmap.check_wechat);
            } else {
                ivAdd.setImageResource(R.mipmap.add_wechat);
            }
        }
    }

    @OnClick({R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // Free entries call buyWechat at once, with no ticket confirmation. This test runs
                // before the stored-id check, so a free entry is requested again on every tap.
                if (dataBean.getIsFree() == 1) {
                    buyWechat();
                } else {
                    // A non-free entry whose id is already known, from the intent or from an
                    // earlier buyWechat, just opens the contact dialog with the stored values.
                    if (!TextUtils.isEmpty(dataBean.getWechat())) {
                        CheckWeChatDialog checkWeChatDialog = new CheckWeChatDialog(context, dataBean.getWechat(), dataBean.getWechatUrl());
                        checkWeChatDialog.show();
                    } else {
                        // With zero tickets left, the user is offered a top-up and the count
                        // picked in QuickPayDialog goes to payMoney. Any other count asks for
                        // confirmation before spending one ticket.
                        if (SharedPreferenceUtil.getInstance().getUser().getResidueCount() == 0) {
                            QuickPayDialog quickPayDialog = new QuickPayDialog(context);
                            // The callback must be set before show(), because the dialog's price
                            // rows call it directly.
                            quickPayDialog.setOnPayClick(new QuickPayDialog.PayClick() {
                                @Override
                                public void onClickPay(int times) {
                                    payMoney(times);
                                }
                            });
                            quickPayDialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("消耗1张券获取对方联系方式？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    buyWechat();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Requests a recharge order for the given count and hands the returned order fields to the
     * WeChat SDK to open its payment screen. The call runs on the io scheduler and the response is
     * handled on the main thread. A non-success code toasts the server message and a transport
     * error toasts the network-failure text. The outcome of the payment itself is not observed
     * here.
     */
    private void payMoney(int times) {
        subscribe = RetrofitSingleton.getInstance().getsApiService()
                .recharge(times, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payDataBaseResponse -> {
                    if (payDataBaseResponse.getResultCode() == ErrorCode.SUCCESS) {
                        // The app id from the server must be registered with the SDK before
                        // sendReq.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                        api.registerApp(payDataBaseResponse.getResultData().getAppid());
                        PayReq request = new PayReq();
                        request.appId = payDataBaseResponse.getResultData().getAppid();
                        request.partnerId = payDataBaseResponse.getResultData().getMch_id();
                        request.prepayId = payDataBaseResponse.getResultData().getPrepay_id();
                        // Fixed package value that the WeChat SDK app-payment request expects.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = payDataBaseResponse.getResultData().getNonce_str();
                        request.timeStamp = payDataBaseResponse.getResultData().getTimeStamp();
                        request.sign = payDataBaseResponse.getResultData().getSign();
                        api.sendReq(request);
                    } else
                        ToastUtil.showShort(payDataBaseResponse.getResultMsg());
                }, throwable -> ToastUtil.showShort(DefaultObserver.NETWORK_FAILED));
    }

    /**
     * Asks the server to reveal this entry's contact. A success code with result 1 means the
     * contact was granted. Any other result shows the insufficient-balance toast, and a failing
     * code shows the server message.
     */
    private void buyWechat() {
        subscribeWechat = RetrofitSingleton.getInstance().getsApiService()
                .buyWechat(dataBean.getUserResourceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buyWeChatBeanResponse -> {
                    if (buyWeChatBeanResponse.getResultCode() == ErrorCode.SUCCESS) {
                        if (buyWeChatBeanResponse.getResultData().getResult() == 1) {
                            // Storing the id and link on the entry makes the next tap open
                            // CheckWeChatDialog directly.
                            dataBean.setWechat(buyWeChatBeanResponse.getResultData().getWechat());
                            dataBean.setWechatUrl(buyWeChatBeanResponse.getResultData().getWechatUrl());
                            // The opening position is attached before posting, so the posted
                            // object carries it.
                            buyWeChatBeanResponse.getResultData().setIndex(index);
                            EventBus.getDefault().post(buyWeChatBeanResponse.getResultData());
                            // Reloads the remaining ticket count, since the purchase may have used
                            // one.
                            getAccount();
                            ivAdd.setImageResource(R.mipmap.check_wechat);
                            CheckWeChatDialog checkWeChatDialog = new CheckWeChatDialog(context, buyWeChatBeanResponse.getResultData().getWechat(), buyWeChatBeanResponse.getResultData().getWechatUrl());
                            checkWeChatDialog.show();
                        } else {
                            ToastUtil.showShort("余额不足");
                        }
                    } else {
                        ToastUtil.showShort(buyWeChatBeanResponse.getResultMsg());
                    }
                }, throwable -> ToastUtil.showShort(DefaultObserver.NETWORK_FAILED));
    }

    /**
     * Fetches the account's remaining ticket count, saves it into the stored user, and only then
     * posts the string event "buy".
     */
    public void getAccount() {
        RetrofitSingleton.getInstance().getsApiService()
                .getAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getResultCode() == ErrorCode.SUCCESS) {
                        UserData userData = SharedPreferenceUtil.getInstance().getUser();
                        // resultData is cast to Double and truncated to int; for example, 3.0
                        // becomes 3.
                        userData.setResidueCount((int) ((Double) response.resultData).doubleValue());
                        SharedPreferenceUtil.getInstance().setUser(userData);
                        EventBus.getDefault().post("buy");
                    } else {
                        ToastUtil.showShort(response.getResultMsg());
                    }
                }, throwable -> ToastUtil.showShort(DefaultObserver.NETWORK_FAILED));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a request that was never made. Disposing stops the pending
        // callbacks from touching views after destruction.
        if (null != subscribe) {
            subscribe.dispose();
        }
        if (null != subscribeWechat) {
            subscribeWechat.dispose();
        }
    }
}
