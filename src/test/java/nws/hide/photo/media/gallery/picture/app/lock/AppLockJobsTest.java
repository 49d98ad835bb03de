/*
 * Robolectric tests that drive the app-lock features through the app's screens, broadcasts and
 * ApplicationService, and check which activities and services the app starts. Installed apps are
 * faked with the shadow package manager. Which app is "in front" is faked by rewriting usage-stats
 * records and then sleeping and idling, so the service's timers can notice the change. The helpers
 * read the app's started activities and services from the shadow application's queues, and each
 * read drains the queue, so later checks see only newer starts. The usage map, the order counter
 * and the service controller are shared across helpers. setUp resets static state so that each
 * test begins like a new process.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import nws.hide.photo.media.gallery.picture.app.lock.applock.AppLockActivity;
import nws.hide.photo.media.gallery.picture.app.lock.receiver.AlarmRingingReceiver;
import nws.hide.photo.media.gallery.picture.app.lock.receiver.DeviceAdminSample;
import nws.hide.photo.media.gallery.picture.app.lock.service.ApplicationService;
import nws.hide.photo.media.gallery.picture.app.lock.views.RemainingDaysView;

import app.core.AppLockManager;
import app.core.AppUtils;
import app.core.BillingHelper;
import app.core.LockStore;
import app.core.PromoConfig;
import app.core.StringPair;
import app.core.UsageAccessDialog;

/** App lock jobs (J23-J30): choose apps, lock screen over a locked app, boot, calls and alarms, promo days, stealth, anti-uninstall. */
public class AppLockJobsTest extends JobTest {
	/**
	 * Package names of the fake installed apps. SETTINGS is added only by the anti-uninstall
	 * tests.
	 */
	static final String CHESS = "com.example.chess", NOTES = "com.example.notes", SETTINGS = "com.android.settings";
	/**
	 * One record per package, created once so that front() can change the times of the same
	 * object.
	 */
	private final Map<String, UsageStats> usage = new HashMap<>();
	/**
	 * Increases on every front() call, so each call gets a later last-used time than the one
	 * before.
	 */
	private long order;
	/**
	 * Controller of the running ApplicationService, or null. tearDown destroys it if set.
	 */
	private ServiceController<ApplicationService> service;

	@Before
	public void setUp() throws Exception {
		// process-wide singletons of the app: a new process per test
		setStatic(AppLockManager.class, "instance", null);
		setStatic(LockStore.class, "instance", null);
		// The cached launcher list is cleared, so apps installed below are listed.
		AppUtils.launcherActivities = null;
		ApplicationService.lockActivityShown = false;
		GalleryLockActivity.suppressLockOnResume = false;
		BillingHelper.clearOwnedForTest();
		// The PIN 1234 set here is the one that enterPin and the stealth dial code use later.
		setUpUser("1234");
		install(CHESS, "Chess");
		install(NOTES, "Notes");
		// Gives the app itself a usage record before any service starts, so front() can later
		// bring it to the front.
		usageOf(app().getPackageName());
	}

	@After
	public void tearDown() throws Exception {
		if (service != null) {
			front(NOTES); // ends the unlock watch, if one runs
			service.destroy();
		}
		// Ownership is cleared again, so a purchase marked in one test does not carry into the
		// next.
		BillingHelper.clearOwnedForTest();
	}

