/*
 * Unchecked signal that a success response carried no data payload.
 */
package com.syvozo.getyou.common.net.exception;

public class NoDataException extends RuntimeException {

    public NoDataException() {
        super("服务器没有返回对应的Data数据", new Throwable("Server error"));
    }

}
