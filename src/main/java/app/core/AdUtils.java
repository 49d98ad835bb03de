/*
 * Static Android helpers used around ads and update promos: reading manifest meta-data, checking
 * connectivity, scheduling and cancelling alarm broadcasts, posting a notification and opening a
 * store page. The alarm helpers share one PendingIntent builder, so cancelAlarm matches an alarm
 * set earlier with the same request code.
 */
package app.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class AdUtils {

    public static String getMetaData(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Returns null when the manifest has no meta-data bundle or lacks the key; any other
            // value, such as an integer, comes back as its text form.
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected.
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    // The alarm broadcast carries its request code as ALARM_RQ_CODE (read by UpdateScheduler.onAlarm).
    private static PendingIntent alarmIntent(Context context, int requestCode) {
        Intent intent = new Intent("com.libxyz.ALARM").setPackage(context.getPackageName())
                .putExtra("ALARM_RQ_CODE", requestCode);
        // The request code is also the PendingIntent request code, so each code gets its own
        // intent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * at is a wall-clock time in milliseconds and RTC_WAKEUP wakes the device to deliver it;
     * setting the same code again replaces the earlier alarm.
     */
    public static void setAlarm(Context context, int requestCode, long at) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at,
                alarmIntent(context, requestCode));
    }

    public static void cancelAlarm(Context context, int requestCode) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context, requestCode));
    }

    public static void showNotification(Context context, PendingIntent intent, String title, String text,
            int icon, String ticker, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from API 26; creating the same channel id again on each call does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("libxyz", "Updates",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "libxyz");
        } else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel removes the notification once tapped, and posting again with the same id
        // replaces it.
        manager.notify(id, builder.setContentIntent(intent).setContentTitle(title).setContentText(text)
                .setSmallIcon(icon).setTicker(ticker).setAutoCancel(true).build());
    }

    public static void openStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                    + packageName)));
        }
    }

    // A promo item naming this app itself is left out.
    public static boolean isExcluded(Context context, String name) {
        return context.getPackageName().equals(name);
    }
}
