/*
 * Formats times for display: a count of seconds as a clock-style duration, and a past Date as a
 * relative age.
 */
package com.obrenia.sanliuser.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 秒数转时长: "95" -> "01:35", 一小时以上 "1:01:05"; 空或非数字为 "00:00"
     */
    public static String time(String duration) {
        long s;
        try {
            // Surrounding spaces are trimmed, so " 95 " parses; a null string throws inside the
            // try and also yields "00:00".
            s = Long.parseLong(duration.trim());
        } catch (Exception e) {
            return "00:00";
        }
        if (s >= 3600) {
            // 3725 seconds gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 5 seconds, so
            // "1:02:05"; hours are not zero-padded.
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * 距现在: N分钟前 / N小时前 / N天前, 30天以上为日期
     */
    public static String fromToday(Date date) {
        // Whole minutes, truncated, so 119 seconds ago counts as 1 minute.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            // 150 minutes gives 2 hours; from 43200 minutes (30 days) on, the date is shown
            // instead.
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            return minutes / (60 * 24) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
