package com.syvozo.getyou.common.net;

import android.content.Context;
import android.content.Intent;

import com.syvozo.getyou.base.BaseApplication;
import com.syvozo.getyou.common.net.exception.NoDataException;
import com.syvozo.getyou.common.net.exception.RemoteLoginExpiredException;
import com.syvozo.getyou.common.net.exception.ServerResponseException;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.common.utils.ToastUtil;
import com.syvozo.getyou.login.ui.LoginActivity;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

/**
 * Base subscriber for API calls. It turns failures into a reason or message and shows a toast; a
 * login-overdue answer also sends the user back to the login screen.
 * Subclasses supply onSuccess and may override onFail, onException and onFinish.
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    /** Shown when no answer comes back; the app's error consumers show it too. */
    public static final String NETWORK_FAILED = "网络连接失败,请检查网络";


    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * 请求成功
     *
     * @param t 服务器返回的数据
     */
    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
        // onFinish runs here and in onError, never in onComplete, so it runs once per value or
        // error.
        this.onFinish();
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("Retrofit", e.getMessage());
        // Order matters. InterruptedIOException also covers socket timeouts, because
        // SocketTimeoutException extends it.
        if (e instanceof HttpException) {
            //   HTTP错误
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            //   连接错误
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            //  连接超时
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //  解析错误
            onException(ExceptionReason.PARSE_ERROR);
        } else if (e instanceof ServerResponseException) {
            // A non-success result code raised by the converter. The default handling shows it as
            // a toast.
            onFail(e.getMessage());
        } else if (e instanceof RemoteLoginExpiredException) {
            // Login overdue: show the re-login text, drop the stored login and open the login
            // screen on a fresh task, as MainActivity does for the same code.
            onFail(e.getMessage());
            SharedPreferenceUtil.getInstance().setUser(null);
            SharedPreferenceUtil.getInstance().putToken("");
            Context context = BaseApplication.getAppContext();
            context.startActivity(new Intent(context, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (e instanceof NoDataException) {
            //当返回码为200，但是没有data数据时，调用onSuccess
            onSuccess(null);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
        // Runs for every error kind, including the onSuccess(null) path.
        this.onFinish();
    }

    public void onFail(String message) {
        ToastUtil.showShort(message);
    }

    /**
     * 请求网络失败
     *
     * @param reason 失败原因
     */
    public void onException(ExceptionReason reason) {
        // Any reason without its own case gets the unknown-error text.
        switch (reason) {
            case CONNECT_ERROR:
                ToastUtil.showShort(NETWORK_FAILED);
                break;

            case CONNECT_TIMEOUT:
                ToastUtil.showShort("连接超时,请稍后再试");
                break;

            case BAD_NETWORK:
                ToastUtil.showShort("服务器异常");
                break;

            case PARSE_ERROR:
                ToastUtil.showShort("解析服务器响应数据失败");
                break;

            case UNKNOWN_ERROR:
            default:
                ToastUtil.showShort("未知错误");
                break;
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求结束,无论是否成功
     */
    public void onFinish() {
    }

}
