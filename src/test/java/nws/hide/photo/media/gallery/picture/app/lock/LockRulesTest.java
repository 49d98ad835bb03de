/*
 * Checks three rules the lock jobs rest on: how the PIN pad edits its digits, that a reset
 * abandoned after the right answer still leaves the old PIN usable, and that Back on the lock
 * screen leaves to the home screen. It reuses the touch and result helpers of LockJobsTest and the
 * settings helpers of JobTest.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import static nws.hide.photo.media.gallery.picture.app.lock.LockJobsTest.enter;
import static nws.hide.photo.media.gallery.picture.app.lock.LockJobsTest.returnResult;
import static nws.hide.photo.media.gallery.picture.app.lock.LockJobsTest.tap;
import static nws.hide.photo.media.gallery.picture.app.lock.LockJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import java.time.Duration;

import nws.hide.photo.media.gallery.picture.app.lock.verification.SecurityQueActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Rules the lock jobs rest on: the PIN pad's keys, an abandoned reset, no way past the lock by Back. */
public class LockRulesTest extends JobTest {

	/** A finger held on the view past the long-press time, then lifted. */
	static void longPress(View v) {
		// The down lands at 1,1 inside the view; the up carries the clock reading taken after the
		// wait.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The looper clock runs 100 ms past the system long-press timeout, so the long press
		// posted on the down fires before the up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	@Test
	public void pinPadTakesFourDigitsDeletesOneAndLongPressClears() throws Exception {
		PasswordActivity lock = follow(next(startApp()));
		// With no user set up this is first run; the pad takes four digits, drops the fifth and
		// accepts 1234.
		enter(lock, "12345", R.id.numview_forgot);
		assertEquals("Confirm PIN", text(lock, R.id.numpass_head_textview));
		// Delete removes the last digit only: 129 then delete then 34 gives 1234, matching the
		// first entry.
		enter(lock, "129", 0);
		tap(lock, R.id.numview_delete);
		enter(lock, "34", R.id.numview_forgot);
		assertEquals("1234", prefs().getString("PASSWORD_PIN", ""));

		// A second lock screen asks for the stored PIN; a long press on delete clears both typed
		// digits, so the next four make 1234.
		lock = start(PasswordActivity.class);
		enter(lock, "12", 0);
		longPress(lock.findViewById(R.id.numview_delete));
		enter(lock, "1234", 0);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void abandonedResetKeepsTheOldPin() throws Exception {
		setUpUser("2580");
		PasswordActivity lock = follow(next(startApp()));
		tap(lock, R.id.numview_forgot);
		Intent ask = next(lock);
		SecurityQueActivity que = follow(ask);
		((EditText) que.findViewById(R.id.editText1)).setText("sam");
		// The right answer finishes the question screen, and its result puts the lock screen at
		// "Enter New PIN".
		tap(que, R.id.submit_textview);
		returnResult(que, lock, ask);
		assertEquals("Enter New PIN", text(lock, R.id.numpass_head_textview));

		// The new PIN is never entered; a fresh lock screen still asks for the old PIN and accepts
		// it.
		PasswordActivity later = start(PasswordActivity.class);
		assertEquals("Enter PIN", text(later, R.id.numpass_head_textview));
		enter(later, "2580", 0);
		assertTrue(later.isFinishing());
	}

	@Test
	public void backOnTheLockGoesHomeNotIntoTheApp() throws Exception {
		setUpUser("2580");
		// A home launcher must resolve, or there is nowhere for Back to go.
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName launcher = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, home);
		ActivityController<PasswordActivity> c = Robolectric.buildActivity(PasswordActivity.class, next(startApp())).setup();
		// Back finishes the lock screen and starts the launcher, not the app's main screen.
		c.get().onBackPressed();
		assertTrue(c.get().isFinishing());
		assertEquals(launcher, next(c.get()).getComponent());
		// ASK_PASSWORD is written only when the lock screen pauses, not when Back is handled.
		assertFalse(prefs().getBoolean("ASK_PASSWORD", false));
		c.pause();
		assertTrue(prefs().getBoolean("ASK_PASSWORD", false));
	}
}
