package nws.hide.photo.media.gallery.picture.app.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shared ground of the job tests: the app's settings, its start, the activity it starts next. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app's own settings file, as LockPreferences and the screens use it. */
	protected SharedPreferences prefs() {
		return app().getSharedPreferences("GALLERY_LOCK_SETTING", 0);
	}

	/** A user who finished the first run: PIN, security question and recovery e-mail set. */
	protected void setUpUser(String pin) {
		prefs().edit().putString("PASSWORD_PIN", pin).putInt("PASSWORD_TYPE", 0)
				.putString("SECURITY_QUESTION", "Who is your best friend?").putString("SECURITY_ANSWER", "sam")
				.putString("RECOVERY_EMAIL", "user@example.com").commit();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** The app's start: the launcher activity. */
	protected GalleryLockActivity startApp() {
		return start(GalleryLockActivity.class);
	}

	/** The next activity the given one started, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
		idle();
	}
}
