/*
 * Shows a short or long toast through the application context, so callers need no Activity; the
 * two methods differ only in duration.
 */
package com.syvozo.getyou.common.utils;

import android.widget.Toast;

import com.syvozo.getyou.base.BaseApplication;

public class ToastUtil {

    /*****
     * 短时间显示Toast
     *****/
    public static void showShort(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /*****
     * 长时间显示Toast
     *****/
    public static void showLong(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}
