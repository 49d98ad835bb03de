/*
 * For each of the two hours, finds the next occurrence at minute and second zero. It saves that
 * time in the library preferences under its key and sets an alarm with a distinct request code.
 */
package app.core;

import android.content.Context;

import java.util.Calendar;

/**
 * Arms the next 6 am and 7 pm IAP-discount alarms (handled by UpdateScheduler.onAlarm).
 */
public final class ScheduleHelper {
    private static ScheduleHelper instance;

    public static ScheduleHelper getInstance() {
        if (instance == null) {
            instance = new ScheduleHelper();
        }
        return instance;
    }

    public void scheduleNext(Context context) {
        schedule(context, 6, 65479, "6_am_iap_discount_alarm_time");
        schedule(context, 19, 65480, "7_pm_iap_discount_alarm_time");
    }

    private void schedule(Context context, int hour, int requestCode, String key) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        // A time that has already passed today moves to tomorrow. Example: called at 8 am, the 6
        // am alarm is set for tomorrow and the 7 pm alarm for today.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        FileIO.setLong(context, key, at.getTimeInMillis());
        AdUtils.setAlarm(context, requestCode, at.getTimeInMillis());
    }
}
