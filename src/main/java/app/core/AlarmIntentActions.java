/*
 * Holds one shared list of broadcast intent action strings announcing that an alarm has gone off
 * or been dismissed, covering the stock clock app and the clock apps of several device makers.
 * Classes that implement the interface, such as AskPassUtil, can use the list by its bare name.
 */
package app.core;

public interface AlarmIntentActions {

	/**
	 * As an interface field this is implicitly public, static and final, but the array's elements
	 * can still be reassigned by any caller. Entries are not unique: one DONE action appears
	 * twice, so a consumer that registers each entry should tolerate repeats. Most entries come in
	 * ALERT/DONE pairs for the same prefix.
	 */
	public static String[] ALARM_INTENT_ACTIONS = {
			"com.htc.android.worldclock.ALARM_ALERT",
			"com.htc.android.worldclock.ALARM_DONE",
			
			"com.htc.android.worldclock.alarmclock.ALARM_ALERT",
			"com.htc.android.worldclock.alarmclock.ALARM_DONE",
			
			"com.htc.android.worldclock.alarmclock.ALARM_ALERT_REMINDER",
			"com.htc.android.worldclock.alarmclock.ALARM_DONE",
			
			"com.htc.android.worldclock.alarmclock.AlarmAlertReminder",

			"com.android.deskclock.ALARM_ALERT",
			"com.android.deskclock.ALARM_DONE",
			"com.android.deskclock.DeskClock.ALARM_ALERT",
			"com.android.deskclock.DeskClock.ALARM_DONE",

			"com.android.alarmclock.ALARM_ALERT",
			"com.android.alarmclock.ALARM_DONE",
			"com.android.alarmclock.AlarmClock.ALARM_ALERT",
			"com.android.alarmclock.AlarmClock.ALARM_DONE",

			"com.mobitobi.android.gentlealarmtrial.ALARM_ALERT",
			"com.mobitobi.android.gentlealarmtrial.ALARM_DONE",
			"com.mobitobi.android.gentlealarm.ALARM_ALERT",
			"com.mobitobi.android.gentlealarm.ALARM_DONE",

			"com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
			"com.samsung.sec.android.clockpackage.alarm.ALARM_DONE",
			"com.sec.android.app.clockpackage.ClockPackage.ALARM_ALERT",
			"com.sec.android.app.clockpackage.ClockPackage.ALARM_DONE",
			"com.sec.android.app.clockpackage.alarm.AlarmAlert.ALARM_ALERT",
			"com.sec.android.app.clockpackage.alarm.AlarmAlert.ALARM_DONE",

			"com.motorola.blur.alarmclock.AlarmClock.ALARM_ALERT",
			"com.motorola.blur.alarmclock.AlarmClock.ALARM_DONE",
			"com.motorola.blur.alarmclock.DigitalClock.ALARM_ALERT",
			"com.motorola.blur.alarmclock.DigitalClock.ALARM_DONE",
			"com.motorola.blur.alarmclock.ALARM_ALERT",
			"com.motorola.blur.alarmclock.ALARM_DONE",
			"com.sonyericsson.alarm.ALARM_ALERT",
			"com.sonyericsson.alarm.ALARM_DONE",
			"com.vp.alarmClockPlusDock.ALARM_ALERT",
			"com.vp.alarmClockPlusDock.ALARM_DONE" };

}
