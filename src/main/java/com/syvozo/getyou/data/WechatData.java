package com.syvozo.getyou.data;

import com.syvozo.getyou.common.net.BaseResponse;

/**
 * The buy-user-resource answer. DetailsActivity tags it with the row's index and posts it.
 */
public class WechatData extends BaseResponse<WechatData.ResultDataBean> {

    public static class ResultDataBean {

        /**
         * 1 bought, 0 no coupon left.
         */
        private int result;
        private String wechat;
        private String wechatUrl;
        private int index;

        public int getResult() {
            return result;
        }

        public String getWechat() {
            return wechat;
        }

        public String getWechatUrl() {
            return wechatUrl;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
