/*
 * Runs as a sticky foreground service that polls the foreground package every 100 ms on a Timer
 * thread. When that package is in LockStore's locked list, the service acts in one of two ways. If
 * locking is allowed, it posts a PIN or pattern lock to the main thread and then polls every 50 ms
 * to relock once the user leaves the package. If locking is not allowed, it opens
 * ApplockDisabledActivity instead. A separate Runnable on the main Handler asks for the password
 * whenever Settings comes to the front and the anti-uninstall flag is on. Screen and enable
 * broadcasts stop or restart these loops, and the Timer and main threads share lastUnlockedPackage
 * and lockActive without synchronization.
 */
package nws.hide.photo.media.gallery.picture.app.lock.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nws.hide.photo.media.gallery.picture.app.lock.ApplockDisabledActivity;
import nws.hide.photo.media.gallery.picture.app.lock.receiver.AlarmRingingReceiver;
import nws.hide.photo.media.gallery.picture.app.lock.receiver.DeviceAdminSample;

import app.core.AlarmIntentActions;
import app.core.AppLockManager;
import app.core.AppUtils;
import app.core.LockPreferences;
import app.core.LockStore;
import app.core.StringPair;

public class ApplicationService extends Service implements AlarmIntentActions {
    /**
     * Set to true after ApplockDisabledActivity is launched; while it is true, showLockedApp
     * launches nothing. No code in this class sets it back to false.
     */
    public static boolean lockActivityShown = false;
    /**
     * The 100 ms polling timer. startForegroundWatch replaces it without cancelling the old one,
     * so callers run stopLockTimer first.
     */
    private Timer lockTimer;



    /**
     * Besides holding the receiver, a non-null value tells onStartCommand that all three receivers
     * are already registered.
     */
    private AlarmRingingReceiver alarmReceiver;

    /**
     * True from the moment a lock is shown until the unlock watch sees the user leave the locked
     * package; startUnlockWatch's timer stops itself once it reads false.
     */
    private boolean lockActive;
    /**
     * The locked package most recently handled, which keeps the same app from being locked again
     * on every tick while it stays in front. It is reset to "" when a launcher comes to the front,
     * when the screen turns off, or when the user leaves the package.
     */
    private String lastUnlockedPackage = "";
    private ActivityManager activityManager;
    private UsageStatsComparator usageComparator = new UsageStatsComparator();

    private SharedPreferences prefs;
    private DevicePolicyManager devicePolicyManager;

    private Handler handler;
    /**
     * foregroundPackage is written by the lock polling thread; guardedPackage is written only by
     * antiUninstallChecker on the main thread.
     */
    private String foregroundPackage, guardedPackage;
    private ComponentName adminComponent;
    public static  boolean callInProgress;

    /**
     * An APP_LOCK extra of true restarts the foreground poll when locking is allowed. Any other
     * value, including a missing extra, reschedules the anti-uninstall check 300 ms later.
     */
    private BroadcastReceiver enableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
          boolean enable = intent.getBooleanExtra("APP_LOCK", false);

                if (enable) {
                    if (isLockAllowed()) {
                        stopLockTimer();
                        startForegroundWatch();
                    }
                } else {
                 // The Handler is created lazily in case this receiver fires before handler
                 // exists; it binds to the thread delivering the broadcast.
                 if(handler == null){
                    handler  = new Handler();
                 }
                handler.removeCallbacks(antiUninstallChecker);
                 handler.postDelayed(antiUninstallChecker,300);
                }
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
        activityManager = (ActivityManager) this.getSystemService(Service.ACTIVITY_SERVICE);
        handler = new Handler();
        adminComponent = new ComponentName(this, DeviceAdminSample.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
    }


    /**
     * Starts the 100 ms poll that decides, package by package, whether to lock, to show the
     * disabled screen, or to reset lastUnlockedPackage.
     */
    private void startForegroundWatch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Home-screen apps are resolved once per start. Seeing one in front later clears
        // lastUnlockedPackage, so reopening a locked app locks it again.
        final List<ResolveInfo> homeActivities = getPackageManager().queryIntentActivities(intent, 0);
        // This Handler binds to the calling thread's Looper. startForegroundWatch is called from
        // onStartCommand and receivers, so the lock UI posted through it runs on the main thread.
        final android.os.Handler mainHandler = new android.os.Handler();

