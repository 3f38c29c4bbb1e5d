package com.syvozo.getyou.login.data;

import com.syvozo.getyou.common.net.BaseResponse;

/**
 * The login answer: the token for later calls and the user.
 */
public class LoginData extends BaseResponse<LoginData.ResultDataBean> {

    public static class ResultDataBean {

        private String token;
        private UserData user;

        public String getToken() {
            return token;
        }

        public UserData getUser() {
            return user;
        }
    }
}
