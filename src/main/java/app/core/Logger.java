/*
 * Static gate in front of android.util.Log. Each method compares currentLevel with a threshold:
 * debug needs 1, info 2, verbose and error 3. While currentLevel is NOT_SET, the value from
 * AdConfig.getLevelValue() is compared instead. Nothing in this class assigns currentLevel after
 * the static block. verbose and error prefix the message with the caller's file and method name.
 */
package app.core;

import android.util.Log;

/**
 * Writes log messages depending on the configured log level.
 */
@SuppressWarnings("unused")
public class Logger
{
    public enum LogLevel
    {
        /**
         * Levels are compared with >=, so a higher level also enables every lower one; NOT_SET at
         * -1 passes no check by itself.
         */
        NOT_SET(-1), NONE(0), DEBUG(1), VERBOSE(2), INTERNAL(3);

        private final int level;

        LogLevel(int level)
        {
            this.level = level;
        }

        public int getLevel()
        {
            return level;
        }
    }

    private static LogLevel currentLevel;

    static
    {
        currentLevel = LogLevel.NOT_SET;
    }

    /**
     * Maps 2 to INTERNAL, 1 to DEBUG and every other value, 0 and 3 included, to NONE, so VERBOSE
     * is never returned.
     */
    public static LogLevel levelFromValue(long v) {
        LogLevel l = LogLevel.NONE;
        if (v == 2) {
            l = LogLevel.INTERNAL;
        } else if (v == 1) {
            l = LogLevel.DEBUG;
        }
        return l;
    }

    public static void debug(String tag, String msg)
    {
        if (currentLevel.getLevel() >= LogLevel.DEBUG.getLevel() || (currentLevel == LogLevel.NOT_SET && AdConfig.getLevelValue() >= LogLevel.DEBUG.getLevel()))
        {
            Log.d(tag, msg);
        }
    }

    public static void logThrowable(String tag, String msg, Throwable t)
    {
        // Only DEBUG and INTERNAL log anything. DEBUG drops the throwable and INTERNAL passes it
        // to error; AdConfig is not consulted here.
        switch (currentLevel) {
            case DEBUG:
                debug(tag, msg);
                break;
            case INTERNAL:
                error(tag, msg, t);
                break;
            case VERBOSE:
            default:
                break;
        }
    }

    public static void info(String tag, String msg)
    {
        if (currentLevel.getLevel() >= LogLevel.VERBOSE.getLevel() || (currentLevel == LogLevel.NOT_SET && AdConfig.getLevelValue() >= LogLevel.VERBOSE.getLevel()))
        {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg)
    {
        if (currentLevel.getLevel() >= LogLevel.INTERNAL.getLevel() || (currentLevel == LogLevel.NOT_SET && AdConfig.getLevelValue() >= LogLevel.INTERNAL.getLevel()))
        {
            // Index 1 of a fresh stack trace is the method that called verbose.
            StackTraceElement el = new Throwable().getStackTrace()[1];
            Log.v(tag, el.getFileName() + ": " + el.getMethodName() + " " + msg);
        }
    }

    public static void error(String tag, String msg, Throwable t)
    {
        if (currentLevel.getLevel() >= LogLevel.INTERNAL.getLevel() || (currentLevel == LogLevel.NOT_SET && AdConfig.getLevelValue() >= LogLevel.INTERNAL.getLevel()))
        {
            StackTraceElement el = new Throwable().getStackTrace()[1];
            Log.e(tag, el.getFileName() + ": " + el.getMethodName() + " " + msg, t);
        }
    }
}
