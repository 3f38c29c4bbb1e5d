/*
 * Converts between date strings and millisecond timestamps with SimpleDateFormat in the device's
 * default zone, and spells out a second count in day, hour, minute and second units.
 */
package com.syvozo.getyou.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期和时间戳相互转换
 */
public class TimeUtil {

    /**
     * 将字符串转为时间戳
     */
    public static Long date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Any parse failure, a bad pattern or null input ends in the catch, and the method
            // returns null.
            return sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 根据时间戳,返回时间
     */
    public static String TimeStamp2date(String format, Long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(ts));
    }

    /*将秒转为2小时  12 分钟 32s这种格式*/
    public static String secondTodata2(long second) {
        // Example: 90061 gives "1天1时1分1秒"; a unit below its threshold is left out, but seconds are
        // added for any non-negative input, so 3600 gives "1时0秒".
        long day = 86400L;
        String days = "";
        if (second >= day) {
            days = (int) second / (int) day + "天";
        }
        long hour = 3600L;
        String hours = "";
        if (second % day >= hour) {
            hours = (int) second % (int) day / (int) hour + "时";
        }
        long minute = 60L;
        String minutes = "";
        if (second % hour >= minute) {
            minutes = (int) second % (int) day % (int) hour / (int) minute + "分";
        }
        String seconds = "";
        if (second % minute >= 0L) {
            seconds = second % minute + "秒";
        }

        return days + hours + minutes + seconds;
    }
}
