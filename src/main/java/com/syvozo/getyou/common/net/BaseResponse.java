package com.syvozo.getyou.common.net;

/**
 * The envelope of every answer: a result code, its message and the data.
 */
public class BaseResponse<T> {

    private int resultCode;
    private String resultMsg;
    public T resultData;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getResultData() {
        return resultData;
    }
}
