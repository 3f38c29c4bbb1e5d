package com.syvozo.getyou.common.net.exception;

/**
 * Marks a success code that came without data; DefaultObserver delivers it as onSuccess(null).
 */
public class NoDataExceptionException extends RuntimeException {

    public NoDataExceptionException() {
        super("服务器没有返回对应的Data数据", new Throwable("Server error"));
    }

}
