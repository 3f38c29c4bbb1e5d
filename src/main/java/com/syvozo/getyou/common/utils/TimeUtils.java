/*
 * Formats timestamps for display: most methods subtract a past millisecond timestamp from the
 * current clock and pick a label tier by the elapsed time, using the private truncating converters
 * for counts and getWeek for weekday names. Tiers use elapsed 24-hour spans, not calendar
 * midnights, and clock times use the device's default zone. A parser and a same-day test handle
 * server strings and Date pairs.
 */
package com.syvozo.getyou.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Durations in milliseconds, built up from one second; ONE_WEEK is 604,800,000.
     */
    private static final long ONE_SECOND = 1000L;
    private static final long ONE_MINUTE = ONE_SECOND * 60;
    private static final long ONE_HOUR = ONE_MINUTE * 60;
    private static final long ONE_DAY = ONE_HOUR * 24;
    private static final long ONE_WEEK = ONE_DAY * 7;

    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * 将服务器返回的时间字符串转成date类型
     *
     * @param serverTime
     * @param pattern
     */
    public static Date parseServerTime(String serverTime, String pattern) {
        // A null or empty pattern falls back to the full date-time form with seconds.
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINESE);
        // Server times are read in a fixed GMT+8 zone, whatever the device zone; an unparsable
        // string prints the stack trace and returns null.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            date = format.parse(serverTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDateString(long timeStamp, String pattern) {
        // Unlike the parser, this formats in the device's default zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(timeStamp));
    }

    public static boolean isSameDate(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        // Each check is chained on the one before, so month and day only count when the larger
        // units match; all fields come from the default zone.
        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean sameMonth = sameYear && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        boolean sameDay = sameMonth && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
        return sameDay;
    }

    /**
     * 动态详情发布时间获取
     *
     * @param time
     * @return
     */
    public static String DynamicDetailTime(long time) {
        // 45 minutes, i.e. 2,700,000 ms, the end of the minutes tier.
        long a = 45 * 60 * 1000;
        long nowTime = System.currentTimeMillis();
        // A timestamp in the future makes c negative, which falls into the first tier and reads as
        // one minute ago.
        long c = nowTime - time;
        if (c < ONE_MINUTE) {
            return 1 + "分钟前";
        }
        if (c < a) {
            long fz = toMinutes(c);
            return fz <= 0 ? 1 + "分钟前" : fz + "分钟前";
        }
        // Hours are truncated, so an age of 50 minutes gives toHours 0 and is shown as one hour
        // ago by the guard.
        if (c < ONE_DAY) {
            long xs = toHours(c);
            return xs <= 0 ? 1 + "小时前" : xs + "小时前";
        }
        // 24 to 48 hours of elapsed time, e.g. 30 hours, counts as yesterday even if the calendar
        // date is two days back.
        if (c < ONE_DAY * 2) {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
            Date date = new Date(time);
            String sTime = mSimpleDateFormat.format(date);
            return "昨天" + sTime;
        }
        // Anything older shows month and day with clock time but no year.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(time);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 动态列表发布时间获取
     *
     * @param time
     * @return
     */
    public static String DynamicTime(long time) {
        // Same thresholds as DynamicDetailTime, but with no clock times.
        long a = 45 * 60 * 1000;
        long nowTime = System.currentTimeMillis();
        long c = nowTime - time;
        if (c < ONE_MINUTE) {
            return 1 + "分钟前";
        }
        if (c < a) {
            long fz = toMinutes(c);
            return fz <= 0 ? 1 + "分钟前" : fz + "分钟前";
        }
        if (c < ONE_DAY) {
            long xs = toHours(c);
            return xs <= 0 ? 1 + "小时前" : xs + "小时前";
        }
        if (c < ONE_DAY * 2) {
            return "昨天";
        }
        // No year here either, so an entry from a past year shows only its month and day.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd");
        Date date = new Date(time);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 消息列表时间获取
     *
     * @param time
     * @return
     */
    public static String MessageListTime(long time) {
        // Under 24 hours the clock time alone is shown, then yesterday, then the weekday name up
        // to 7 days, then month-day.
        SimpleDateFormat mSimpleDateFormat;
        long nowTime = System.currentTimeMillis();
        long c = nowTime - time;
        if (c < ONE_DAY) {
            mSimpleDateFormat = new SimpleDateFormat("HH:mm");
            Date date = new Date(time);
            return mSimpleDateFormat.format(date);
        }
        if (c < ONE_DAY * 2) {
            return "昨天";
        }
        if (c < ONE_DAY * 7) {
            return getWeek(time);
        }
        mSimpleDateFormat = new SimpleDateFormat("MM-dd");
        Date date = new Date(time);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 消息详情时间获取
     *
     * @param time
     * @return
     */
    public static String MessageDetailsTime(long time) {
        // Same tiers as MessageListTime, with the clock time appended to the yesterday and weekday
        // labels and to the month-day form.
        SimpleDateFormat mSimpleDateFormat;
        long nowTime = System.currentTimeMillis();
        long c = nowTime - time;
        if (c < ONE_DAY) {
            mSimpleDateFormat = new SimpleDateFormat("HH:mm");
            Date date = new Date(time);
            return mSimpleDateFormat.format(date);
        }
        if (c < ONE_DAY * 2) {
            mSimpleDateFormat = new SimpleDateFormat("HH:mm");
            Date date = new Date(time);
            String sTime = mSimpleDateFormat.format(date);
            return "昨天 " + sTime;
        }
        if (c < ONE_DAY * 7) {
            mSimpleDateFormat = new SimpleDateFormat("HH:mm");
            Date date = new Date(time);
            String sTime = mSimpleDateFormat.format(date);
            return getWeek(time) + " " + sTime;
        }
        mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(time);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 附近的人获取时间
     *
     * @param time
     * @return
     */
    public static String NearbyPeopleTime(long time) {
        long nowTime = System.currentTimeMillis();
        long c = nowTime - time;
        // Under 3 minutes counts as online; minute counts then run to one hour and hour counts to
        // three hours.
        if (c < 3 * ONE_MINUTE) {
            return "在线";
        }
        if (c < ONE_HOUR) {
            long fz = toMinutes(c);
            return fz <= 0 ? 1 + "分钟前" + "来过" : fz + "分钟前" + "来过";
        }
        if (c < ONE_HOUR * 3) {
            long xs = toHours(c);
            return xs <= 0 ? 1 + "小时前" + "来过" : xs + "小时前" + "来过";
        }
        // From 3 to 24 hours the label no longer carries a number.
        if (c < ONE_DAY) {
            return "今天来过";
        }
        // Days are truncated and capped: 10 days of age gives toDays 10, which fails the 7 check
        // and is reported as 7 days.
        long day = toDays(c);
        if (day <= 0) {
            return "1天前来过";
        }
        if (day <= 7) {
            return day + "天前" + "来过";
        }
        return 7 + "天前" + "来过";
    }

    /**
     * 我的约会列表时间获取
     *
     * @param time
     * @return
     */
    public static String MyMeetListTime(long time) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd · HH:mm");
        Date date = new Date(time);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 限时聊天群时间设置
     *
     * @param lastTime
     * @return
     */
    public static String setLimitChatGroupTime(long lastTime) {
        // Example: 3,725,000 ms is 3725 s, i.e. 1 h, 2 min, 5 s, giving "1时2分5秒"; 65,000 ms gives
        // "1分5秒" and 5,000 ms gives "5秒". Hours are not wrapped into days.
        int surplusSecond = (int) (lastTime / 1000);
        int hour = (surplusSecond / 3600);
        int minute = (surplusSecond % 3600) / 60;
        int second = (surplusSecond % 3600) % 60;
        String min;
        if (hour == 0) {
            if (minute == 0) {
                min = second + "秒";
            } else {
                min = minute + "分" + second + "秒";
            }
        } else {
            min = hour + "时" + minute + "分" + second + "秒";
        }
        return min;
    }

    //将毫秒转成秒
    private static long toSeconds(long date) {
        // Each converter truncates toward zero and builds on the smaller one, e.g.
        // toHours(5,400,000) is 1.
        return date / 1000L;
    }

    //将毫秒转成分钟
    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    //将毫秒转成小时
    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    //将毫秒转成天
    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    //将毫秒转成月
    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    //将毫秒转成年
    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }

    //根据时间戳获取星期
    public static String getWeek(long lastTime) {
        String Week = "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastTime);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, taken in the default zone.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                Week += "星期日";
                break;
            case 2:
                Week += "星期一";
                break;
            case 3:
                Week += "星期二";
                break;
            case 4:
                Week += "星期三";
                break;
            case 5:
                Week += "星期四";
                break;
            case 6:
                Week += "星期五";
                break;
            case 7:
                Week += "星期六";
                break;
        }
        return Week;
    }
}
