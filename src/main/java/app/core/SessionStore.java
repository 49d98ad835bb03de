/*
 * startSession only fills static pending fields. storeSession copies them into preferences and
 * resetSession removes them, so the readers reflect the last store or reset. The user id is
 * created on first request and reused afterwards.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Session id, start time, user id and key, kept in the prefs file "session". A started session
 * is only visible to getSessionId/getStartTime once stored.
 */
public final class SessionStore {
    /**
     * Held in memory only, so a started session is lost if the process ends before storeSession
     * runs.
     */
    private static String pendingId;
    private static long pendingStart;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static void setKey(Context context, String key) {
        prefs(context).edit().putString("key", key).commit();
    }

    public static void startSession(Context context) {
        pendingId = UUID.randomUUID().toString();
        // Seconds since the epoch, not milliseconds.
        pendingStart = System.currentTimeMillis() / 1000L;
    }

    public static void storeSession(Context context) {
        // Before any startSession there is nothing pending, so the call does nothing.
        if (pendingId != null) {
            prefs(context).edit().putString("session_id", pendingId).putLong("start_time", pendingStart).commit();
        }
    }

    public static void resetSession(Context context) {
        prefs(context).edit().remove("session_id").remove("start_time").commit();
    }

    public static String getSessionId(Context context) {
        return prefs(context).getString("session_id", null);
    }

    public static long getStartTime(Context context) {
        return prefs(context).getLong("start_time", 0L);
    }

    public static String getUserId(Context context) {
        String id = prefs(context).getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("user_id", id).commit();
        }
        return id;
    }
}
