/*
 * Drives the lock screens end to end. Each test seeds the settings file, starts the launcher
 * activity, follows the intent it starts to the lock screen, and works the PIN pad, pattern grid
 * and settings drawer with built touch events. It then checks the toasts, header texts, stored
 * preferences and the intents each screen starts next. The touch helpers idle the main looper
 * after dispatching, so handlers posted by the views run before any assertion. Screens started for
 * a result get their result handed back by returnResult, with the original request intent.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import nws.hide.photo.media.gallery.picture.app.lock.service.HomeButtonService;
import nws.hide.photo.media.gallery.picture.app.lock.verification.SecurityQueActivity;
import nws.hide.photo.media.gallery.picture.app.lock.verification.VerifyAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The lock jobs: first-run PIN, unlock by PIN or pattern, settings, password recovery. */
public class LockJobsTest extends JobTest {

	/**
	 * Indexed by digit value: enter maps the character '7' to KEYS[7], so the order must stay 0 to
	 * 9.
	 */
	private static final int[] KEYS = {R.id.numview_0, R.id.numview_1, R.id.numview_2, R.id.numview_3, R.id.numview_4,
			R.id.numview_5, R.id.numview_6, R.id.numview_7, R.id.numview_8, R.id.numview_9};

	/** A finger tap on the view: down and up at its centre, as the touch screen delivers it. */
	static void tap(View v) {
		// Both events share this down time; the up is stamped 50 ms later, at the same point.
		long t = SystemClock.uptimeMillis();
		// Coordinates are local to the view, so the centre is half its size wherever the view sits
		// on screen.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A view posts its click on the up event, so the looper must run before the click's effect
		// can be seen.
		idle();
	}

