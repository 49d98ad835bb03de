/*
 * Starts every activity the package manager lists, with one shared set of extras, and shows a
 * fixed list of dialog ids on five of them. It then builds and shows three dialogs and runs a
 * BitmapSaver on the started app. Each step goes through withResources, which runs the looper
 * after the step so deferred layout work also happens, and names the failing screen or dialog.
 */
package nws.hide.photo.media.gallery.picture.app.lock;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import app.core.AntiUninstallDialog;
import app.core.BitmapSaver;
import app.core.ExitDialog;
import app.core.UsageAccessDialog;
import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

/** Issue 7: every activity of the manifest and every dialog the code builds finds its layouts and resources. */
public class ScreensTest extends JobTest {

	@Test
	public void everyScreenAndDialogFindsItsResources() throws Exception {
		setUpUser("1234");
		Intent extras = new Intent().putExtra("EXTRA_FOLDER_NAME", "Camera").putExtra("EXTRA_VAULT", 0)
				.putExtra("EXTRA_CURRENT_FILE_PATH", "/sdcard/a.jpg").putExtra("EXTRA_PACK_SKU_ID", "applock")
				.putParcelableArrayListExtra("EXTRA_IMAGES_TO_HIDE", new ArrayList<ImageVideoInfo>())
				.putExtra("EXTRA_SELECTED_FILES", new ArrayList<String>());
		Bundle args = new Bundle();
		args.putString("EXTRA_FOLDER_NAME", "Camera");
		args.putString("EXTRA_VIDEO_PATH", "/sdcard/a.mp4");
		args.putInt("NO_OF_FILES", 1);
		// Row i holds the dialog ids shown on withDialogs[i], so both arrays must keep the same
		// order and length; ShowImageActivity, at index 2, gets dialogs 10 and 11.
		int[][] dialogIds = { { 10, 11, 12, 13, 14, 16, 17, 18 }, { 10, 11, 12, 13 }, { 10, 11 }, { 50, 51 }, { 20 } };
		Class<?>[] withDialogs = { GalleryLockActivity.class, HiddenFilesActivity.class, ShowImageActivity.class, ImageToHideActivity.class,
				GalleryViewActivity.class };

		for (ActivityInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
			// Each start copies the shared extras into a new Intent, so setClass never changes the
			// template used for the next activity.
			Activity activity = withResources(info.name, () -> start(cls, new Intent(extras).setClass(app(), cls)));
			int i = Arrays.asList(withDialogs).indexOf(cls);
			// indexOf gives -1 for an activity missing from withDialogs, which then gets an empty
			// array and shows no dialog.
			for (int id : i < 0 ? new int[0] : dialogIds[i])
				withResources(info.name + " dialog " + id, () -> activity.showDialog(id, args));
		}

		Activity home = startApp();
		// The dialogs are built in one withResources call each and shown in another, so a failure
		// says whether construction or showing broke.
		for (Dialog dialog : new Dialog[] { withResources("ExitDialog", () -> new ExitDialog(home, null)),
				withResources("AntiUninstallDialog", () -> new AntiUninstallDialog(home, null)),
				withResources("UsageAccessDialog", () -> new UsageAccessDialog(home)) })
			withResources(dialog.getClass().getSimpleName(), () -> {
				dialog.show();
				return dialog;
			});
		withResources("BitmapSaver progress", () -> new BitmapSaver(home, null, false, null).execute(new File(app().getCacheDir(), "saved").getPath()));
	}

	interface Step<T> {
		T run() throws Exception;
	}

	/** Runs the step and lets the looper run, failing with the step's name on a missing resource or layout (or any other error). */
	private static <T> T withResources(String what, Step<T> step) {
		try {
			T result = step.run();
			idle();
			return result;
		} catch (Exception e) {
			// Any exception, not only a missing resource, becomes an AssertionError whose message
			// is the step name and whose cause is the original exception.
			throw new AssertionError(what, e);
		}
	}
}
