/*
 * Feeds raw JSON envelopes through GsonResponseBodyConverter and passes each outcome to one
 * DefaultObserver, as an RxJava subscription would: a converted value goes to onNext and a thrown
 * exception goes to onError. Successful values collect in a list in order. Error handling is
 * judged by what it leaves behind: the latest toast, the stored token and the next started
 * activity. It runs under Robolectric directly, without the AppTest base.
 */
package com.syvozo.getyou.common.net.converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.syvozo.getyou.common.net.BaseResponse;
import com.syvozo.getyou.common.net.DefaultObserver;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;
import com.syvozo.getyou.login.ui.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The envelope's codes become data or exceptions, which DefaultObserver reports. */
@RunWith(RobolectricTestRunner.class)
public class GsonResponseBodyConverterTest {

    /**
     * Holds every value that onSuccess receives, in arrival order, null included.
     */
    private final List<Object> delivered = new ArrayList<>();
    private final DefaultObserver<Object> observer = new DefaultObserver<Object>() {
        @Override
        public void onSuccess(Object o) {
            delivered.add(o);
        }
    };

    /** Converts an answer and hands the outcome to DefaultObserver, as a subscription would. */
    private void answer(String json) {
        // A new converter is built for each answer from the raw BaseResponse adapter, so no state
        // carries over between calls.
        GsonResponseBodyConverter<BaseResponse> converter =
                new GsonResponseBodyConverter<>(new Gson().getAdapter(BaseResponse.class));
        try {
            // Any exception from convert, whether for a non-success code or for JSON that cannot
            // be read, goes to onError instead.
            observer.onNext(converter.convert(ResponseBody.create(MediaType.get("application/json"), json)));
        } catch (Exception e) {
            observer.onError(e);
        }
    }

    @Test
    public void unwrapsDataAndTurnsOtherCodesIntoReportedErrors() {
        answer("{\"resultCode\":200,\"resultData\":\"x\"}");
        // Code 200 with no resultData still counts as success and delivers null, hence the null in
        // the expected list.
        answer("{\"resultCode\":200}");
        assertEquals(Arrays.asList("x", null), delivered);
        answer("{\"resultCode\":5001,\"resultMsg\":\"服务繁忙\"}");
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        // A token is stored before the 4002 answer so that clearing it to the empty string can be
        // observed.
        SharedPreferenceUtil.getInstance().putToken("t");
        answer("{\"resultCode\":4002,\"resultMsg\":\"expired\"}");
        assertEquals("重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferenceUtil.getInstance().getToken());
        // The 4002 path also starts LoginActivity from the application context.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // A resultCode that is not a number fails while Gson reads the envelope, and onError
        // reports it with the parse-failure toast.
        answer("{\"resultCode\":\"abc\"}");
        assertEquals("解析服务器响应数据失败", ShadowToast.getTextOfLatestToast());
    }
}
