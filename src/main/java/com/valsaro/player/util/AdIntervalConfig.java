package com.valsaro.player.util;

import java.util.Calendar;

/**
 * Day boundaries for the daily limits of adverts and install prompts.
 */
public class AdIntervalConfig {

    /**
     * One day in milliseconds.
     */
    public static final long INTERVAL = 24L * 60 * 60 * 1000;

    /**
     * Start of today, in milliseconds.
     */
    public static long getPeriodStart() {
        Calendar calendar = Calendar.getInstance();
        // Local midnight in the default time zone; HOUR_OF_DAY clears both morning and afternoon
        // hours, which HOUR would not.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today as yyyyMMdd, e.g. 20171212.
     */
    public static long getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, hence the +1; 12 December 2017 gives 2017*10000 + 12*100 + 12 =
        // 20171212.
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
