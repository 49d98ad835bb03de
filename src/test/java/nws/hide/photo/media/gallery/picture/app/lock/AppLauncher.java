/*
 * Robolectric test that starts an activity and prints its visible view tree as indented lines. The
 * activity is named by the launch.activity property, or else is the app's first launcher activity.
 * If that activity starts another activity with an explicit component, that one is built from the
 * same intent and printed too. The follow-up is taken only one step.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric (its host here) and prints what it shows: `mvn -q test -Dtest=AppLauncher`. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// Lets a run pick any activity class by name, for example -Dlaunch.activity=some.Activity.
		String name = System.getProperty("launch.activity");
		if (name == null) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// Takes the first activity matching MAIN/LAUNCHER in the app's own package; get(0)
			// throws if none exists.
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
			name = info.activityInfo.name;
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("Launcher activity " + name + " is not in the build yet (it does not compile).");
			// Rethrowing makes the test fail after the message is printed.
			throw e;
		}
		Activity activity = Robolectric.buildActivity(cls).setup().get();
		// Runs tasks already posted to the main looper, so views added later by posted work appear
		// in the print.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + cls.getName());
		print(activity.getWindow().getDecorView(), "");
		// Only the first activity the started one launched is followed.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity shown = Robolectric.buildActivity(nextCls, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== started next: " + nextCls.getName());
			print(shown.getWindow().getDecorView(), "");
		}
	}

	private static void print(View v, String indent) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		String id = "";
		if (v.getId() != View.NO_ID) {
			// Ids not found among the resources throw NotFoundException, and the line is then
			// printed without a name.
			try {
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (Resources.NotFoundException ignored) {
			}
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Each level of depth adds two spaces of indentation.
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
		}
	}
}
