/*
 * Mutable holder of three int values exposed through getters and setters; each reads 0 until set,
 * which matches the sample values in the field comment.
 */
package com.syvozo.getyou.common.net.request;

public class BuyRequestData {

    /**
     * buyRefId : 0
     * buyType : 0
     * couponsId : 0
     */

    private int buyRefId;
    private int buyType;
    private int couponsId;

    public int getBuyRefId() {
        return buyRefId;
    }

    public void setBuyRefId(int buyRefId) {
        this.buyRefId = buyRefId;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public int getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(int couponsId) {
        this.couponsId = couponsId;
    }
}