	static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** Types digits on the PIN pad, then presses its action key (OK / Confirm / Forgot). */
	static void enter(Activity a, String digits, int actionKey) {
		// A character outside '0'..'9' would index outside KEYS and throw.
		for (char c : digits.toCharArray()) tap(a, KEYS[c - '0']);
		// Zero means no action key, for screens that act as soon as the fourth digit is typed.
		if (actionKey != 0) tap(a, actionKey);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Draws a pattern with a finger: down on the first cell, a move over each cell centre, up. */
	static void draw(View v, String cells) {
		// Cell centres come from the width and height, so a view that was never laid out would get
		// every point at 0,0.
		assertTrue("pattern view laid out", v.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		// The view is split into a 3 by 3 grid; x and y are declared here so the final up event
		// lands on the last cell.
		float w = v.getWidth() / 3f, h = v.getHeight() / 3f, x = 0, y = 0;
		for (int k = 0; k < cells.length(); k++) {
			// Cells are numbered 0 to 8 row by row: column c % 3, row c / 3. In a 300 by 300 view,
			// cell 5 gives x = 2.5 * 100 = 250 and y = 1.5 * 100 = 150.
			int c = cells.charAt(k) - '0';
			x = (c % 3 + 0.5f) * w;
			y = (c / 3 + 0.5f) * h;
			// Only the first cell gets a down; every cell, the first included, then gets a move 10
			// ms after the one before.
			if (k == 0) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k + 5, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The up is stamped 200 ms after the down, later than the last move for any pattern of up
		// to 19 cells, and a pattern has at most 9.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** How many lines the view paints now. */
	static int linesDrawn(View v) {
		// A one-element array lets the anonymous Canvas below raise the count.
		final int[] n = {0};
		// The Canvas has no bitmap behind it; only drawLine is overridden to count, so other
		// drawing goes to the base class.
		v.draw(new Canvas() {
			@Override
			public void drawLine(float a, float b, float c, float d, Paint p) {
				n[0]++;
			}
		});
		return n[0];
	}

	/** A user with a PIN starts the app and unlocks it. */
	ActivityController<GalleryLockActivity> openApp(String pin) throws Exception {
		// Seeds a user whose stored PIN is the one typed below, so the lock screen asks for it
		// rather than for a new one.
		setUpUser(pin);
		ActivityController<GalleryLockActivity> c = Robolectric.buildActivity(GalleryLockActivity.class).setup();
		idle();
		// The main screen starts the lock screen as its next activity; follow builds that lock
		// screen from the same intent.
		PasswordActivity lock = follow(next(c.get()));
		// Four digits with no action key unlock; the assertion below fails if the PIN was refused.
		enter(lock, pin, 0);
		assertTrue(lock.isFinishing());
		return c;
	}

	/** The main screen goes to the background and comes back (a screen on top of it finished). */
	static void restart(ActivityController<GalleryLockActivity> c) {
		// The full stop and restart path, so the main screen rereads settings changed by screens
		// it started.
		c.pause().stop().restart().resume();
		idle();
	}

	/** Hands the finished activity's result back to the one that started it for a result. */
	static void returnResult(Activity from, Activity to, Intent request) {
		// The request must be the intent the caller started; the code and data are read from the
		// finished activity's shadow.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void firstRunSetsPinThenSecurityQuestionAndEmail() throws Exception {
		// The account is added before the app starts, so the security question screen can take it
		// as the recovery address (checked at the end).
		shadowOf(AccountManager.get(app())).addAccount(new Account("x@gmail.com", "com.google"));
		GalleryLockActivity main = startApp();
		PasswordActivity lock = follow(next(main));
		assertEquals("Enter New PIN", text(lock, R.id.numpass_head_textview));

		// On first run the forgot key confirms. Three digits are refused with a toast, but the pad
		// keeps them: the single 4 typed next makes 1234 and moves on to "Confirm PIN".
		enter(lock, "123", R.id.numview_forgot);
		assertEquals("PIN should be 4 digit.", toast());
		assertEquals("Enter New PIN", text(lock, R.id.numpass_head_textview));
		enter(lock, "4", R.id.numview_forgot);
		assertEquals("Confirm PIN", text(lock, R.id.numpass_head_textview));
		enter(lock, "5678", R.id.numview_forgot);
		// A confirm that differs goes back to the first step, and nothing is stored.
		assertEquals("PIN not match.", toast());
		assertEquals("Enter New PIN", text(lock, R.id.numpass_head_textview));
		assertEquals("", prefs().getString("PASSWORD_PIN", ""));

		// The same PIN typed twice is stored with type 0 (PIN), and the lock screen finishes.
		enter(lock, "2580", R.id.numview_forgot);
		enter(lock, "2580", R.id.numview_forgot);
		assertEquals("2580", prefs().getString("PASSWORD_PIN", ""));
		assertEquals(0, prefs().getInt("PASSWORD_TYPE", -1));
		assertTrue(lock.isFinishing());

		SecurityQuesActivity ques = follow(next(lock));
		// During first run, Back on the question screen does not close it, so setup cannot be
		// skipped.
		ques.onBackPressed();
		assertFalse(ques.isFinishing());
		((Spinner) ques.findViewById(R.id.spinner1)).setSelection(5);
		idle();
		((EditText) ques.findViewById(R.id.ques_edittext)).setText("My first car?");
		// A typed question with no answer is refused and the screen stays open.
		tap(ques, R.id.done_textview);
		assertEquals("Answer can't be blank.", toast());
		assertFalse(ques.isFinishing());
		((EditText) ques.findViewById(R.id.ans_edittext)).setText("beetle");
		tap(ques, R.id.done_textview);
		assertTrue(ques.isFinishing());
		assertEquals("My first car?", prefs().getString("SECURITY_QUESTION", ""));
		assertEquals("beetle", prefs().getString("SECURITY_ANSWER", ""));
		assertEquals("x@gmail.com", prefs().getString("RECOVERY_EMAIL", ""));
		// The main screen's private restorePending flag, read by reflection, is expected to be set
		// once first-run setup ends.
		Field restore = GalleryLockActivity.class.getDeclaredField("restorePending");
		restore.setAccessible(true);
		assertTrue(restore.getBoolean(main));
	}

	@Test
	public void pinUnlocksWrongPinsLockOutAndLeavingTheAppAsksAgain() throws Exception {
		setUpUser("2580");
		ActivityController<GalleryLockActivity> c = Robolectric.buildActivity(GalleryLockActivity.class).setup();
		idle();
		PasswordActivity lock = follow(next(c.get()));
		assertEquals("Enter PIN", text(lock, R.id.numpass_head_textview));
		// Each of the first three wrong PINs shows the retry toast.
		for (int i = 0; i < 3; i++) {
			enter(lock, "1111", 0);
			assertEquals("Wrong PIN, please try again.", toast());
		}
		// The fourth wrong PIN replaces the header with the lockout message; during the lockout
		// even the right PIN does not unlock.
		enter(lock, "1111", 0);
		assertTrue(text(lock, R.id.numpass_head_textview).startsWith("Wrong PIN more than 3 times."));
		enter(lock, "2580", 0);
		assertFalse(lock.isFinishing());
		// Advancing the looper clock 16 s runs the delayed end of the lockout, so the lockout
		// lasts at most that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals("Enter PIN", text(lock, R.id.numpass_head_textview));
		enter(lock, "2580", 0);
		assertTrue(lock.isFinishing());
		// Unlocking sends the finished broadcast, which the main screen listens for; it is
		// expected to be the first broadcast the app sent.
		assertEquals("com.gallerylock.action_finished", shadowOf(app()).getBroadcastIntents().get(0).getAction());

		// With the app's own package on top, coming back starts nothing; with a launcher on top,
		// the lock screen is started again.
		assertEquals(null, leaveAndReturn(c, app().getPackageName()));
		Intent again = leaveAndReturn(c, "com.android.launcher3");
		assertEquals(PasswordActivity.class.getName(), again.getComponent().getClassName());
	}

	/** Pauses the main screen with the given app on top, runs the service it starts, and brings the screen back. */
	private Intent leaveAndReturn(ActivityController<GalleryLockActivity> c, String topPackage) throws Exception {
		// Stopping the main screen starts HomeButtonService, picked up here as the next started
		// service.
		c.pause().stop();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(HomeButtonService.class.getName(), service.getComponent().getClassName());
		// A single running task whose top activity is in the given package; the service reads it
		// to learn what is in front.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(topPackage, topPackage + ".Main");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		HomeButtonService s = Robolectric.buildService(HomeButtonService.class, service).create().get();
		// onHandleIntent is protected, so it is called by reflection, synchronously on the test
		// thread.
		Method handle = HomeButtonService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(s, service);
		c.restart().resume();
		idle();
		// Null when the return did not ask for the PIN, otherwise the lock screen's intent.
		return next(c.get());
	}

	@Test
	public void patternUnlocksWithItsSettingsAndAWrongOneIsRefused() throws Exception {
		setUpUser("2580");
		// Pattern lock on cells 0,1,2,5,8, with the path hidden and vibration on touch.
		prefs().edit().putInt("PASSWORD_TYPE", 1).putString("PASSWORD_PATTERN", "01258")
				.putBoolean("SHOW_PATTERN_PATH", false).putBoolean("TOUCH_VIBRATE_PATTERN", true).commit();
		PasswordActivity lock = follow(next(startApp()));
		View pad = lock.findViewById(R.id.pattern_views);
		View lines = lock.findViewById(R.id.pattern_line_views);
		draw(pad, "0367");
		assertEquals("Wrong pattern, please try again.", toast());
		assertFalse(lock.isFinishing());
		// After a wrong pattern the line view is expected to paint lines even with the path
		// hidden.
		assertTrue(linesDrawn(lines) > 0);
		// Two seconds of looper time let the wrong pattern clear before the next try.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Touch points land only on cells 0, 2 and 8. The test expects an unlock against the
		// stored 01258, so cells 1 and 5, which lie on those strokes, must be counted.
		draw(pad, "028");
		assertTrue(lock.isFinishing());
		// After a correct pattern with the path hidden, no lines are painted.
		assertEquals(0, linesDrawn(lines));
		// The last vibration lasted 100 ms.
		assertEquals(100, shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void settingsDrawerChangesPinSwitchesToPatternAndBack() throws Exception {
		ActivityController<GalleryLockActivity> c = openApp("2580");
		GalleryLockActivity main = c.get();
		// The settings drawer opens; the pattern-path switch is refused with a toast while the
		// lock type is PIN.
		tap(main, R.id.settings_slidingmenu_button);
		assertTrue(main.findViewById(R.id.settings_linear_layout).isShown());
		tap(main, R.id.show_pattern_layout);
		assertEquals("Enable pattern lock.", toast());

		tap(main, R.id.change_password);
		PinRegistrationActivity pin = follow(next(main));
		// The change-PIN screen uses the OK key. As on first run, refused digits are kept, so 111
		// and then 1 make 1111.
		enter(pin, "111", R.id.numview_ok);
		assertEquals("PIN should be 4 digit.", toast());
		enter(pin, "1", R.id.numview_ok);
		assertEquals("Confirm PIN", text(pin, R.id.numpass_head_textview));
		// Unlike first run, a mismatch here keeps the confirm step: a single 1111 afterwards
		// finishes the change.
		enter(pin, "2222", R.id.numview_ok);
		assertEquals("PIN not match.", toast());
		enter(pin, "1111", R.id.numview_ok);
		assertTrue(pin.isFinishing());
		assertEquals("1111", prefs().getString("PASSWORD_PIN", ""));

		tap(main, R.id.pattern_radiobutton);
		RegisterPatternActivity reg = follow(next(main));
		// Reset discards the drawn 0124, so 3678 becomes the first pattern.
		draw(reg.findViewById(R.id.pattern_views), "0124");
		tap(reg, R.id.reset_textview);
		draw(reg.findViewById(R.id.pattern_views), "3678");
		tap(reg, R.id.set_textview);
		assertEquals("Now Confirm Pattern", text(reg, R.id.heading_textview));
		// Set with nothing drawn counts as a mismatch; later a mismatch returns to "Set New
		// Pattern", as checked below.
		tap(reg, R.id.set_textview);
		assertEquals("Pattern not match.", toast());
		draw(reg.findViewById(R.id.pattern_views), "3678");
		tap(reg, R.id.set_textview);
		draw(reg.findViewById(R.id.pattern_views), "036");
		tap(reg, R.id.set_textview);
		assertEquals("Pattern not match.", toast());
		assertEquals("Set New Pattern", text(reg, R.id.heading_textview));
		// The first pass sets 3678, the second confirms it.
		for (int i = 0; i < 2; i++) {
			draw(reg.findViewById(R.id.pattern_views), "3678");
			tap(reg, R.id.set_textview);
		}
		assertTrue(reg.isFinishing());
		assertEquals("3678", prefs().getString("PASSWORD_PATTERN", ""));
		assertEquals(1, prefs().getInt("PASSWORD_TYPE", -1));
		// The main screen rereads the lock type only after coming back, which is why the radio
		// button is checked after the restart.
		restart(c);
		assertTrue(((CompoundButton) main.findViewById(R.id.pattern_radiobutton)).isChecked());

		// Each row toggles its preference and its checkbox together; both start out at the values
		// the pattern screen stored.
		tap(main, R.id.show_pattern_layout);
		tap(main, R.id.touch_vibrate_layout);
		assertFalse(prefs().getBoolean("SHOW_PATTERN_PATH", true));
		assertFalse(((CheckBox) main.findViewById(R.id.pattern_visible_checkbox)).isChecked());
		assertTrue(prefs().getBoolean("TOUCH_VIBRATE_PATTERN", false));
		assertTrue(((CheckBox) main.findViewById(R.id.touch_vibrate_checkbox)).isChecked());

		// Choosing PIN again does not switch at once; it starts the PIN registration screen.
		tap(main, R.id.pin_radiobutton);
		assertEquals(PinRegistrationActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void forgotPinAnsweredResetsToANewPin() throws Exception {
		setUpUser("2580");
		// With no recovery address, forgot only shows a toast and starts nothing.
		prefs().edit().putString("RECOVERY_EMAIL", "").commit();
		PasswordActivity lock = follow(next(startApp()));
		tap(lock, R.id.numview_forgot);
		assertTrue(toast().startsWith("This option will not work"));
		assertEquals(null, next(lock));

		prefs().edit().putString("RECOVERY_EMAIL", "x@gmail.com").commit();
		tap(lock, R.id.numview_forgot);
		Intent ask = next(lock);
		SecurityQueActivity que = follow(ask);
		assertEquals("Who is your best friend?", text(que, R.id.ques_textview));
		((EditText) que.findViewById(R.id.editText1)).setText("tom");
		tap(que, R.id.submit_textview);
		assertEquals("Invalid Answer", toast());
		assertFalse(que.isFinishing());
		assertEquals("2580", prefs().getString("PASSWORD_PIN", ""));

		((EditText) que.findViewById(R.id.editText1)).setText("Sam");
		tap(que, R.id.submit_textview);
		assertTrue(que.isFinishing());
		assertEquals("", prefs().getString("PASSWORD_PIN", "x"));
		returnResult(que, lock, ask);
		// The lock screen, given the OK result, goes back to asking for a new PIN.
		assertNewPin(lock, "1357");
	}

	/** The lock screen is back at "Enter New PIN" and takes a new PIN, which then unlocks. */
	private void assertNewPin(PasswordActivity lock, String pin) throws Exception {
		assertEquals("Enter New PIN", text(lock, R.id.numpass_head_textview));
		// Forgot confirms here too; after a reset the lock screen starts nothing further, unlike
		// first run, which goes on to the question screen.
		enter(lock, pin, R.id.numview_forgot);
		enter(lock, pin, R.id.numview_forgot);
		assertEquals(pin, prefs().getString("PASSWORD_PIN", ""));
		assertTrue(lock.isFinishing());
		assertEquals(null, next(lock));
		// A fresh lock screen checks that the new PIN is the one stored.
		PasswordActivity later = start(PasswordActivity.class);
		enter(later, pin, 0);
		assertTrue(later.isFinishing());
	}

	@Test
	public void forgotAnswerConfirmsTheGoogleAccountThenResets() throws Exception {
		setUpUser("2580");
		prefs().edit().putString("RECOVERY_EMAIL", "x@gmail.com").commit();
		AccountManager am = AccountManager.get(app());
		shadowOf(am).addAccount(new Account("x@gmail.com", "com.google"));
		// The authenticator lets AccountManager run credential confirmation for that account type.
		shadowOf(am).addAuthenticator("com.google");
		PasswordActivity lock = follow(next(startApp()));
		tap(lock, R.id.numview_forgot);
		Intent ask = next(lock);
		SecurityQueActivity que = follow(ask);
		confirmAccount(que, false);
		assertTrue(que.isFinishing());
		// A failed confirmation cancels the question screen and keeps the old PIN, so the lock
		// screen stays at "Enter PIN".
		assertEquals(Activity.RESULT_CANCELED, shadowOf(que).getResultCode());
		assertEquals("2580", prefs().getString("PASSWORD_PIN", ""));
		returnResult(que, lock, ask);
		assertEquals("Enter PIN", text(lock, R.id.numpass_head_textview));

		tap(lock, R.id.numview_forgot);
		ask = next(lock);
		que = follow(ask);
		// A passed confirmation clears the PIN, just like a right answer.
		confirmAccount(que, true);
		assertTrue(que.isFinishing());
		assertEquals("", prefs().getString("PASSWORD_PIN", "x"));
		returnResult(que, lock, ask);
		assertNewPin(lock, "1357");
	}

	/** "Forgot the answer": the account screen has the system confirm the Google account's credentials (true or false). */
	private void confirmAccount(SecurityQueActivity que, boolean confirmed) throws Exception {
		tap(que, R.id.forget_textview);
		Intent ask = next(que);
		VerifyAccountActivity verify = follow(ask);
		// Continue asks AccountManager to confirm credentials, which works off the main thread and
		// then starts the system's confirm screen.
		tap(verify, R.id.continue_textview);
		Intent credentials = null;
		// Polls for up to 50 rounds of 100 ms, about 5 s; real sleeps let the background work post
		// back to the looper.
		for (int i = 0; i < 50 && credentials == null; i++) {
			Thread.sleep(100);
			idle();
			credentials = next(verify);
		}
		// "booleanResult" is the result key AccountManager reads from a credentials-confirmation
		// screen.
		shadowOf(verify).receiveResult(credentials, Activity.RESULT_OK, new Intent().putExtra("booleanResult", confirmed));
		idle();
		assertTrue(verify.isFinishing());
		// The account screen finishes with the outcome, which is passed on to the question screen.
		returnResult(verify, que, ask);
	}

	@Test
	public void settingsDrawerChangesRecoveryEmailAndSecurityQuestion() throws Exception {
		ActivityController<GalleryLockActivity> c = openApp("2580");
		GalleryLockActivity main = c.get();
		tap(main, R.id.settings_slidingmenu_button);
		tap(main, R.id.pass_recovery_layout);
		EmailActivity mail = follow(next(main));
		// With no accounts on the device the address list is empty, and Done is refused.
		tap(mail, R.id.done_textview);
		assertEquals("Please enter valid email id.", toast());
		assertFalse(mail.isFinishing());
		AccountManager am = AccountManager.get(app());
		shadowOf(am).addAccount(new Account("x@gmail.com", "com.google"));
		shadowOf(am).addAccount(new Account("y@gmail.com", "com.google"));
		// The accounts are added after the first open, so the screen is opened again to list them.
		tap(main, R.id.pass_recovery_layout);
		mail = follow(next(main));
		((Spinner) mail.findViewById(R.id.spinner1)).setSelection(1);
		idle();
		tap(mail, R.id.done_textview);
		assertTrue(mail.isFinishing());
		assertEquals("y@gmail.com", prefs().getString("RECOVERY_EMAIL", ""));

		// A question not in the stock list; the screen then shows it in its own edit box.
		prefs().edit().putString("SECURITY_QUESTION", "My first car?").putString("SECURITY_ANSWER", "beetle").commit();
		tap(main, R.id.change_security_layout);
		SecurityQuesActivity ques = follow(next(main));
		EditText own = (EditText) ques.findViewById(R.id.ques_edittext);
		assertTrue(own.isShown());
		assertEquals("My first car?", own.getText().toString());
		// Opened from settings, Back closes the screen and leaves the stored question as it was.
		ques.onBackPressed();
		assertTrue(ques.isFinishing());
		assertEquals("My first car?", prefs().getString("SECURITY_QUESTION", ""));

		tap(main, R.id.change_security_layout);
		ques = follow(next(main));
		((Spinner) ques.findViewById(R.id.spinner1)).setSelection(0);
		idle();
		((EditText) ques.findViewById(R.id.ans_edittext)).setText("red");
		tap(ques, R.id.done_textview);
		assertTrue(ques.isFinishing());
		assertEquals("What is your favourite color?", prefs().getString("SECURITY_QUESTION", ""));
		assertEquals("red", prefs().getString("SECURITY_ANSWER", ""));
	}
}