        lockTimer = new Timer();
        lockTimer.schedule(new TimerTask() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void run() {
                // The locked list is re-read on every tick, so adding or removing an app takes
                // effect within about 100 ms.
                final List<StringPair> listLocked = LockStore.getInstance(ApplicationService.this).getLockedItems();
                // Below API 21 the top running task is used, above API 21 usage stats are used,
                // and exactly API 21 falls back to process importance.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                    foregroundPackage = taskInfo.get(0).topActivity.getPackageName();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    foregroundPackage = getTopPackageFromUsageStats();
                } else {
                    foregroundPackage = getTopPackageLegacy(activityManager);
                }

                // Lookup key with a null second value, matched against the locked list through
                // StringPair equality.
                final StringPair item = new StringPair(foregroundPackage, null);

                if (foregroundPackage == null) {
                    return;
                }
                // Prefs are reloaded each tick so that the isLockAllowed and password-type reads
                // see fresh values.
                prefs = getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
                // The lock is shown only when locking is allowed, the package is locked, it is not
                // the package handled last, and it is not this app, since the lock screen itself
                // belongs to this app.
                if(  isLockAllowed() && listLocked.contains(item) && !lastUnlockedPackage.equals(foregroundPackage) && !foregroundPackage.equals(getPackageName())) {

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // A saved type other than -1 is restored through LockPreferences and
                            // the key is reset to -1, so the restore happens only once.
                            int oldPasswordType = prefs.getInt("old_password_type", -1);
                            if (oldPasswordType != -1) {
                                LockPreferences lockPreferences = new LockPreferences(getApplicationContext());
                                lockPreferences.setPasswordType(oldPasswordType);
                                prefs.edit().putInt("old_password_type", -1).commit();
                            }

                            // Lock app
                            if (prefs.getInt("PASSWORD_TYPE", 0) == 0) {
                                // A PASSWORD_TYPE of 0 (also the default) selects the PIN lock;
                                // any other value selects the pattern lock.
                                AppLockManager.getInstance(getApplicationContext()).
                                        lockWithPin(true);
                            } else {
                                AppLockManager.getInstance(getApplicationContext()).
                                        lockWithPattern(true);
                            }



                            // Set on the main thread just before the 50 ms unlock watch starts,
                            // which reads it to decide whether to keep running.
                            lockActive = true;
                            startUnlockWatch();
                        }
                    });

                    // This is set on the timer thread right away, before the posted lock runs, so
                    // the next ticks do not post a second lock for the same package.
                    lastUnlockedPackage = foregroundPackage;
                }
               else if (listLocked.contains(item) && !lastUnlockedPackage.equals(foregroundPackage) && !foregroundPackage.equals(getPackageName())) {
                     // Locking is not allowed here, so showLockedApp runs 300 ms later on a fresh
                     // Timer thread. lastUnlockedPackage is not updated, so later ticks schedule
                     // again, and showLockedApp's own checks stop the repeats.
                     Timer timer = new Timer();
                     timer.schedule(new TimerTask() {
                         @Override
                         public void run() {
                             showLockedApp(item);
                         }
                     },300);
                }
                // Comparing the front package against every home-screen app means any launcher
                // clears the last-unlocked state, not only the default one.
                for (int i = 0; i < homeActivities.size(); i++) {
                    ResolveInfo info = homeActivities.get(i);
                    String defaultLauncher = info.activityInfo.applicationInfo.packageName;
                    if (foregroundPackage.equals(defaultLauncher)) {
                        lastUnlockedPackage = "";
                    }
                }

            }
        }, new Date(), 100);
    }


    /**
     * Returns true when the in-app pack flag is set; otherwise the current time must fall within
     * the allowed date window. For example, a start D with 3 days gives the window [D, D +
     * 259,200,000 ms]. With both values at their default of 0 the window is [0, 0], so the result
     * is false.
     */
    private boolean isLockAllowed(){

        if(prefs.getBoolean("INAPP_APP_LOCK_PACK", false)){
            return true;
        }else{
            long dateMillis = prefs.getLong("APP_LOCK_ALLOW_DATE_MILLIS", 0);
            int days = prefs.getInt("APP_LOCK_ALLOW_DAYS", 0);
            long dayToMillis = 24 * 60 * 60 * 1000L;
            long dateMillisEnd  = dateMillis + days*dayToMillis;
            long currMillis = System.currentTimeMillis();
            if(currMillis <= dateMillisEnd  && currMillis >= dateMillis ){
                return  true;
            }
            else{
                return false;
            }
        }
    }

    /**
     * Opens ApplockDisabledActivity for a locked app while locking is not allowed, skipping items
     * already in the unlocked list.
     */
    private void showLockedApp(final StringPair item){
        List<StringPair> listUnlocked = LockStore.getInstance(getApplicationContext()).getUnlockedItems();
        if (lockActivityShown || listUnlocked.contains(item)) {
            return;
        }

        // The Play Store package never opens the activity, but it still goes into the unlocked
        // list below.
        if(!item.getFirst().equalsIgnoreCase("com.android.vending")) {
            Intent i = new Intent(getApplicationContext(), ApplockDisabledActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

            lockActivityShown = true;
            lastUnlockedPackage = "";

        }
        // Once the item is added, later calls for it return at the early check, so the screen
        // appears once per item.
        LockStore.getInstance(getApplicationContext()).addUnlocked(item);

    }



    /**
     * Returns the first package of the first process, in the order getRunningAppProcesses lists
     * them, that is foreground or visible with importance reason code 0. Returns null when no
     * process matches.
     */
    private String getTopPackageLegacy(ActivityManager manager) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo pkgProcessInfo : runningAppProcesses) {
            if (pkgProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || pkgProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                if (pkgProcessInfo.importanceReasonCode == 0) {
                    String[] pkgList = pkgProcessInfo.pkgList;
                    if (pkgList != null && pkgList.length > 0) {
                        return pkgList[0];
                    }
                }
            }
        }
        return null;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getTopPackageFromUsageStats() {
        long time = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> statsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 1000 * 60 * 60 * 24, time);
        if (statsList == null) {
            return null;
        } else if (statsList.size() == 0) {
            return null;
        }

        Collections.sort(statsList, usageComparator);
        return statsList.get(0).getPackageName();
    }

    /**
     * Polls every 50 ms after a lock is shown, on its own Timer, and calls relock once a package
     * other than the locked one or this app comes to the front.
     */
    private void startUnlockWatch() {
        final Timer watchTimer = new Timer();

        watchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // lockActive is cleared by this task and by nothing else in this class, so the
                // cancel here happens only after a relock has already run.
                if (!lockActive) {
                    watchTimer.cancel();
                    return;
                }

                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                String currentPackage = null;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                    currentPackage = taskInfo.get(0).topActivity.getPackageName();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    currentPackage = getTopPackageFromUsageStats();
                } else {
                    currentPackage = getTopPackageLegacy(activityManager);
                }

                // A null package means the front app could not be read this tick, so the check
                // simply runs again 50 ms later.
                if(currentPackage == null || lastUnlockedPackage == null){
                    return;
                }

                // The lock screen belongs to this app, so its own package is ignored. Any other
                // package means the user left the locked app, which triggers a relock on the main
                // Looper and clears the watch state.
                if (!currentPackage.equals(lastUnlockedPackage) && !currentPackage.equals(getPackageName())) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AppLockManager.getInstance(getApplicationContext()).relock();
                        }
                    });
                    lockActive = false;
                    lastUnlockedPackage = "";


                    watchTimer.cancel();
                }
            }
        }, new Date(), 50);
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {


        // The foreground notification uses id 2100 and an empty Notification.
        startForeground(2100, new Notification());

        if (isLockAllowed()) {
            stopLockTimer();
            startForegroundWatch();
        }

        // Any pending check is removed before a new Handler is created and the check is posted to
        // it.
        if(prefs.getBoolean("ANTI_UNINSTALL_ENABLE",false)) {
            handler.removeCallbacks(antiUninstallChecker);
            handler  = new Handler();
             handler.postDelayed(antiUninstallChecker,300);
        }
         startService(new Intent(this, NotificationService.class));

        // alarmReceiver is null only before the first registration, so repeated start commands do
        // not register the receivers twice.
        if (alarmReceiver == null) {
            registerReceiver(enableReceiver, new IntentFilter("nws.hide.photo.media.gallery.picture.app.lock.action_enable_service"));
            registerScreenReceiver();
            registerAlarmReceiver();
        }
        // START_STICKY asks the system to recreate the service after it is killed; a restart then
        // calls this method with a null intent.
        return START_STICKY;
    }

  /**
   * Sorts newest first: an entry last used at 500 compares as -1 against one used at 300, so the
   * entry at 500 comes first.
   */
  static   class UsageStatsComparator implements Comparator<UsageStats> {
        @Override
        public int compare(UsageStats o1, UsageStats o2) {
            return compareLastUsed(o1, o2);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public int compareLastUsed(UsageStats o1, UsageStats o2) {
            if (o1.getLastTimeUsed() > o2.getLastTimeUsed()) {
                return -1;
            } else if (o1.getLastTimeUsed() == o2.getLastTimeUsed()) {
                return 0;
            } else {
                return 1;
            }
        }
    }


    /**
     * Registers one AlarmRingingReceiver for every action in ALARM_INTENT_ACTIONS.
     */
    private void registerAlarmReceiver(){
        IntentFilter filter = new IntentFilter();
        for(int i=0;i<AlarmIntentActions.ALARM_INTENT_ACTIONS.length;i++){
            filter.addAction(AlarmIntentActions.ALARM_INTENT_ACTIONS[i]);
        }
        alarmReceiver = new AlarmRingingReceiver();
        registerReceiver(alarmReceiver,filter);
    }

    private void registerScreenReceiver(){
        String action = Intent.ACTION_SCREEN_OFF;
        IntentFilter filter = new IntentFilter(action);
        // Integer.MAX_VALUE gives the highest possible priority for ordered delivery.
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Safe to call repeatedly: after the first call lockTimer is null and later calls do nothing.
     */
    private void stopLockTimer(){
        if (lockTimer != null) {
            lockTimer.cancel();
            lockTimer.purge();
            lockTimer = null;
        }
    }

    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off stops polling, relocks, and clears lastUnlockedPackage so the first
            // locked app shown after wake-up is locked again.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                stopLockTimer();
                AppLockManager.getInstance(getApplicationContext()).relock();
                lastUnlockedPackage = "";
            }

            // Screen on restarts polling when allowed and runs the anti-uninstall check after a
            // shorter 80 ms delay.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                if (isLockAllowed()) {

                    startForegroundWatch();
                }

                if(handler!=null && prefs.getBoolean("ANTI_UNINSTALL_ENABLE",false)){
                    handler.removeCallbacks(antiUninstallChecker);
                    handler.postDelayed(antiUninstallChecker,80);
                }
            }
        }
    };


    /**
     * Runs on the main Handler every 300 ms while ANTI_UNINSTALL_ENABLE is true. It asks once per
     * visit for the PIN or pattern when Settings is in front, and stops rescheduling itself once
     * the flag turns off.
     */
    private  Runnable antiUninstallChecker = new Runnable() {
        @Override
        public void run() {
            // Kept apart from the field the lock watch timer writes on its own thread.
            String foregroundPackage = null;
            // The loop always runs a single pass; a break leaves foregroundPackage null, which
            // falls through to the reset branch below.
            while (true) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                    if(taskInfo == null || taskInfo.isEmpty() || taskInfo.get(0).numRunning <= 0){
                        break;
                    }

                    // Below API 21 the top activity's class name is compared with the device-admin
                    // activity; other versions compare the whole settings package.
                    foregroundPackage = taskInfo.get(0).topActivity.getClassName();
                    guardedPackage = "com.android.settings.DeviceAdminAdd";
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // Without usage-stats access, or while this app is not an active device admin,
                    // no package is read and the check only reschedules.
                    if(AppUtils.isUsageStatsDenied(getApplicationContext())){
                        break;
                    }
                    if(devicePolicyManager.isAdminActive(adminComponent))
                    {
                        foregroundPackage = getTopPackageFromUsageStats();
                        guardedPackage = "com.android.settings";
                    }else{
                        break;
                    }
                } else {
                    foregroundPackage = getTopPackageLegacy(activityManager);
                    guardedPackage = "com.android.settings";
                }
                // One look per run on the main thread; the next run is posted below.
                break;
            }


            // The lock is raised only when Settings is in front, the front app is not this app,
            // and the flag is still on.
            if(foregroundPackage != null && !foregroundPackage.equals(getPackageName())  && guardedPackage.equals(foregroundPackage) && prefs.getBoolean("ANTI_UNINSTALL_ENABLE",false)) {
                // antiUninstallTriggered limits this to one lock per visit; it is cleared once
                // Settings leaves the front.
                if(!antiUninstallTriggered)
                {
                    //replace stored password type value
                    int oldPasswordType = prefs.getInt("old_password_type", -1);
                    if (oldPasswordType != -1) {
                        LockPreferences lockPreferences = new LockPreferences(getApplicationContext());
                        lockPreferences.setPasswordType(oldPasswordType);
                        prefs.edit().putInt("old_password_type", -1).commit();
                    }

                    // The same PIN or pattern choice as the main lock path, but called with false
                    // instead of true.
                    if (prefs.getInt("PASSWORD_TYPE", 0) == 0) {
                        AppLockManager.getInstance(getApplicationContext()).
                                lockWithPin(false);
                    } else {
                        AppLockManager.getInstance(getApplicationContext()).
                                lockWithPattern(false);
                    }

                 antiUninstallTriggered = true;

                }


            } else {
                // Leaving Settings re-arms the trigger. If the flag is off, the loop ends here
                // without being posted again.
                antiUninstallTriggered = false;
               if(!prefs.getBoolean("ANTI_UNINSTALL_ENABLE",false)){
                   if(handler!= null) {
                       handler.removeCallbacks(antiUninstallChecker);
                   }
                   return;
               }
            }
            // Reposting every 300 ms keeps the check running for as long as the flag stays on.
            handler.postDelayed(antiUninstallChecker,300);
        }
    };

    /**
     * Read and written only on the main thread by antiUninstallChecker.
     */
    private boolean antiUninstallTriggered;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        if(alarmReceiver != null){
            unregisterReceiver(alarmReceiver);
        }

        if (enableReceiver != null) {
            unregisterReceiver(enableReceiver);
        }

         if(handler!= null) {
             handler.removeCallbacks(antiUninstallChecker);


         }

        // Passing true also removes the notification created in onStartCommand.
        stopForeground(true);

        stopLockTimer();



    }

}