	// J23
	@Test
	public void chooseAppsToLock() throws Exception {
		// Usage access is denied first, so the ask-for-access path is reached once the trial is
		// granted.
		usageAccess(AppOpsManager.MODE_IGNORED);
		GalleryLockActivity a = startApp();
		option(a, R.id.app_lock);
		// Without a trial, the app-lock option opens the purchase screen for the applock item
		// instead of the app-lock screen.
		assertEquals("applock", started(InAppActivity.class).getStringExtra("EXTRA_PACK_SKU_ID"));
		assertNull(started(AppLockActivity.class));

		grantTrial(a);
		option(a, R.id.app_lock);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue("usage access asked", ask instanceof UsageAccessDialog);
		ask.findViewById(R.id.button_go_to_settings).performClick();
		// The dialog's settings button opens the usage-access settings screen, and the app-lock
		// screen still does not open.
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
		assertNull(started(AppLockActivity.class));

		usageAccess(AppOpsManager.MODE_ALLOWED);
		option(a, R.id.app_lock);
		AppLockActivity s = follow(started(AppLockActivity.class));
		ListView list = s.findViewById(R.id.app_list);
		assertEquals("installed apps, this one left out", 2, list.getAdapter().getCount());

		click(s, R.id.ic_search);
		((EditText) s.findViewById(R.id.search_text)).setText("ches");
		// Polls because the filtered list arrives only after the looper has run.
		waitFor(list, 1);
		tap(s, "Chess");
		assertEquals(1, locked().size());
		assertEquals(CHESS, locked().get(0).getFirst());
		assertNotNull("service started", startedService(ApplicationService.class));
		// A second tap on a locked row unlocks it. With nothing locked left, the service is
		// stopped.
		tap(s, "Chess");
		assertTrue("unlocked", locked().isEmpty());
		assertEquals(ApplicationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

		// Back leaves the search, so both apps are listed again.
		click(s, R.id.ic_back);
		waitFor(list, 2);
		click(s, R.id.ic_lock_all);
		// Polls up to 100 × 20 ms = 2 s, idling each round, until lock-all has locked both apps.
		for (int i = 0; i < 100 && locked().size() < 2; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("all locked", 2, locked().size());
		assertNotNull(startedService(ApplicationService.class));
		// Pressed again while apps are locked, the same button unlocks all of them.
		click(s, R.id.ic_lock_all);
		assertTrue("all unlocked", locked().isEmpty());
	}

	// J23: a row reused for another app while its old app's icon still loads keeps the new app's icon
	@Test
	public void reusedRowKeepsItsOwnAppsIcon() throws Exception {
		usageAccess(AppOpsManager.MODE_ALLOWED);
		GalleryLockActivity a = startApp();
		grantTrial(a);
		// Holds Chess's icon load until the row has already been reused for Notes.
		CountDownLatch late = new CountDownLatch(1);
		Drawable chessIcon = new ColorDrawable(Color.RED);
		// Replacing Chess's entry only has an effect if the adapter reads this same cached list.
		List<ResolveInfo> apps = AppUtils.getLauncherActivities(app());
		for (int i = 0; i < apps.size(); i++)
			if (apps.get(i).activityInfo.packageName.equals(CHESS)) apps.set(i, new ResolveInfo(apps.get(i)) {
				@Override
				public Drawable loadIcon(PackageManager pm) {
					try { late.await(); } catch (InterruptedException e) { }
					return chessIcon;
				}
			});
		ListView list = appLock(a).findViewById(R.id.app_list);
		int chess = apps.get(0).activityInfo.packageName.equals(CHESS) ? 0 : 1; // this app is left out: Chess and Notes
		// Building the row for Chess starts its slow icon load.
		View row = list.getAdapter().getView(chess, null, list);
		list.getAdapter().getView(1 - chess, row, list); // the row scrolls on to Notes
		// Gives Notes' icon time to load and be shown before Chess's late icon arrives.
		Thread.sleep(300);
		idle();
		// Releases Chess's icon load and gives its result time to reach the row.
		late.countDown();
		Thread.sleep(300);
		idle();
		// The row must not end up showing Chess's red drawable.
		assertNotSame(chessIcon, ((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
	}

	// J24
	@Test
	public void lockedAppInFrontBringsUpLockScreen() throws Exception {
		// Chess is locked and the service is running; nothing that the start opened is left in the
		// queue.
		lockChessAndRunService();
		front(NOTES);
		assertNull("unlocked app", started(PasswordActivity.class));
		front(CHESS);
		PasswordActivity lock = follow(started(PasswordActivity.class));
		front(app().getPackageName()); // the lock screen itself is in front now
		assertNull(started(PasswordActivity.class));
		// The PIN given in setUp.
		enterPin(lock, "1234");
		// The correct PIN closes the lock screen.
		assertTrue(lock.isFinishing());
		front(CHESS);
		assertNull("not shown again once unlocked", started(PasswordActivity.class));
		front(NOTES);
		front(CHESS);
		// Leaving Chess and coming back asks for the PIN again.
		assertNotNull("shown again on the next visit", started(PasswordActivity.class));
	}

	// J24, trial over: the upsell instead, once per locked app; "not now" stops the service when no locked app is left to guard
	@Test
	public void expiredTrialShowsUpsellOncePerApp() throws Exception {
		lockChessAndRunService();
		// Moves the grant 16 days into the past, which ends the free app-lock days (see the promo
		// test's 15 days).
		grantedDaysAgo(16);
		front(CHESS);
		// Extra time for the service's work after the switch, on top of front()'s own wait.
		Thread.sleep(400);
		List<String> shown = shown();
		assertFalse(shown.contains("PasswordActivity"));
		assertTrue(shown.contains("ApplockDisabledActivity"));
		// The upsell is built directly, so its "not now" button can be pressed.
		ApplockDisabledActivity upsell = start(ApplockDisabledActivity.class);
		click(upsell, R.id.textview_not_now);
		assertTrue(upsell.isFinishing());
		// Chess was the only locked app, so "not now" stops the service.
		assertEquals(ApplicationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		front(NOTES);
		front(CHESS);
		Thread.sleep(400);
		// The second visit to Chess opens neither the upsell nor the lock screen.
		assertTrue("once per app", shown().isEmpty());
	}

	// J25
	@Test
	public void bootStartsServiceWhenAppLockInUse() throws Exception {
		GalleryLockActivity a = startApp();
		grantTrial(a);
		// The first boot comes with nothing locked, so no service must start.
		boot();
		assertNull("nothing locked", startedService(ApplicationService.class));
		usageAccess(AppOpsManager.MODE_ALLOWED);
		// Locking Chess through the app-lock screen saves it to the locked list.
		tap(appLock(a), "Chess");
		setStatic(LockStore.class, "instance", null); // the new process reads the locked list from its file
		// boot() drains earlier service starts first, so only a start caused by this broadcast
		// counts.
		boot();
		assertNotNull(startedService(ApplicationService.class));
	}

	// J26
	@Test
	public void lockSuspendedDuringCallAndAlarm() throws Exception {
		lockChessAndRunService();
		// An outgoing call pauses the lock.
		call(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
		front(CHESS);
		assertNull("no lock screen over a call", started(PasswordActivity.class));
		// The phone going idle ends the call pause.
		call(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		front(NOTES);
		// Returning to Chess after the call shows the lock screen again.
		front(CHESS);
		assertNotNull("restored after the call", started(PasswordActivity.class));

		front(NOTES);
		// The clock app's alarm broadcasts pause and restore the lock the same way a call does.
		call(new Intent("com.android.deskclock.ALARM_ALERT"));
		front(CHESS);
		assertNull("no lock screen over an alarm", started(PasswordActivity.class));
		call(new Intent("com.android.deskclock.ALARM_DONE"));
		front(NOTES);
		front(CHESS);
		assertNotNull("restored after the alarm", started(PasswordActivity.class));
	}

	// J27
	@Test
	public void promoGrantsAppLockDaysShownOnLockScreen() throws Exception {
		GalleryLockActivity a = startApp();
		// The app's start opens the lock screen.
		PasswordActivity lock = follow(started(PasswordActivity.class));
		// Before any grant, the remaining-days view is hidden.
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.remaining_day_view).getVisibility());
		assertTrue("app lock not yet granted", a.isEmpty());
		grantTrial(a);
		assertFalse(a.isEmpty());
		// The grant is moved three days back, and the app is started again to show the new count.
		grantedDaysAgo(3);
		startApp();
		lock = follow(started(PasswordActivity.class));
		RemainingDaysView days = lock.findViewById(R.id.remaining_day_view);
		assertEquals(View.VISIBLE, days.getVisibility());
		// The day count is a private field, so it is read through reflection.
		Field f = RemainingDaysView.class.getDeclaredField("days");
		f.setAccessible(true);
		assertEquals("15 days granted 3 days ago", 11, f.getInt(days));
	}

	// J28
	@Test
	public void stealthModeHidesIconAndDialCodeOpensApp() throws Exception {
		GalleryLockActivity a = startApp();
		// Without a purchase, the stealth setting opens the purchase screen for the stealthmode
		// item.
		setting(a, R.id.hide_gallerylock_layout);
		assertEquals("stealthmode", started(InAppActivity.class).getStringExtra("EXTRA_PACK_SKU_ID"));

		BillingHelper.setOwnedForTest("stealthmode");
		// A new start is needed for the app to see the ownership.
		a = startApp();
		setting(a, R.id.hide_gallerylock_layout);
		// OK confirms stealth mode.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		idle();
		PackageManager pm = app().getPackageManager();
		ComponentName icon = new ComponentName(app(), GalleryLockActivity.class);
		// The launcher entry of the main activity is disabled, so the icon is gone.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(icon));
		shown(); // drop what the start opened

		// Numbers other than the code keep their result data and are called.
		assertEquals("other numbers pass", "5551234", dial("5551234"));
		assertNull(started(GalleryLockActivity.class));
		// The PIN between two '#' signs clears the result data, which cancels the call, and opens
		// the app.
		assertNull("call cancelled", dial("#1234#"));
		assertNotNull("app opened", started(GalleryLockActivity.class));
		// Opening the app by dial code leaves the icon disabled.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(icon));
	}

	// J29
	@Test
	public void antiUninstallLocksSettingsUntilDeactivated() throws Exception {
		install(SETTINGS, "Settings");
		usageAccess(AppOpsManager.MODE_ALLOWED);
		GalleryLockActivity a = startApp();
		setting(a, R.id.antiuninstall_layout);
		// Agreeing leads the app to request device-admin rights for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_agree).performClick();
		idle();
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		ComponentName admin = request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
		assertEquals(DeviceAdminSample.class.getName(), admin.getClassName());
		DevicePolicyManager dpm = (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
		// The user's acceptance is played out: the admin is made active, then RESULT_OK is
		// delivered to the activity.
		shadowOf(dpm).setActiveAdmin(admin);
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
		idle();
		// The app records anti-uninstall as on only after the OK result.
		assertTrue(prefs().getBoolean("ANTI_UNINSTALL_ENABLE", false));
		runService();

		// toFront also gives the 300 ms anti-uninstall check one run.
		toFront(SETTINGS);
		assertNotNull("Settings locked", started(PasswordActivity.class));

		setting(a, R.id.antiuninstall_layout);
		// Deactivating removes the admin and turns the preference off.
		ShadowDialog.getLatestDialog().findViewById(R.id.deactivate_button).performClick();
		idle();
		assertFalse(dpm.isAdminActive(admin));
		assertFalse(prefs().getBoolean("ANTI_UNINSTALL_ENABLE", true));
		toFront(NOTES);
		toFront(SETTINGS);
		assertNull("Settings free again", started(PasswordActivity.class));
		// Zero means no task is left scheduled on the main looper, so the repeating check has
		// ended.
		assertEquals("the check stops", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	// J24: a second start command adds no second watch or receivers; stopping the service ends them all
	@Test
	public void serviceStartedTwiceStopsWhole() throws Exception {
		lockChessAndRunService();
		// A second start command with startId 2 reaches the same running service.
		service.startCommand(0, 2);
		service.destroy();
		// Set to null so tearDown does not destroy the service a second time.
		service = null;
		// Destroying the service leaves no alarm receiver registered, even after two starts.
		assertTrue(shadowOf(app()).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver instanceof AlarmRingingReceiver));
		Thread.sleep(300); // a look under way at the stop ends
		front(CHESS);
		assertNull("no watch left", started(PasswordActivity.class));
	}

	// Settings installed, usage access granted and the app an active device admin
	private void settingsWithActiveAdmin() throws Exception {
		// Settings is installed, usage access is granted, and the app's admin component is active
		// before the app starts.
		install(SETTINGS, "Settings");
		usageAccess(AppOpsManager.MODE_ALLOWED);
		DevicePolicyManager dpm = (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(new ComponentName(app(), DeviceAdminSample.class));
	}

	// J29: with no app in front yet, the anti-uninstall check returns to the main thread and looks again later
	@Test
	public void antiUninstallLooksAgainWhenNothingInFront() throws Exception {
		settingsWithActiveAdmin();
		// No front() call follows, so every usage record still has its far-past time and no app is
		// in front.
		startApp();
		runService();
		// If the check blocked on the missing front app, access is revoked after 5 s.
		Thread revoke = new Thread(() -> {
			try {
				Thread.sleep(5000);
				usageAccess(AppOpsManager.MODE_IGNORED); // the only way out of a look that never returns
			} catch (InterruptedException e) {
			}
		});
		revoke.start();
		// One 300 ms period of the anti-uninstall check on the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// If the check returned promptly, the thread is still asleep; the interrupt ends it before
		// it revokes access.
		revoke.interrupt();
		revoke.join();
		// Access still allowed shows the check did not block until the revoke.
		assertFalse("the check returned at once", AppUtils.isUsageStatsDenied(app()));
		toFront(SETTINGS);
		// A later look finds Settings in front and locks it.
		assertNotNull("Settings locked", started(PasswordActivity.class));
	}

	// J29 rule: while anti-uninstall is on, Settings stays locked on the app-lock screen
	@Test
	public void antiUninstallKeepsSettingsLockedInList() throws Exception {
		settingsWithActiveAdmin();
		GalleryLockActivity a = startApp();
		// Already at start, the app finds the admin active and turns the preference on.
		assertTrue("admin found active at start", prefs().getBoolean("ANTI_UNINSTALL_ENABLE", false));
		grantTrial(a);
		AppLockActivity s = appLock(a);
		// With anti-uninstall on, Settings is the first locked entry on the app-lock screen.
		assertEquals(SETTINGS, locked().get(0).getFirst());
		// Tapping Settings does not unlock it.
		tap(s, "Settings");
		assertEquals("not unlocked", SETTINGS, locked().get(0).getFirst());
		click(s, R.id.ic_lock_all); // something is locked: clears the list
		// Lock-all clears the other entries, but Settings stays locked.
		assertEquals(1, locked().size());
		assertEquals(SETTINGS, locked().get(0).getFirst());
	}

	// J28 rule: a pattern user has no PIN to dial; the stealth dialog offers to reset the PIN to 0000
	@Test
	public void stealthForPatternUserResetsPinToDial() throws Exception {
		// Pattern type 1 with a stored pattern and an empty PIN; the values are written before the
		// app starts so the start reads them.
		prefs().edit().putInt("PASSWORD_TYPE", 1).putString("PASSWORD_PATTERN", "0124").putString("PASSWORD_PIN", "").commit();
		BillingHelper.setOwnedForTest("stealthmode");
		GalleryLockActivity a = startApp();
		setting(a, R.id.hide_gallerylock_layout);
		Dialog d = ShadowDialog.getLatestDialog();
		// With no PIN set, the stealth dialog shows the option to reset it.
		assertEquals(View.VISIBLE, d.findViewById(R.id.reset_pass_layout).getVisibility());
		// Reset, then OK, sets the PIN to 0000 and turns stealth mode on.
		d.findViewById(R.id.reset_button).performClick();
		d.findViewById(R.id.ok_button).performClick();
		idle();
		shown(); // drop what the start opened
		// The reset PIN between '#' signs works as the dial code.
		assertNull("call cancelled", dial("#0000#"));
		assertNotNull("app opened", started(GalleryLockActivity.class));
	}

	// J30
	@Test
	public void clearDataScreenClosesAtOnce() {
		// The clear-data screen is finishing already after setup.
		assertTrue(Robolectric.buildActivity(ClearDataActivity.class).setup().get().isFinishing());
	}

	// ---- helpers

	/** A launcher app installed on the device, with its usage record. */
	void install(String pkg, String label) throws Exception {
		// The shadow package manager gets a package with an ApplicationInfo.
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		ShadowPackageManager spm = shadowOf(app().getPackageManager());
		spm.installPackage(p);
		// The package gets one launcher activity named pkg + ".Main", with the label that the list
		// shows and that tap() searches for.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		spm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		// The MAIN/LAUNCHER filter lets launcher queries find the activity.
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		spm.addIntentFilterForActivity(main, filter);
		usageOf(pkg);
	}

	/**
	 * Returns the package's single record, creating it on first use.
	 */
	private UsageStats usageOf(String pkg) {
		UsageStats s = usage.get(pkg);
		if (s == null) {
			// Both timestamps lie far in the past, so a new record never counts as the most
			// recently used app.
			s = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
					.setFirstTimeStamp(Long.MIN_VALUE / 4).setLastTimeStamp(Long.MIN_VALUE / 4).build();
			usage.put(pkg, s);
			// Added once; later changes go through the same object.
			shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST, s);
		}
		return s;
	}

	/** The package comes to the front as usage stats tell it; the service's timers get time to see it. */
	void front(String pkg) throws InterruptedException {
		UsageStats s = usageOf(pkg); // records exist before the service starts: only their times change
		long now = System.currentTimeMillis();
		// The record covers the last second up to now.
		s.mBeginTimeStamp = now - 1000;
		s.mEndTimeStamp = now;
		// Example: with now = 1000 and order at 2, the last-used time is 1003, and the next call
		// gets at least now + 4.
		s.mLastTimeUsed = now + ++order;
		// The same record is added again so the manager reports the new times.
		shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST, s);
		// The service's timers get real time to see the switch, and the looper then runs what they
		// posted.
		Thread.sleep(500);
		idle();
	}

	/** Free app-lock days as the promo path grants them: the promo entries handed to the main screen (the AdQueue). */
	static void grantTrial(GalleryLockActivity a) throws Exception {
		// The private promoConfig is read through reflection, and its packages are handed over as
		// the promo path does.
		Field f = GalleryLockActivity.class.getDeclaredField("promoConfig");
		f.setAccessible(true);
		a.setPackages(((PromoConfig) f.get(a)).getPackages());
	}

	/** Time passes: the app and this test see the real clock, so the grant date moves back instead. */
	void grantedDaysAgo(int days) {
		// Starts from 0 when no grant is stored. The long literal keeps the product from
		// overflowing int: 25 days give 2,160,000,000 ms, which int cannot hold.
		prefs().edit().putLong("APP_LOCK_ALLOW_DATE_MILLIS", prefs().getLong("APP_LOCK_ALLOW_DATE_MILLIS", 0) - days * 86400000L).commit();
	}

	/** The package comes to the front and the anti-uninstall check (every 300 ms on the main looper) looks once. */
	void toFront(String pkg) throws InterruptedException {
		front(pkg);
		// Advances the main looper by one 300 ms check period.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/**
	 * Sets the usage-stats app-op for the app's own uid and package to the given mode, for example
	 * MODE_ALLOWED or MODE_IGNORED.
	 */
	void usageAccess(int mode) {
		AppOpsManager ops = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid, app().getPackageName(), mode);
	}

	/**
	 * Opens the options sliding menu and clicks the item in it.
	 */
	static void option(GalleryLockActivity a, int id) {
		click(a, R.id.options_slidingmenu_button);
		click(a, id);
	}

	static void setting(GalleryLockActivity a, int id) {
		// Clicks the settings menu button only when the item is not already shown.
		if (!a.findViewById(id).isShown()) click(a, R.id.settings_slidingmenu_button);
		click(a, id);
	}

	/**
	 * Opens the app-lock screen from the options menu and returns it.
	 */
	AppLockActivity appLock(GalleryLockActivity a) throws Exception {
		option(a, R.id.app_lock);
		return follow(started(AppLockActivity.class));
	}

	/** App start, trial granted, usage access on, Chess locked on the app-lock screen, the service it started running. */
	void lockChessAndRunService() throws Exception {
		usageAccess(AppOpsManager.MODE_ALLOWED);
		GalleryLockActivity a = startApp();
		grantTrial(a);
		tap(appLock(a), "Chess");
		runService();
		shown(); // drop what the start opened
	}

	/**
	 * Builds the service from the intent the app itself started; the test fails if the app started
	 * none.
	 */
	void runService() {
		Intent i = startedService(ApplicationService.class);
		assertNotNull("ApplicationService started", i);
		// create, then startCommand with flags 0 and startId 1.
		service = Robolectric.buildService(ApplicationService.class, i).create().startCommand(0, 1);
	}

	static void tap(AppLockActivity s, String label) {
		ListView list = s.findViewById(R.id.app_list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are matched by the label given in install().
			if (((ResolveInfo) adapter.getItem(i)).loadLabel(s.getPackageManager()).toString().equals(label)) {
				// A fresh row view is built for the click.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				idle();
				return;
			}
		}
		// A label that is not listed fails the test.
		fail(label + " not listed");
	}

	static void waitFor(ListView list, int count) throws InterruptedException {
		// Waits up to 100 × 20 ms = 2 s, idling each round, then asserts the count.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	List<StringPair> locked() {
		// Reads the locked packages from the store's current instance.
		return LockStore.getInstance(app()).getLockedItems();
	}

	static void enterPin(Activity lock, String pin) throws Exception {
		// Each digit is pressed through the button id numview_<digit>, looked up by reflection.
		for (char c : pin.toCharArray()) click(lock, R.id.class.getField("numview_" + c).getInt(null));
	}

	/** Pops every activity started so far; returns the first that opens cls, or null. */
	Intent started(Class<?> cls) {
		Intent found = null;
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
			// Keeps draining after a match, so the queue ends empty. Intents without a component,
			// such as settings actions, never match.
			if (found == null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found = i;
		}
		return found;
	}

	/** Pops every activity started so far; returns their class names. */
	List<String> shown() {
		List<String> names = new ArrayList<>();
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
			if (i.getComponent() != null) names.add(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		return names;
	}

	Intent startedService(Class<?> cls) {
		Intent found = null;
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
			// Keeps the first match but drains every started service. Each intent is assumed to
			// name a component.
			if (found == null && i.getComponent().getClassName().equals(cls.getName())) found = i;
		}
		return found;
	}

	void boot() {
		// No service class is java.lang.Object, so this only drains earlier starts.
		startedService(Object.class);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
	}

	void call(Intent intent) {
		// Runs the main looper after sending, so registered receivers handle the broadcast.
		app().sendBroadcast(intent);
		idle();
	}

	/** Dials the number: the outgoing-call broadcast in order, as the phone app sends it; returns the number left to call. */
	String dial(String number) {
		// The one-element array lets the result receiver hand back its value.
		final String[] left = new String[1];
		app().sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null,
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// The final receiver sees the result data after every receiver in the
						// chain. null means a receiver cancelled the call.
						left[0] = getResultData();
					}
				}, null, Activity.RESULT_OK, number, null);
		idle();
		return left[0];
	}
}
