/*
 * Gson model of the profile-list answer, which carries code, msg, data and hasNext at top level
 * rather than in the BaseResponse envelope. Screens use a page only when getCode() is 0 and
 * getData() is not null, and read isHasNext() to decide whether load-more asks for another.
 * DataBean is Serializable, so one profile can travel as an Intent extra. Its only setters are
 * setWechat and setWechatUrl, which fill in a contact on an existing profile.
 */
package com.syvozo.getyou.data;

import java.io.Serializable;
import java.util.List;

/**
 * The user-resource-list answer: code 0 with one page of profiles, and whether another follows.
 */
public class FlashChatData {

    private int code;
    private String msg;
    private List<DataBean> data;
    private boolean hasNext;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * One profile. wechat and wechatUrl come only when it is free or bought.
     */
    public static class DataBean implements Serializable {

        private int userResourceId;
        private String userName;
        /**
         * The row adapter shows the female icon only for 2; any other value gets the male one.
         */
        private int gender;
        private int age;
        private String city;
        private String introduce;
        /**
         * Paths relative to the picture host; the row adapter prefixes them and shows element 0.
         */
        private List<String> picList;
        private int isFree;
        private String wechat;
        private String wechatUrl;

        public int getUserResourceId() {
            return userResourceId;
        }

        public String getUserName() {
            return userName;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getIntroduce() {
            return introduce;
        }

        public List<String> getPicList() {
            return picList;
        }

        public int getIsFree() {
            return isFree;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getWechatUrl() {
            return wechatUrl;
        }

        public void setWechatUrl(String wechatUrl) {
            this.wechatUrl = wechatUrl;
        }
    }
}
