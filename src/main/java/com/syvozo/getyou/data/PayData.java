/*
 * Gson model of the recharge answer. BaseResponse supplies the code and message, and
 * ResultDataBean holds the WeChat Pay order fields, whose snake_case names match the JSON keys so
 * Gson maps them without annotations.
 */
package com.syvozo.getyou.data;

import com.syvozo.getyou.common.net.BaseResponse;

/**
 * The recharge answer: a WeChat Pay order, whose fields go into a PayReq.
 */
public class PayData extends BaseResponse<PayData.ResultDataBean> {

    public static class ResultDataBean {

        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timeStamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
