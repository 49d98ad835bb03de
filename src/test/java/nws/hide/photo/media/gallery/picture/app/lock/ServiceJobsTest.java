/*
 * Drives the main screen through its purchase, banner, analytics, update-check, share, store-link,
 * feedback, rate-us and help flows. It asserts on the intents started, the shared preferences,
 * dialogs, alarms and notifications. freshProcess runs before every test and resets static state
 * in BillingHelper, the analytics agent's EVENTS, UpdateChecker and AdManager, since that state
 * survives from test to test in one JVM. Most tests start from home(), which sets up a user and
 * drains the intents the start-up pushes. The update tests go through withServer, which routes
 * HTTP to a local UpdateServer and waits for the request threads before running the looper.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.abc.Popup;
import com.flurry.android.FlurryAgent;
import com.smaato.soma.BannerView;

import app.core.AdManager;
import app.core.BillingHelper;
import app.core.UpdateChecker;
import updateserver.UpdateServer;

/** Purchases, ads, analytics, update check, share, store links, help: issue 11 (J31-J39). */
public class ServiceJobsTest extends JobTest {

	/** The app's static state as in a new process (the JVM keeps it across tests). */
	@Before
	public void freshProcess() throws Exception {
		BillingHelper.clearOwnedForTest();
		FlurryAgent.EVENTS.clear();
		UpdateChecker.reset();
		UpdateChecker.dialogShowing = false;
		AdManager.release();
		// The default banner is cleared by reflection as a separate step after release().
		setStatic(AdManager.class, "defaultBanner", null);
	}

	@Test
	public void purchaseScreenAsksBillingWhichAnswersUnpaid() throws Exception {
		GalleryLockActivity home = home();
		// Before any purchase none of the five pack keys exist at all, not merely false.
		for (String pref : new String[] { "INAPP_FULL_PACK", "INAPP_APP_LOCK_PACK", "INAPP_SLIDE_SHOW_PACK", "INAPP_DIALER_PACK", "INAPP_REMOVE_ADS" })
			assertFalse(pref, prefs().contains(pref));
		click(home, R.id.pro_imageview);
		InAppActivity full = follow(next(home));
		// With nothing owned, clicking any pack leaves the purchase screen open.
		for (int id : new int[] { R.id.applock_layout, R.id.slide_show_layout, R.id.stealth_mode_layout, R.id.full_version_layout }) {
			click(full, id);
			assertFalse(full.isFinishing());
		}
		click(home, R.id.options_slidingmenu_button);
		click(home, R.id.app_lock);
		Intent applock = next(home);
		assertEquals("applock", applock.getStringExtra("EXTRA_PACK_SKU_ID"));
		// Each SKU is opened from a copy of the menu's intent with only the SKU extra replaced;
		// with nothing owned, the click leaves the screen open and stores no key.
		for (String sku : new String[] { "applock", "slideshow", "stealthmode" }) {
			InAppActivity pack = start(InAppActivity.class, new Intent(applock).putExtra("EXTRA_PACK_SKU_ID", sku));
			click(pack, R.id.layout_pack_textview);
			assertFalse(sku, pack.isFinishing());
		}
		assertFalse(prefs().contains("INAPP_REMOVE_ADS"));
		assertFalse(prefs().contains("INAPP_APP_LOCK_PACK"));

		InAppActivity pack = start(InAppActivity.class, applock);
		// Once billing reports "applock" as owned, the same click finishes the screen and stores
		// the app-lock flag plus INAPP_REMOVE_ADS, while unrelated packs such as the dialer stay
		// unset.
		BillingHelper.setOwnedForTest("applock");
		click(pack, R.id.layout_pack_textview);
		assertTrue(pack.isFinishing());
		assertTrue(prefs().getBoolean("INAPP_APP_LOCK_PACK", false));
		assertTrue(prefs().getBoolean("INAPP_REMOVE_ADS", false));
		assertFalse(prefs().contains("INAPP_DIALER_PACK"));
	}

	@Test
	public void startUpRefreshGrantsOwnedPacksOnly() {
		// Start-up alone grants owned packs: "stealthmode" lands under INAPP_DIALER_PACK and
		// brings INAPP_REMOVE_ADS with it, while unowned packs get no key.
		BillingHelper.setOwnedForTest("stealthmode");
		home();
		assertTrue(prefs().getBoolean("INAPP_DIALER_PACK", false));
		assertTrue(prefs().getBoolean("INAPP_REMOVE_ADS", false));
		assertFalse(prefs().contains("INAPP_APP_LOCK_PACK"));
		assertFalse(prefs().contains("INAPP_SLIDE_SHOW_PACK"));
	}

	@Test
	public void bannerComesFromConfiguredNetworksAndScreenStaysUsableWithoutAds() throws Exception {
		GalleryLockActivity home = home();
		ViewGroup banner = home.findViewById(R.id.banner_layout);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof BannerView);
		// Running the looper lets any ad result arrive; the screen must not finish and the gallery
		// button must still work.
		idle();
		assertFalse(home.isFinishing());
		click(home, R.id.hidden_files_button);
		assertEquals(GalleryViewActivity.class.getName(), next(home).getComponent().getClassName());

