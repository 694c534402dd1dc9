/*
 * Formats epoch milliseconds with a pattern, creating a new SimpleDateFormat for each call with
 * the default locale and time zone.
 */
package com.seldevo.coolcustomer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * 按pattern格式化时间戳(毫秒)，时区为手机当前时区
     */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
