/*
 * Unchecked error for a login-overdue code: its message comes from ErrorCode's user text, the
 * server's own text is kept as the cause, and construction logs it.
 */
package com.syvozo.getyou.common.net.exception;

import com.syvozo.getyou.common.net.ErrorCode;
import com.orhanobut.logger.Logger;

public class RemoteLoginExpiredException extends RuntimeException {

    private int errorCode;


    public RemoteLoginExpiredException(int errorCode, String message) {
        super(ErrorCode.getErrorMessage(errorCode),
                new Throwable(message));
        this.errorCode = errorCode;
        Logger.e("重新登录");
    }


    public int getErrorCode() {
        return errorCode;
    }
}