		// commit writes synchronously, so the next startApp already reads remove-ads as set and
		// leaves the banner layout empty.
		prefs().edit().putBoolean("INAPP_REMOVE_ADS", true).commit();
		GalleryLockActivity noAds = startApp();
		assertEquals(0, ((ViewGroup) noAds.findViewById(R.id.banner_layout)).getChildCount());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void wideScreenBannerIsDrawnWholeAboveTheGrid() {
		GalleryLockActivity home = home();
		View ad = ((ViewGroup) home.findViewById(R.id.banner_layout)).getChildAt(0);
		// On the w800dp screen the banner is 90 tall, and all 90 must be on screen while the grid
		// below it still gets a positive height.
		assertEquals(90, ad.getLayoutParams().height);
		Rect drawn = new Rect();
		assertTrue(ad.getGlobalVisibleRect(drawn));
		assertEquals(90, drawn.height());
		assertTrue(home.findViewById(R.id.grid_view).getHeight() > 0);
	}

	@Test
	public void loggedEventsReachAnalytics() {
		GalleryLockActivity home = home();
		click(home, R.id.hidden_files_button);
		click(home, R.id.options_slidingmenu_button);
		click(home, R.id.video_vault);
		click(home, R.id.options_slidingmenu_button);
		click(home, R.id.photo_vault);
		// The list must match exactly and in order; the menu button clicks log nothing, and the
		// list only starts empty because freshProcess clears it.
		assertEquals(Arrays.asList("LAUNCH GALLERY", "VIDEO VAULT", "PHOTO VAULT"), FlurryAgent.EVENTS);
	}

	@Test
	public void newerVersionOnServerBringsUpdateNoticeWithStoreLink() throws Exception {
		// versionCode 2 is newer than the app, so the notice appears with its negative button
		// disabled, and the positive button opens the store page of this package.
		GalleryLockActivity home = checkUpdate("{\"versionCode\":2,\"title\":\"Update\",\"text\":\"New version\",\"message\":\"A new version is out\",\"interval\":24}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Update Notice", shadowOf(dialog).getTitle().toString());
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=" + app().getPackageName(), next(home).getDataString());
	}

	@Test
	public void sameVersionOrFailedCheckStaysQuiet() throws Exception {
		SharedPreferences update = app().getSharedPreferences(app().getPackageName() + ".UPDATE_PREF", 0);
		// versionCode 1 counts as the current version: the download is recorded as successful but
		// no dialog is shown.
		checkUpdate("{\"versionCode\":1,\"title\":\"Update\",\"text\":\"t\",\"message\":\"m\",\"interval\":24}");
		assertTrue(update.getBoolean("DOWNLOAD_SUCCESSFULLY", false));
		assertNull(ShadowDialog.getLatestDialog());
		update.edit().clear().commit();
		UpdateChecker.reset();
		// After prefs and the checker are reset, null stops the server before start-up, so the
		// request fails, no UPDATE_JSON is stored and the app stays silent.
		checkUpdate(null);
		assertFalse(update.contains("UPDATE_JSON"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void updateAlarmChecksTheServerAgain() throws Exception {
		setUpUser("1234");
		// The first answer carries interval 0; the alarm tagged with ALARM_RQ_CODE 1487 is taken
		// as the recheck.
		ActivityController<GalleryLockActivity> home = withServer("{\"versionCode\":1,\"title\":\"Update\",\"text\":\"t\",\"message\":\"m\",\"interval\":0}",
				() -> Robolectric.buildActivity(GalleryLockActivity.class).setup());
		assertNull(ShadowDialog.getLatestDialog());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm recheck = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("ALARM_RQ_CODE", 0) == 1487)
				recheck = alarm;
		final ShadowAlarmManager.ScheduledAlarm fired = recheck;
		home.pause().stop(); // the user has left the app
		// While the app is stopped, firing that alarm against a server now offering versionCode 2
		// must post notification 0 titled from the json and using the app icon.
		withServer("{\"versionCode\":2,\"title\":\"Update\",\"text\":\"t\",\"message\":\"m\",\"interval\":24}", () -> {
			alarms.fireAlarm(fired);
			idle();
			return null;
		});
		Notification notice = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Update", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.app_icon, notice.getSmallIcon().getResId());
	}

	@Test
	public void shareSendsTextWithStoreLinkToChosenApp() throws Exception {
		ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Send");
		// Registers a single activity that takes ACTION_SEND for text/plain, so the share grid
		// lists exactly one entry.
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(chat);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(chat, filter);

		GalleryLockActivity home = home();
		click(home, R.id.options_slidingmenu_button);
		click(home, R.id.share);
		Popup popup = follow(next(home));
		GridView grid = popup.findViewById(com.abc.R.id.more_apps);
		// The grid fills asynchronously, so the test polls until it has a child.
		waitUntil(() -> grid.getChildCount() > 0);
		assertEquals(1, grid.getCount());
		((ViewGroup) grid.getChildAt(0)).findViewById(com.abc.R.id.icon).performClick();
		idle();
		Intent sent = next(popup);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(chat, sent.getComponent());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Download it today from :"));
		assertTrue(text, text.contains("play.google.com/store/apps/details?id=" + app().getPackageName()));

		// Started bare, without the intent from the main screen, the popup sends a different text
		// that begins with "\nTry this".
		Popup bare = start(Popup.class);
		GridView apps = bare.findViewById(com.abc.R.id.more_apps);
		waitUntil(() -> apps.getChildCount() > 0);
		((ViewGroup) apps.getChildAt(0)).findViewById(com.abc.R.id.icon).performClick();
		idle();
		text = next(bare).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("\nTry this"));
	}

	@Test
	public void moreAppsOpensPublisherPageInStore() {
		GalleryLockActivity home = home();
		click(home, R.id.options_slidingmenu_button);
		click(home, R.id.more_apps);
		Intent store = next(home);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void feedbackWritesMailWithDeviceInfo() {
		GalleryLockActivity home = home();
		click(home, R.id.options_slidingmenu_button);
		click(home, R.id.feedback);
		Intent mail = next(home);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Build.MODEL));
	}

