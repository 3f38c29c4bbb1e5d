package com.syvozo.getyou.data.request;

/**
 * Body of user-resource-list: gender 0 and a null city mean any, userId other than 0 lists what
 * that user bought, pageIndex counts from 1.
 */
public class WechatRequestData {

    private int userId;
    private int pageSize;
    private int gender;
    private String city;
    private int pageIndex;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
