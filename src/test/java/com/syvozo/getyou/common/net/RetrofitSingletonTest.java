/*
 * Exercises the shared Retrofit API service against the server that the AppTest base sets up, and
 * checks how DefaultObserver reports a connection that nothing accepts. Each test object takes the
 * service once from RetrofitSingleton. The first two tests call it synchronously with
 * blockingFirst, so each request is finished before its assertions run.
 */
package com.syvozo.getyou.common.net;

import static org.junit.Assert.assertEquals;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.syvozo.getyou.AppTest;
import com.syvozo.getyou.data.CityData;
import com.syvozo.getyou.data.request.WechatRequestData;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** RetrofitSingleton against the stub server, and DefaultObserver on a refused connection. */
public class RetrofitSingletonTest extends AppTest {

    private final ApiService api = RetrofitSingleton.getInstance().getsApiService();

    @Test
    public void storedTokenIdentifiesTheCaller() {
        // The seeded login stores the token the request carries, so it must run before getAccount.
        loginSeeded();
        BaseResponse account = api.getAccount().blockingFirst();
        assertEquals(200, account.getResultCode());
        // The expected value is 2.0 rather than 2 because Gson reads an untyped JSON number as a
        // Double.
        assertEquals(2.0, account.getResultData());
    }

    @Test
    public void missingTokenAnswersLoginOverdue() {
        // No login is seeded here, so the request goes out without a token and the envelope's code
        // must be LOGIN_OVERDUE.
        assertEquals(ErrorCode.LOGIN_OVERDUE, api.getNearbyPeople(new WechatRequestData()).blockingFirst().getCode());
    }

    @Test
    public void refusedConnectionShowsNetworkToast() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free loopback port. Closing the socket straight
        // away leaves that port with nothing listening, so the later connection is refused rather
        // than left hanging.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // A separate Retrofit with the same Gson and RxJava2 factories sends the failure down the
        // usual call path into DefaultObserver. onSuccess stays empty because only the error path
        // is tested.
        new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class).getCity()
                .subscribe(new DefaultObserver<CityData>() {
                    @Override
                    public void onSuccess(CityData cityData) {
                    }
                });
        // Nothing is idled before this assertion: the call adapter has no scheduler, so the
        // refusal and the toast have already happened by the time subscribe returns.
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
