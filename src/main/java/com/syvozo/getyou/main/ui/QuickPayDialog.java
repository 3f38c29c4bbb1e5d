/*
 * Top-up dialog that offers three fixed purchase counts and a cancel button. The owner registers a
 * PayClick through setOnPayClick before showing it; tapping a price row reports a count to that
 * callback and then dismisses the dialog. onCreate sets the layout, window flags and size, and
 * binds the click handlers.
 */
package com.syvozo.getyou.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvozo.getyou.R;

public class QuickPayDialog extends Dialog {

    private PayClick payClick;
    private Context context;

    public QuickPayDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_pay);
        // Below KitKat (API 19) the window goes fullscreen. From 19 on, the status and navigation
        // bars are made translucent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        ButterKnife.bind(this);
        // The window fills the screen width and wraps its content in height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping outside dismisses the dialog without calling PayClick.
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * Each price row maps to a fixed count passed to PayClick: rl_5 gives 1, rl_20 gives 5 and
     * rl_98 gives 25. The count is reported before dismiss, so the callback runs while the dialog
     * is still showing.
     */
    @OnClick({R.id.iv_cancel, R.id.rl_98, R.id.rl_5, R.id.rl_20})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.rl_98:
                payClick.onClickPay(25);
                dismiss();
                break;
            case R.id.rl_5:
                payClick.onClickPay(1);
                dismiss();
                break;
            case R.id.rl_20:
                payClick.onClickPay(5);
                dismiss();
                break;
        }
    }

    public void setOnPayClick(PayClick payClick) {
        this.payClick = payClick;
    }

    private void initView() {

    }

    /**
     * Receives the chosen count; DetailsActivity passes it on to its recharge request.
     */
    public interface PayClick {
        void onClickPay(int times);
    }

}
