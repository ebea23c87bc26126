/*
 * Date text helpers. A new SimpleDateFormat is made on each call, so no formatter is shared across
 * threads.
 */
package com.quavalor.hbjt.transportation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRender {
    /**
     * 接口返回的时间格式
     */
    private static final String API_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，按pattern格式化
     */
    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 把接口返回的时间按pattern重新格式化；无法解析时原样返回
     */
    public static String formatTime(String time, String pattern) {
        try {
            // Text that does not start in the API_FORMAT layout throws ParseException and comes
            // back unchanged. For valid text, the pattern "HH:mm" keeps only the clock part.
            Date date = new SimpleDateFormat(API_FORMAT, Locale.CHINA).parse(time);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
