/*
 * Declares the Retrofit HTTP endpoints as RxJava Observables, plus string constants for share,
 * privacy and image addresses. Each method maps to one request: query parameters for GET, form
 * fields where @FormUrlEncoded is present, and a body object for the nearby-people list. Paths
 * start with a slash, so Retrofit resolves them from the host root of the configured base URL.
 */
package com.syvozo.getyou.common.net;

import com.syvozo.getyou.data.CityData;
import com.syvozo.getyou.data.FlashChatData;
import com.syvozo.getyou.data.PayData;
import com.syvozo.getyou.data.WechatData;
import com.syvozo.getyou.data.request.WechatRequestData;
import com.syvozo.getyou.login.data.LoginData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Serves as the scheme prefix of SHARE, HOST and PRIVACY; the other addresses carry their own
     * scheme in the literal.
     */
    String domain = "https";
    String SHARE = domain + "://m.service-one.example/";
    String shareUrl = "http://h5.service-two.example/course.html?";
    String shareLiveUrl = "http://h5.service-two.example/live.html?";
    String HOST = domain + "://api.service-one.example";
    String PRIVACY = domain + "://m.service-one.example/#/service-privacy";
    String QINIUIMAGEURL = "http://pic.service-one.example/";

    @GET("/getyou/getyou-rest/user-account")
    Observable<BaseResponse> getAccount();


    /**
     * loginPwd and loginVer post to the same path and differ only in sending a password or a
     * captcha field.
     */
    @FormUrlEncoded
    @POST("/getyou/getyou-rest/login")
    Observable<LoginData> loginPwd(@Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST("/getyou/getyou-rest/login")
    Observable<LoginData> loginVer(@Field("mobile") String mobile, @Field("captcha") String captcha);

    @GET("/system-rest/send-captcha")
    Observable<BaseResponse> sendCaptcha(@Query("mobile") String phone, @Query("messageType") int messageType);

    @POST("/getyou/getyou-rest/user-resource-list")
    Observable<FlashChatData> getNearbyPeople(@Body WechatRequestData data);
    @FormUrlEncoded
    @POST("/getyou/getyou-rest/buy-user-resource")
    Observable<WechatData> buyWechat(@Field("userResourceId") int userResourceId);

    @FormUrlEncoded
    @POST("/getyou/getyou-rest/complete-marterial")
    Observable<BaseResponse> completeMarterial(@Field("gender") int gender, @Field("userName") String userName);
    @FormUrlEncoded
    @POST("/getyou/getyou-rest/recharge")
    Observable<PayData> recharge(@Field("times") int times, @Field("payType") int payType);

    @GET("/getyou/getyou-rest/city-list")
    Observable<CityData> getCity();

}
