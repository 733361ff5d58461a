/*
 * Truncates a date to the start of its calendar day.
 */
package com.crm.rely.backend.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * the same day at 00:00:00.000
     */
    public static Date getPureDate(Date date) {
        // Calendar.getInstance uses the JVM's default time zone, so the midnight returned depends
        // on the server's zone setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