	@Test
	public void rateUsDialogOnLeavingFromSecondExitUntilRated() {
		GalleryLockActivity first = home();
		first.onBackPressed();
		idle();
		assertTrue(first.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());

		GalleryLockActivity second = home();
		second.onBackPressed();
		idle();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		assertFalse(second.isFinishing());
		rate.findViewById(R.id.ok_button).performClick();
		idle();
		assertEquals("market://details?id=" + app().getPackageName(), next(second).getDataString());

		GalleryLockActivity third = home();
		third.onBackPressed();
		idle();
		assertTrue(third.isFinishing());
	}

	@Test
	public void helpPagesThroughFiveImagesWithMarkerFollowing() throws Exception {
		GalleryLockActivity home = home();
		click(home, R.id.options_slidingmenu_button);
		click(home, R.id.help);
		HelpActivity help = follow(next(home));
		ViewPager pager = help.findViewById(R.id.viewpager);
		// Five pages, each with one marker: on page p only marker p has its private "filled" field
		// true.
		assertEquals(5, pager.getAdapter().getCount());
		int[] markers = { R.id.selectionView1, R.id.selectionView2, R.id.selectionView3, R.id.selectionView4, R.id.selectionView5 };
		Set<Integer> images = new HashSet<>();
		for (int page = 0; page < 5; page++) {
			pager.setCurrentItem(page);
			idle();
			for (int m = 0; m < 5; m++)
				assertEquals("page " + page + " marker " + m, page == m, getField(help.findViewById(markers[m]), "filled"));
			for (int c = 0; c < pager.getChildCount(); c++)
				images.add(shadowOf(((ImageView) pager.getChildAt(c).findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId());
		}
		assertEquals(new HashSet<>(Arrays.asList(R.drawable.help_0, R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4)), images);
	}

	// ---- helpers

	/** The main screen of a user past the first run, with the lock screen it pushes set aside. */
	private GalleryLockActivity home() {
		setUpUser("1234");
		GalleryLockActivity home = startApp();
		// next returns the pending started intent until none is left; emptying the queue keeps the
		// lock screen from being taken as the intent a test expects.
		while (next(home) != null)
			;
		return home;
	}

	/** Starts the app against a local update server serving json (null: no server), and waits for its request to end. */
	private GalleryLockActivity checkUpdate(String json) throws Exception {
		return withServer(json, this::home);
	}

	/** Runs the action with the app pointed at a local update server serving json (null: no server), and waits for its request to end. */
	private <T> T withServer(String json, Callable<T> action) throws Exception {
		File file = File.createTempFile("update", ".json");
		// Port 0 lets the server take a free port, which getPort reports for the proxy setting.
		UpdateServer server = UpdateServer.start(file, 0);
		if (json != null)
			Files.write(file.toPath(), json.getBytes("UTF-8"));
		else
			server.stop();
		// http.proxyHost and http.proxyPort send the app's plain HTTP requests to the local server
		// whatever host they name; the finally block clears them so later tests connect normally.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			// Threads that appear during the action and are running HttpRequests, or already show
			// an empty stack, are joined for up to 10 s each, so the response is stored before
			// idle runs its callbacks.
			Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
			T result = action.call();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				String stack = Arrays.toString(t.getStackTrace());
				if (!before.contains(t) && (stack.contains("HttpRequests") || stack.equals("[]")))
					t.join(10000);
			}
			idle();
			return result;
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			// With null json the server was already stopped above, so it is stopped here only when
			// it served a file.
			if (json != null)
				server.stop();
			file.delete();
		}
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times, 10 ms apart (about 5 s), running the looper between polls; the
		// final assert turns a timeout into a failure.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static Object getField(Object target, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not in a superclass.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
