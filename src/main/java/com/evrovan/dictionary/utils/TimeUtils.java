package com.evrovan.dictionary.utils;

import java.util.Calendar;

public class TimeUtils {

    /**
     * True when the time falls on the current calendar day.
     */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        // Both sides use the device time zone. The year is compared too, since each day of the
        // year recurs every year.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
