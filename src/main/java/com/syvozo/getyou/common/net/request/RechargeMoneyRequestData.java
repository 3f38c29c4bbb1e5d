/*
 * Mutable holder of two int values with getters and setters; both read 0 until set, the same as
 * the samples in the field comment.
 */
package com.syvozo.getyou.common.net.request;

public class RechargeMoneyRequestData {

    /**
     * rechargeKindId : 0
     * rechargeWay : 0
     */

    private int rechargeKindId;
    private int rechargeWay;

    public int getRechargeKindId() {
        return rechargeKindId;
    }

    public void setRechargeKindId(int rechargeKindId) {
        this.rechargeKindId = rechargeKindId;
    }

    public int getRechargeWay() {
        return rechargeWay;
    }

    public void setRechargeWay(int rechargeWay) {
        this.rechargeWay = rechargeWay;
    }
}
