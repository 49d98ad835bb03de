package nws.hide.photo.media.gallery.picture.app.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Shared ground of the job tests: the app's settings, its start, the activity it starts next. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobTest.ManagedDialogs.class)
public abstract class JobTest {

	/**
	 * Managed dialogs as Android runs them: Robolectric's showDialog(id, args) calls onCreateDialog(id) only (Android:
	 * onCreateDialog(id, args), then onPrepareDialog), and its removeDialog does not dismiss the dialog.
	 */
	@Implements(Activity.class)
	public static class ManagedDialogs extends ShadowActivity {
		private Map<Integer, Dialog> dialogs() {
			return ReflectionHelpers.getField(this, "dialogForId");
		}

		@Implementation
		protected void removeDialog(int id) {
			Dialog d = dialogs().remove(id);
			if (d != null) d.dismiss();
		}

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			Map<Integer, Dialog> dialogs = dialogs();
			Dialog d = dialogs.get(id);
			if (d == null) {
				d = ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onCreateDialog",
						ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
				if (d == null) return false;
				dialogs.put(id, d);
			}
			ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onPrepareDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Dialog.class, d), ClassParameter.from(Bundle.class, args));
			d.show();
			return true;
		}
	}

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

	/** Sets a static field, as a new process would find it. */
	protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
