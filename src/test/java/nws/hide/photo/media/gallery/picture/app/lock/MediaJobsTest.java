/*
 * Drives the media side of the app end to end. A content provider registered under MediaStore's
 * authority serves as the device's media store. Real image and video files are written to external
 * storage, and each test goes through the main, gallery, folder and viewer screens to hide, view,
 * play, share, unhide, delete and restore them. Results are checked on disk (vault files and
 * originals), in ThumbnailDatabase, in the provider's rows, and in the intents and dialogs the
 * screens produce. setUp clears the app's singletons and folders before each test. startMain must
 * run before hide, reinstall or unlock, since they use the controller it keeps; waitFor awaits
 * background work by turns of looper idling and short sleeps.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import app.core.AppUtils;
import app.core.BillingHelper;
import app.core.FileSizeFormatter;
import app.core.ImageHideTask;
import app.core.ImagePropertyDialog;
import app.core.ImageViewerFragment;
import app.core.ImageZoomModel;
import app.core.NotCompleteDialog;
import app.core.RestoreFilesDialog;
import app.core.SideMenu;
import app.core.SlideShowTrialDialog;
import app.core.ThumbnailDatabase;
import app.core.UnhideTask;
import com.abc.Popup;
import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;
import nws.hide.photo.media.gallery.picture.app.lock.zoom.ImageZoomView;
import nws.hide.photo.media.gallery.picture.app.lock.zoom.ZoomImageView;

/** The media jobs: vault switch, hide, camera, browse, view, play, unhide, delete, share, slide show, restore. */
public class MediaJobsTest extends JobTest {

	/**
	 * Hard-coded device path; setUp creates it when missing.
	 */
	static final File SDCARD = new File("/sdcard");
	static final File VAULT = new File(ImageHideTask.VAULT_DIR);
	/**
	 * True only when setUp created /sdcard, so tearDown removes only what the test made.
	 */
	private boolean madeSdcard;
	private MediaProvider media;
	/**
	 * Set by startMain; hide pauses and resumes the main screen through it, and reinstall and
	 * unlock also use it.
	 */
	private ActivityController<GalleryLockActivity> mainCtl;

	/** The device's media store as the app queries it: rows of images and videos; deleting a row deletes its file. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Each row holds a Long id, the file path, the file name as title, and 1 for a video or 0
		 * for a photo.
		 */
		final List<Object[]> rows = new ArrayList<>(); // id, path, title, 1 for video
		long lastId;

		/**
		 * Ids start at 1 and only grow; the returned URI sits under the video or the images
		 * content URI, by the flag.
		 */
		Uri add(String path, int video) {
			rows.add(new Object[] {++lastId, path, new File(path).getName(), video});
			return ContentUris.withAppendedId(video == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Images.Media.EXTERNAL_CONTENT_URI, lastId);
		}

		/** MediaStore.scanFile: the file becomes a row; its content URI is handed back. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Any call adds its argument as a row, whatever the method name; a path ending in .mp4
			// becomes a video.
			out.putParcelable(Intent.EXTRA_STREAM, add(arg, arg.endsWith(".mp4") ? 1 : 0));
			return out;
		}

		/** The file behind a content URI of the store. */
		String path(Uri uri) {
			// The ids are stored as Long (from the long lastId), so equals against parseId's boxed
			// long matches; an Integer id would never match.
			for (Object[] r : rows) if (r[0].equals(ContentUris.parseId(uri))) return (String) r[1];
			return null;
		}

		@Override
		public boolean onCreate() {
			// Nothing to set up; the rows start empty in each new instance.
			return true;
		}

		static int video(Uri uri) {
			// Video URIs carry a "video" path segment, image URIs do not.
			return uri.getPathSegments().contains("video") ? 1 : 0;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Selection, arguments and sort order are ignored; every row of the URI's kind is
			// returned, in insertion order.
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] r : rows) {
				if ((Integer) r[3] != video(uri)) continue;
				Object[] v = new Object[projection.length];
				for (int i = 0; i < v.length; i++)
					v[i] = projection[i].equals("_id") ? r[0] : projection[i].equals("_data") ? r[1] : r[2];
				c.addRow(v);
			}
			return c;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			int n = 0;
			// Loops over a copy so rows can be removed while looping. The first argument is taken
			// as the path, the selection text is ignored, and the file on disk goes too.
			for (Object[] r : new ArrayList<>(rows)) {
				if ((Integer) r[3] == video(uri) && r[1].equals(args[0])) {
					rows.remove(r);
					new File((String) r[1]).delete();
					n++;
				}
			}
			return n;
		}

		boolean has(String path) {
			for (Object[] r : rows) if (r[1].equals(path)) return true;
			return false;
		}

		@Override
		public String getType(Uri uri) {
			// Null type, no insert and no update: the app's queries and deletes need none of these
			// here.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Forgets the app's process-wide singletons, as a new process would. */
	static void newProcess() throws Exception {
		// Each entry names a class and a static field, split at the last dot; setting them to null
		// makes the app build them anew.
		for (String f : new String[] {"app.core.ThumbnailDatabase.instance", "app.core.ThumbnailLoader.m_Instance",
				"app.core.ShareHelper.instance"}) {
			int dot = f.lastIndexOf('.');
			Field field = Class.forName(f.substring(0, dot)).getDeclaredField(f.substring(dot + 1));
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Before
	public void setUp() throws Exception {
		// The order matters: singletons go first so the database is reopened, the app's folders
		// are cleared, the provider is registered before any screen queries it, and the user gets
		// PIN 1234 last.
		newProcess();
		// Short-circuit: mkdirs runs only when /sdcard is missing.
		madeSdcard = !SDCARD.exists() && SDCARD.mkdirs();
		clean();
		media = Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY).get();
		Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		thumb.eraseColor(Color.BLUE);
		// The stub bitmap is returned for MediaStore thumbnail requests, so gallery cells have a
		// picture.
		ShadowMediaStore.setStubBitmapForThumbnails(thumb);
		setUpUser("1234");
	}

	@After
	public void tearDown() {
		clean();
		if (madeSdcard) SDCARD.delete();
	}

	private static void clean() {
		// Removes the app's folders on the card, including the vault's, so no test sees another
		// test's files.
		delete(new File(SDCARD, ".com.newwave.gallerylock"));
		delete(new File(SDCARD, "Gallery_Lock_Media"));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		// listFiles is null for a plain file or a missing path, so those are deleted directly.
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 1500 rounds of idling and a 10 ms sleep, about 15 s plus idle time, before the
		// test fails.
		for (int i = 0; i < 1500; i++) {
			idle();
			if (done.call()) return;
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** A real JPEG (or PNG for a .png name) of the given size and colour in the device's DCIM folder, in the media store. */
	File devicePhoto(String name, int w, int h, int color) throws Exception {
		// The files go under DCIM/Camera; tests identify what a screen shows by the size and
		// colour chosen here.
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Format follows the name: PNG for .png, otherwise JPEG at quality 90.
			b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}
		media.add(f.getAbsolutePath(), 0);
		return f;
	}

	/** A small video file in the device's Movies folder, in the media store. */
	File deviceVideo(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
		f.getParentFile().mkdirs();
		byte[] bytes = new byte[3000];
		// The bytes vary with the index (i * 7 truncated to a byte), so any shift or loss shows up
		// in the byte comparisons.
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
		Files.write(f.toPath(), bytes);
		media.add(f.getAbsolutePath(), 1);
		return f;
	}

	static ThumbnailDatabase db() {
		return ThumbnailDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	static byte[] bytes(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/** The vault file the app recorded for an original path. */
	static File vaultFile(String path) {
		// The database maps an original path to its hidden name; the vault file is that name plus
		// ".glfx".
		return new File(VAULT, db().getHiddenFileName(path) + ".glfx");
	}

	/**
	 * Job 2's path: main screen, "add" button, gallery of the current vault, pick the items at the given grid positions,
	 * hide into the folder at the given position of the folder dialog (0 = create a new one). Returns the folder's name.
	 */
	String hide(GalleryLockActivity main, int folderPosition, int... positions) throws Exception {
		// The gallery lists only the current vault's kind, so the grid must reach exactly that
		// many rows before any cell is picked.
		int vault = prefs().getInt("VAULT", 0);
		int count = 0;
		for (Object[] r : media.rows) if ((Integer) r[3] == vault) count++;
		final int expected = count;
		click(main, R.id.hidden_files_button);
		// The main screen is paused while the gallery is on top and resumed after hiding, so it
		// reloads its folders.
		mainCtl.pause();
		GalleryViewActivity gallery = follow(next(main));
		final GridView grid = gallery.findViewById(R.id.grid_view);
		waitFor(() -> grid.getCount() == expected);
		for (int p : positions) clickItem(grid, p);
		// The names from before are kept, so a newly created folder can be found afterwards by
		// difference.
		List<String> before = db().getFolderNamesByType(vault);
		click(gallery, R.id.hide_button);
		// The hide button opens the folder dialog; picking a row closes it and finishes the
		// gallery.
		Dialog folders = dialog();
		ListView list = folders.findViewById(R.id.listview);
		clickItem(list, folderPosition);
		assertFalse(folders.isShowing());
		assertTrue(gallery.isFinishing());
		// The gallery started the hiding screen, which runs the copy; it is built here from that
		// intent.
		follow(next(gallery));
		// Waiting ends on the success toast or on a shown NotCompleteDialog, when some item could
		// not be hidden.
		waitFor(() -> "Sucessfully Hide.".equals(ShadowToast.getTextOfLatestToast())
				|| dialog() instanceof NotCompleteDialog && dialog().isShowing());
		mainCtl.resume();
		idle();
		List<String> after = db().getFolderNamesByType(vault);
		after.removeAll(before);
		// Position 0 creates a folder, so the only new name is taken; any other position names an
		// existing folder in the dialog's list.
		return folderPosition == 0 ? after.get(0) : (String) list.getItemAtPosition(folderPosition);
	}

	/** The app's start, kept so the test can take the main screen through pause and resume. */
	GalleryLockActivity startMain() {
		mainCtl = Robolectric.buildActivity(GalleryLockActivity.class).setup();
		idle();
		// The lock screen's intent is checked but not followed; the tests work the main screen
		// directly.
		assertEquals(PasswordActivity.class.getName(), next(mainCtl.get()).getComponent().getClassName());
		return mainCtl.get();
	}

	/** Taps a folder's cell on the main screen's laid-out grid, as a user does, and opens the screen it starts. */
	HiddenFilesActivity openFolder(GalleryLockActivity main, String folder) throws Exception {
		GridView grid = main.findViewById(R.id.grid_view);
		int position = folders(main).indexOf(folder);
		// The cell must be on screen; the child index is the adapter position minus the first
		// visible position.
		assertNotNull("no cell of the folder on screen", grid.getChildAt(position - grid.getFirstVisiblePosition()));
		clickItem(grid, position);
		return follow(next(main));
	}

	static void longClickItem(AbsListView list, int position) {
		// The long-click listener is called directly, with the same arguments a real long click
		// would pass.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks a button of the dialog on screen; every button of the app's dialogs closes it. */
	static void clickInDialog(int id) {
		// The dialog must be showing before the click and closed after it.
		Dialog d = dialog();
		assertTrue(d.isShowing());
		d.findViewById(id).performClick();
		idle();
		assertFalse(d.isShowing());
	}

	static void clickItem(AbsListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The main screen's options drawer. */
	static SideMenu options(GalleryLockActivity main) throws Exception {
		// The drawer is a private field, reached by reflection.
		Field f = GalleryLockActivity.class.getDeclaredField("optionsMenu");
		f.setAccessible(true);
		return (SideMenu) f.get(main);
	}

	static List<String> folders(GalleryLockActivity main) {
		GridView grid = main.findViewById(R.id.grid_view);
		List<String> names = new ArrayList<>();
		// The main grid's items are the folder names, in display order.
		for (int i = 0; i < grid.getCount(); i++) names.add((String) grid.getItemAtPosition(i));
		return names;
	}

	@Test
	public void switchesBetweenPhotoAndVideoVaultFromOptionsDrawer() throws Exception {
		devicePhoto("a.jpg", 40, 30, Color.RED);
		deviceVideo("v.mp4");
		GalleryLockActivity main = startMain();
		// A photo folder exists first, so switching back must bring it back.
		String photos = hide(main, 0, 0);
		SideMenu drawer = options(main);
		assertFalse(drawer.isMenuOpen());
		assertFalse(main.findViewById(R.id.video_vault).isShown());

		click(main, R.id.options_slidingmenu_button);
		assertTrue(drawer.isMenuOpen());
		assertTrue(main.findViewById(R.id.video_vault).isShown());
		click(main, R.id.video_vault);
		assertFalse(drawer.isMenuOpen());
		assertFalse(main.findViewById(R.id.video_vault).isShown());
		assertEquals(1, prefs().getInt("VAULT", 0));
		assertEquals("Video vault", text(main, R.id.vault_textview));
		assertEquals(main.getString(R.string.add_videos), text(main, R.id.hidemedia_textview));
		// The video vault starts empty, and the no-media layout shows.
		assertEquals(Arrays.asList(), folders(main));
		assertTrue(main.findViewById(R.id.no_media_layout).isShown());

		String videos = hide(main, 0, 0);
		assertEquals(Arrays.asList(videos), folders(main));
		click(main, R.id.options_slidingmenu_button);
		click(main, R.id.photo_vault);
		assertFalse(drawer.isMenuOpen());
		assertEquals(0, prefs().getInt("VAULT", 1));
		assertEquals("Photo vault", text(main, R.id.vault_textview));
		assertEquals(main.getString(R.string.add_photos), text(main, R.id.hidemedia_textview));
		// The photo folder returns and the video folder is no longer listed.
		assertEquals(Arrays.asList(photos), folders(main));
	}

	@Test
	public void hidesPickedPhotosIntoNewThenExistingFolderAndVideos() throws Exception {
		File a = devicePhoto("a.jpg", 40, 30, Color.RED), b = devicePhoto("b.jpg", 30, 40, Color.GREEN), c = devicePhoto("c.png", 20, 20, Color.BLUE);
		byte[] aBytes = bytes(a), bBytes = bytes(b), cBytes = bytes(c);
		File v = deviceVideo("v.mp4");
		byte[] vBytes = bytes(v);
		GalleryLockActivity main = startMain();

		click(main, R.id.hidden_files_button);
		GalleryViewActivity gallery = follow(next(main));
		click(gallery, R.id.hide_button);
		// Hide with nothing picked shows a toast and opens no folder dialog.
		assertEquals("Please select any image/video.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		String folder = hide(main, 0, 0, 1);
		// A new folder is named from the current date and time, two digits per field.
		assertTrue(folder.matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Only a and b were picked; c stays on the device and in the store.
		assertEquals(2, VAULT.list().length);
		// Photo vault files start with "gli_", videos with "glv_".
		assertTrue(vaultFile(a.getPath()).getName().startsWith("gli_"));
		// The vault file is a five-byte header followed by the original bytes unchanged; the
		// expected header differs with the file.
		assertArrayEquals(concat(new byte[] {0, 0, 0, 0, 1}, aBytes), bytes(vaultFile(a.getPath())));
		assertArrayEquals(concat(new byte[] {0, 0, 0, 0, 1}, bBytes), bytes(vaultFile(b.getPath())));
		// The original is deleted and its store row removed, through the provider's delete.
		assertFalse(a.exists() || b.exists() || media.has(a.getPath()) || media.has(b.getPath()));
		assertTrue(c.exists() && media.has(c.getPath()));
		assertNotNull(db().getThumbnail(a.getPath()));

		// Only c is left, so it is cell 0; position 1 of the folder dialog is the folder made
		// above.
		assertEquals(folder, hide(main, 1, 0));
		assertArrayEquals(concat(new byte[] {0, 0, 1, 0, 0}, cBytes), bytes(vaultFile(c.getPath())));
		assertEquals(3, db().getFileInfos(folder, 0).size());
		assertFalse(media.has(c.getPath()));

		// The vault is switched through the preference; hide reads the same preference to count
		// rows.
		prefs().edit().putInt("VAULT", 1).commit();
		String videos = hide(main, 0, 0);
		assertEquals(Arrays.asList(videos), db().getFolderNamesByType(1));
		assertTrue(vaultFile(v.getPath()).getName().startsWith("glv_"));
		assertArrayEquals(concat(new byte[] {1, 0, 0, 1, 0}, vBytes), bytes(vaultFile(v.getPath())));
		assertFalse(v.exists() || media.has(v.getPath()));
	}

	@Test
	public void capturesWithCameraIntoVaultAndCancelDeletesTempFile() throws Exception {
		PackageManager pm = app().getPackageManager();
		// A camera that answers both capture actions, so the app finds an activity to start.
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
		shadowOf(pm).addActivityIfNotPresent(camera);
		for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
			IntentFilter filter = new IntentFilter(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(pm).addIntentFilterForActivity(camera, filter);
		}
		// The app makes its capture file in the public Pictures folder, which must exist.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		GalleryLockActivity main = startMain();
		click(main, R.id.camera_imageview);
		Intent capture = next(main);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The output URI's id is looked up in the provider's rows to find the file the app made.
		String shot = media.path(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap photo = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.YELLOW);
		// The test writes the photo into that file as a camera would.
		try (OutputStream out = new FileOutputStream(shot)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		assertTrue(shot.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/JPEG_"));
		byte[] shotBytes = bytes(new File(shot));
		// An OK result makes the main screen start hiding the shot into the "Camera" folder.
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
		idle();
		Intent hideIntent = next(main);
		assertEquals("Camera", hideIntent.getStringExtra("EXTRA_FOLDER_NAME"));
		follow(hideIntent);
		waitFor(() -> "Sucessfully Hide.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, db().getFileInfos("Camera", 0).size());
		assertArrayEquals(concat(new byte[] {0, 0, 0, 0, 1}, shotBytes), bytes(vaultFile(shot)));
		// The captured file and its store row are gone once it is in the vault.
		assertFalse(new File(shot).exists() || media.has(shot));

		click(main, R.id.options_slidingmenu_button);
		click(main, R.id.video_vault);
		click(main, R.id.camera_imageview);
		capture = next(main);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		// In the video vault the capture file is made before the camera starts, with an "MP4_"
		// name.
		File clip = new File(media.path(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		assertTrue(clip.getName().startsWith("MP4_") && clip.exists());
		// The main screen is recreated before the result comes, so the cleanup must not rely on
		// state lost with the old instance.
		main = mainCtl.recreate().get();
		idle();
		// Drains the lock screen intent the new instance starts, so the check below sees only what
		// the result started.
		next(main);
		shadowOf(main).receiveResult(capture, Activity.RESULT_CANCELED, null);
		idle();
		// A cancelled capture deletes the empty file and its row, and starts nothing.
		assertFalse(clip.exists() || media.has(clip.getPath()));
		assertEquals(null, next(main));
		assertEquals(Arrays.asList(), db().getFolderNamesByType(1));
	}

	/** The cell shows a thumbnail the app made, not its default picture. */
	static boolean thumbnail(View cell) {
		ImageView v = cell.findViewById(R.id.thumbnail_imageview);
		// Compares by identity with the default bitmap, so a loaded thumbnail counts and the
		// placeholder does not.
		return v.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getDrawable()).getBitmap() != AppUtils.getDefaultPicture(v.getContext());
	}

	@Test
	public void browsesFoldersOnMainScreenAndOpensOneWithThumbnails() throws Exception {
		devicePhoto("a.jpg", 40, 30, Color.RED);
		devicePhoto("b.jpg", 30, 40, Color.GREEN);
		GalleryLockActivity main = startMain();
		assertTrue(main.findViewById(R.id.no_media_layout).isShown());
		String folder = hide(main, 0, 0, 1);
		assertEquals(Arrays.asList(folder), folders(main));
		assertFalse(main.findViewById(R.id.no_media_layout).isShown());
		// The main screen's banner slot is expected to hold one child view.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner_layout)).getChildCount());

		HiddenFilesActivity files = openFolder(main, folder);
		assertEquals(folder, text(files, R.id.heading_textview));
		GridView grid = files.findViewById(R.id.grid_view);
		assertEquals(2, grid.getCount());
		// Thumbnails load in the background, so the test waits until both cells show one.
		waitFor(() -> grid.getChildCount() == 2 && thumbnail(grid.getChildAt(0)) && thumbnail(grid.getChildAt(1)));
	}

	static ImageViewerFragment page(ShowImageActivity show) {
		ViewPager pager = show.findViewById(R.id.view_pager);
		// The fragment of the page on screen, taken from the pager's adapter.
		return ((ShowImageActivity.ImagePagerAdapter) pager.getAdapter()).getFragmentAt(pager.getCurrentItem());
	}

	static MotionEvent touch(long down, long t, int action, float... xy) {
		// xy holds one x,y pair per finger; pointer ids run 0 to n-1 in that order.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// One event with all fingers, default meta and button state, and precision 1.
		return MotionEvent.obtain(down, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A finger dragged from right to left across the view. */
	static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		// The finger goes from 90% to 10% of the width in ten moves 10 ms apart.
		float y = v.getHeight() / 2f, x0 = v.getWidth() * 0.9f, x1 = v.getWidth() * 0.1f;
		v.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x0, y));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(touch(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y));
		v.dispatchTouchEvent(touch(t, t + 110, MotionEvent.ACTION_UP, x1, y));
		// Two seconds of looper time let the pager finish settling on the new page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Two fingers spread apart across the middle of the view. */
	static void pinchOut(View v) {
		long t = SystemClock.uptimeMillis();
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		v.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, cx - 60, cy));
		// The second finger comes down as pointer index 1, shifted into the action's index bits.
		v.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 60, cy, cx + 60, cy));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(touch(t, t + 10 + 10 * i, MotionEvent.ACTION_MOVE, cx - 60 - 9 * i, cy, cx + 60 + 9 * i, cy));
		v.dispatchTouchEvent(touch(t, t + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 150, cy, cx + 150, cy));
		v.dispatchTouchEvent(touch(t, t + 140, MotionEvent.ACTION_UP, cx - 150, cy));
	}

	static float scale(ImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		// The x scale of the image matrix; the zoom view scales both axes alike here.
		return m[Matrix.MSCALE_X];
	}

	static Bitmap decodeAfterHeader(File f) throws Exception {
		byte[] b = bytes(f);
		// Skips the five-byte header and decodes what follows.
		return BitmapFactory.decodeByteArray(b, 5, b.length - 5);
	}

	@Test
	public void viewsHiddenPhotoFullScreenSwipesZoomsRotatesSavesAndShowsDetails() throws Exception {
		File a = devicePhoto("a.jpg", 40, 30, Color.RED);
		devicePhoto("b.jpg", 60, 20, Color.GREEN);
		GalleryLockActivity main = startMain();
		HiddenFilesActivity files = openFolder(main, hide(main, 0, 0, 1));
		clickItem((GridView) files.findViewById(R.id.grid_view), 0);
		ShowImageActivity show = follow(next(files));
		assertEquals("a.jpg", text(show, R.id.heading_textview));
		ZoomImageView zoom = page(show).getView().findViewById(R.id.zoomView);
		Bitmap shown = ((BitmapDrawable) zoom.getDrawable()).getBitmap();
		// The full bitmap is shown, not a thumbnail: 40 by 30 and red at its centre.
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
		assertTrue(Color.red(shown.getPixel(20, 15)) > 200 && Color.green(shown.getPixel(20, 15)) < 60);

		float fit = scale(zoom);
		pinchOut(zoom);
		// Spreading the fingers must zoom well past the fitted scale.
		assertTrue(scale(zoom) > fit * 1.5f);

		// Rotating shows the save bar and swaps the size text; cancel undoes both.
		click(show, R.id.rotate_imageview);
		assertTrue(show.findViewById(R.id.savefile_layout).isShown());
		assertEquals("30 x 40", page(show).getSizeText());
		click(show, R.id.cancel_textview);
		assertFalse(show.findViewById(R.id.savefile_layout).isShown());
		assertEquals("40 x 30", page(show).getSizeText());
		click(show, R.id.rotate_imageview);
		// Save writes the rotated image back into the vault file behind a progress dialog, and the
		// test waits for it to close.
		click(show, R.id.save_textview);
		File stored = vaultFile(a.getPath());
		waitFor(() -> !dialog().isShowing());
		Bitmap saved = decodeAfterHeader(stored);
		assertEquals(30, saved.getWidth());
		assertEquals(40, saved.getHeight());

		click(show, R.id.more_imageview);
		Dialog details = dialog();
		assertTrue(details instanceof ImagePropertyDialog);
		assertEquals("a.jpg", ((TextView) details.findViewById(R.id.filename_textview)).getText().toString());
		assertEquals(FileSizeFormatter.format(stored.length()), ((TextView) details.findViewById(R.id.filesize_textview)).getText().toString());
		assertEquals("30 x 40", ((TextView) details.findViewById(R.id.fileresolution_textview)).getText().toString());
		long t = SystemClock.uptimeMillis();
		// A touch outside the dialog closes it.
		details.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		idle();
		assertFalse(details.isShowing());

		swipeLeft(show.findViewById(R.id.view_pager));
		assertEquals(1, ((ViewPager) show.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals("b.jpg", text(show, R.id.heading_textview));
		// After the swipe the page, header and details all follow the second photo.
		assertEquals("60 x 20", page(show).getSizeText());
		click(show, R.id.more_imageview);
		assertEquals("b.jpg", ((TextView) dialog().findViewById(R.id.filename_textview)).getText().toString());
		assertEquals("60 x 20", ((TextView) dialog().findViewById(R.id.fileresolution_textview)).getText().toString());
	}

	@Test
	public void playsHiddenVideoFromCopyWithoutHeader() throws Exception {
		File v = deviceVideo("v.mp4");
		byte[] original = bytes(v);
		deviceVideo("w.mp4");
		prefs().edit().putInt("VAULT", 1).commit();
		GalleryLockActivity main = startMain();
		hide(main, 0, 0, 1);
		clickItem((GridView) main.findViewById(R.id.grid_view), 0);
		// Built with its own controller so it can be stopped and restarted below.
		ActivityController<HiddenFilesActivity> ctl = Robolectric.buildActivity(HiddenFilesActivity.class, next(main)).setup();
		HiddenFilesActivity files = ctl.get();
		GridView grid = files.findViewById(R.id.grid_view);

		// Cell 1 is w.mp4; its dialog is closed by a touch outside it.
		clickItem(grid, 1);
		assertEquals("w.mp4", ((TextView) dialog().findViewById(R.id.dialog_head_textview)).getText().toString());
		long t = SystemClock.uptimeMillis();
		dialog().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		idle();
		assertFalse(dialog().isShowing());
		clickItem(grid, 0);
		assertEquals("v.mp4", ((TextView) dialog().findViewById(R.id.dialog_head_textview)).getText().toString());
		assertEquals("Do you want to play video?", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		// No closes the dialog and starts nothing.
		clickInDialog(R.id.no_button);
		assertEquals(null, next(files));

		clickItem(grid, 0);
		clickInDialog(R.id.yes_button);
		Intent[] play = new Intent[1];
		// The copy is made in the background; the play intent comes after.
		waitFor(() -> (play[0] = next(files)) != null);
		assertEquals(Intent.ACTION_VIEW, play[0].getAction());
		assertEquals("video/*", play[0].getType());
		assertEquals("file", play[0].getData().getScheme());
		File copy = new File(play[0].getData().getPath());
		// The copy the player gets is the original video without the vault header.
		assertArrayEquals(original, bytes(copy));
		ctl.pause().stop().restart().resume();
		idle();
		// Coming back to the folder screen deletes the played copy.
		assertFalse(copy.exists());
	}

	@Test
	public void photoScreenActsOnItsPageAfterRotation() throws Exception {
		File a = devicePhoto("a.jpg", 40, 30, Color.RED);
		GalleryLockActivity main = startMain();
		HiddenFilesActivity files = openFolder(main, hide(main, 0, 0));
		clickItem((GridView) files.findViewById(R.id.grid_view), 0);
		// Recreated before use, so the screen must find its page again in the new instance.
		ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, next(files)).setup().recreate().get();
		idle();
		assertEquals("40 x 30", page(show).getSizeText());
		File stored = vaultFile(a.getPath());
		click(show, R.id.delete_imageview);
		clickInDialog(R.id.yes_button);
		// Delete acts on the page shown after recreation, and its vault file is gone.
		assertFalse(stored.exists());
	}

	@Test
	public void unhidesSelectedFilesCurrentPhotoAndWholeFolder() throws Exception {
		File a = devicePhoto("a.jpg", 40, 30, Color.RED), b = devicePhoto("b.jpg", 30, 40, Color.GREEN),
				c = devicePhoto("c.jpg", 20, 20, Color.BLUE);
		byte[] aBytes = bytes(a), bBytes = bytes(b), cBytes = bytes(c);
		GalleryLockActivity main = startMain();
		String folder = hide(main, 0, 0, 1, 2);
		HiddenFilesActivity files = openFolder(main, folder);
		GridView grid = files.findViewById(R.id.grid_view);

		click(files, R.id.unhide_imageview);
		// Unhide with nothing selected shows a toast.
		assertEquals("Please select atleast one file to unhide.", ShadowToast.getTextOfLatestToast());
		// A long click and then a click on cell 0; the test expects only a to be unhidden after
		// that.
		longClickItem(grid, 0);
		clickItem(grid, 0);
		File aVault = vaultFile(a.getPath());
		click(files, R.id.unhide_imageview);
		waitFor(() -> grid.getCount() == 2);
		assertArrayEquals(aBytes, bytes(a));
		// The vault file is gone and no longer held open by this process.
		assertFalse(aVault.exists() || open(aVault));
		assertEquals(null, db().getHiddenFileName(a.getPath()));
		// The restored path is handed to the media scanner, so the device gallery can list it
		// again.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.getPath()));

		// Back leaves the selection state; the grid now starts with b.
		files.onBackPressed();
		clickItem(grid, 0);
		ShowImageActivity show = follow(next(files));
		assertEquals("b.jpg", text(show, R.id.heading_textview));
		File bVault = vaultFile(b.getPath());
		click(show, R.id.unhide_imageview);
		// Unhiding from the viewer moves it to the next photo, c.
		waitFor(() -> "c.jpg".equals(text(show, R.id.heading_textview)));
		assertArrayEquals(bBytes, bytes(b));
		assertFalse(bVault.exists());
		assertEquals(null, db().getHiddenFileName(b.getPath()));

		// Folder actions open from a long click on the main grid.
		longClickItem((GridView) main.findViewById(R.id.grid_view), 0);
		clickInDialog(R.id.unhide_textview);
		assertEquals("Do you want to unhide complete folder?", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		clickInDialog(R.id.yes_button);
		waitFor(() -> folders(main).isEmpty());
		assertArrayEquals(cBytes, bytes(c));
		// After the whole folder is unhidden, no vault files and no folders are left.
		assertEquals(0, VAULT.list().length);
		assertEquals(Arrays.asList(), db().getFolderNames());
	}

	@Test
	public void deletesCurrentPhotoAndFolderAndRenamesFolder() throws Exception {
		File a = devicePhoto("a.jpg", 40, 30, Color.RED);
		devicePhoto("b.jpg", 30, 40, Color.GREEN);
		GalleryLockActivity main = startMain();
		String folder = hide(main, 0, 0, 1);
		HiddenFilesActivity files = openFolder(main, folder);
		clickItem((GridView) files.findViewById(R.id.grid_view), 0);
		ShowImageActivity show = follow(next(files));
		File aVault = vaultFile(a.getPath());

		click(show, R.id.delete_imageview);
		assertEquals("Do you want to delete this image?", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		clickInDialog(R.id.no_button);
		// No keeps the file.
		assertTrue(aVault.exists());
		// A rotation is pending when the delete is confirmed; the viewer moves on to b, and cancel
		// then shows b's own size.
		click(show, R.id.rotate_imageview);
		click(show, R.id.delete_imageview);
		clickInDialog(R.id.yes_button);
		assertFalse(aVault.exists());
		assertEquals(null, db().getHiddenFileName(a.getPath()));
		assertEquals("b.jpg", text(show, R.id.heading_textview));
		click(show, R.id.cancel_textview);
		assertEquals("30 x 40", page(show).getSizeText());
		// The pager drops the deleted page.
		assertEquals(1, ((ViewPager) show.findViewById(R.id.view_pager)).getAdapter().getCount());

		GridView grid = main.findViewById(R.id.grid_view);
		longClickItem(grid, 0);
		clickInDialog(R.id.rename_textview);
		((EditText) dialog().findViewById(R.id.edittext)).setText("Holiday");
		clickInDialog(R.id.ok_button);
		assertEquals(Arrays.asList("Holiday"), folders(main));
		assertEquals(1, db().getFileInfos("Holiday", 0).size());
		assertEquals(0, db().getFileInfos(folder, 0).size());

		longClickItem(grid, 0);
		clickInDialog(R.id.delete_textview);
		// No keeps the folder; yes removes it from the screen and the database.
		clickInDialog(R.id.no_button);
		assertEquals(Arrays.asList("Holiday"), folders(main));
		longClickItem(grid, 0);
		clickInDialog(R.id.delete_textview);
		clickInDialog(R.id.yes_button);
		assertEquals(Arrays.asList(), folders(main));
		assertEquals(Arrays.asList(), db().getFolderNames());
	}

	@Test
	public void sharesSelectedFilesAndCurrentPhotoThroughShareSheet() throws Exception {
		File a = devicePhoto("a.jpg", 40, 30, Color.RED), b = devicePhoto("b.jpg", 30, 40, Color.GREEN);
		byte[] aBytes = bytes(a), bBytes = bytes(b);
		PackageManager pm = app().getPackageManager();
		// A chat app that takes image sends, so the share list has one entry.
		ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Send");
		shadowOf(pm).addActivityIfNotPresent(chat);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("image/*");
		shadowOf(pm).addIntentFilterForActivity(chat, send);
		GalleryLockActivity main = startMain();
		HiddenFilesActivity files = openFolder(main, hide(main, 0, 0, 1));
		GridView grid = files.findViewById(R.id.grid_view);

		click(files, R.id.share_button);
		assertEquals("Please select atleast one file to share.", ShadowToast.getTextOfLatestToast());
		// The selection button selects every file, so both are shared.
		click(files, R.id.selection_button);
		click(files, R.id.share_button);
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = next(files)) != null);
		// Several files go through a chooser around ACTION_SEND_MULTIPLE; the text carries the
		// app's store page.
		assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
		Intent sendAll = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sendAll.getAction());
		assertTrue(sendAll.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app().getPackageName()));
		List<Uri> uris = sendAll.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		// The shared files are decoded copies, byte for byte the originals.
		assertArrayEquals(aBytes, bytes(new File(uris.get(0).getPath())));
		assertArrayEquals(bBytes, bytes(new File(uris.get(1).getPath())));
		// With b's vault file deleted, sharing leaves it out and sends only a.
		assertTrue(vaultFile(b.getPath()).delete());
		click(files, R.id.share_button);
		waitFor(() -> (started[0] = next(files)) != null);
		uris = ((Intent) started[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(1, uris.size());
		assertArrayEquals(aBytes, bytes(new File(uris.get(0).getPath())));

		files.onBackPressed();
		clickItem(grid, 0);
		ShowImageActivity show = follow(next(files));
		// A directory at the cache copy's path stops the copy from being written.
		File cached = new File(show.getExternalCacheDir(), "a.jpg");
		assertTrue(cached.delete() && cached.mkdir());
		click(show, R.id.share_imageview);
		// The failed copy closes its progress dialog and starts nothing.
		waitFor(() -> !dialog().isShowing());
		assertEquals(null, next(show));
		assertTrue(cached.delete());
		click(show, R.id.share_imageview);
		waitFor(() -> (started[0] = next(show)) != null);
		// With the copy possible, the viewer starts its own share screen, which lists matching
		// apps.
		Popup popup = follow(started[0]);
		GridView apps = popup.findViewById(R.id.more_apps);
		waitFor(() -> apps.getAdapter() != null && apps.getCount() == 1);
		View item = apps.getAdapter().getView(0, null, apps);
		// Tapping the app's icon sends ACTION_SEND straight to that app.
		item.findViewById(R.id.icon).performClick();
		Intent shared = next(popup);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals(chat, shared.getComponent());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try : http://play.google.com/store/apps/details?id=" + app().getPackageName()));
		// The single photo is shared as a file at the photo's size, 40 by 30.
		Bitmap png = BitmapFactory.decodeFile(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(40, png.getWidth());
		assertEquals(30, png.getHeight());

		// A content URI whose id has no row in the store yields a send with no streams.
		Popup none = start(Popup.class, new Intent(app(), Popup.class)
				.putExtra("text", new String[] {"Try", "content://media/external/images/media/99"}).putExtra("type", 4));
		GridView noneApps = none.findViewById(R.id.more_apps);
		waitFor(() -> noneApps.getAdapter() != null && noneApps.getCount() == 1);
		noneApps.getAdapter().getView(0, null, noneApps).findViewById(R.id.icon).performClick();
		assertEquals(0, next(none).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	/** Whether this process still holds the file open. */
	static boolean open(File f) {
		// Each entry in /proc/self/fd links to a file this process holds open; this path exists
		// only on Linux.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				// A prefix match, so a path still open under a longer name also counts.
				if (Files.readSymbolicLink(fd.toPath()).toString().startsWith(f.getPath())) return true;
			} catch (Exception gone) {
			}
		}
		return false;
	}

	@Test
	public void unhideCancelledWhileShowingProgressClosesItsDialog() throws Exception {
		// An empty list is enough: execute shows the progress dialog at once.
		UnhideTask task = new UnhideTask(startMain(), db(), null, true, null);
		task.execute(new ArrayList<ImageVideoInfo>());
		assertTrue(dialog().isShowing());
		task.cancel(false);
		// Cancelling while the dialog shows must close it.
		waitFor(() -> !dialog().isShowing());
	}

	@Test
	public void zoomViewCentresImageShownSmallerThanItself() {
		ImageZoomView view = new ImageZoomView(app(), null);
		// A 100 by 100 view with its own zoom model.
		view.layout(0, 0, 100, 100);
		ImageZoomModel model = new ImageZoomModel();
		view.setZoomState(model);
		view.setImage(Bitmap.createBitmap(400, 50, Bitmap.Config.ARGB_8888));
		// A 400 by 50 image fits by width and leaves room above and below; the vertical position
		// is then the middle, 0.5.
		assertEquals(0.5f, model.getPosY(), 0.001f);
		view.setImage(Bitmap.createBitmap(50, 400, Bitmap.Config.ARGB_8888));
		// A 50 by 400 image fits by height and is centred across, at 0.5.
		assertEquals(0.5f, model.getPosX(), 0.001f);
	}

	@Test
	public void slideShowIsBehindDailyTrialUnlessPackOwned() throws Exception {
		devicePhoto("a.jpg", 40, 30, Color.RED);
		devicePhoto("b.jpg", 30, 40, Color.GREEN);
		GalleryLockActivity main = startMain();
		String folder = hide(main, 0, 0, 1);
		HiddenFilesActivity files = openFolder(main, folder);

		click(files, R.id.preview_imageview);
		assertTrue(dialog() instanceof SlideShowTrialDialog);
		// On first use no trials-left text shows.
		assertFalse(dialog().findViewById(R.id.leftTrial_textview).isShown());
		clickInDialog(R.id.play_textview);
		// Play counts one use and starts the slide show.
		assertEquals(1, prefs().getInt("SLIDE_SHOW_COUNT", 0));
		Intent slides = next(files);
		ActivityController<SlideShowActivity> ctl = Robolectric.buildActivity(SlideShowActivity.class, slides).setup();
		ImageSwitcher switcher = ctl.get().findViewById(R.id.switcher);
		waitFor(() -> ((ImageView) switcher.getCurrentView()).getDrawable() != null);
		Bitmap first = ((BitmapDrawable) ((ImageView) switcher.getCurrentView()).getDrawable()).getBitmap();
		// The slide show starts with the first photo, 40 wide.
		assertEquals(40, first.getWidth());
		click(ctl.get(), R.id.play_pause_imageview);
		ctl.pause().stop();
		// Stopped while paused, the slide show finishes itself.
		waitFor(() -> ctl.get().isFinishing());

		click(files, R.id.preview_imageview);
		// A second try on the same day goes straight to the purchase screen.
		assertInApp(next(files));
		// 86400000 ms is one day, so the last use is set two days back, with 28 uses counted.
		prefs().edit().putLong("SLIDE_SHOW_USED_DATE", System.currentTimeMillis() - 86400000L * 2).putInt("SLIDE_SHOW_COUNT", 28).commit();
		click(files, R.id.preview_imageview);
		// With 28 used, "2 Trials left" shows, so the limit is 30.
		assertEquals("2 Trials left", ((TextView) dialog().findViewById(R.id.leftTrial_textview)).getText().toString());
		clickInDialog(R.id.upgrade_textview);
		assertInApp(next(files));
		// At 30 uses, even on a new day, preview goes straight to purchase.
		prefs().edit().putInt("SLIDE_SHOW_COUNT", 30).commit();
		click(files, R.id.preview_imageview);
		assertInApp(next(files));

		// Marks the pack as owned for this test; finally clears it so later tests are not
		// affected.
		BillingHelper.setOwnedForTest("slideshow");
		try {
			// A new main screen picks up the owned pack and stores it in the preference.
			files = openFolder(startMain(), folder);
			assertTrue(prefs().getBoolean("INAPP_SLIDE_SHOW_PACK", false));
			click(files, R.id.preview_imageview);
			assertEquals(SlideShowActivity.class.getName(), next(files).getComponent().getClassName());
		} finally {
			BillingHelper.clearOwnedForTest();
		}
	}

	static void assertInApp(Intent intent) {
		assertEquals(InAppActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("slideshow", intent.getStringExtra("EXTRA_PACK_SKU_ID"));
	}

	/** A new install over the vault an earlier one left: app data gone, the user sets the PIN again. */
	GalleryLockActivity reinstall() throws Exception {
		// Destroys the old main screen, drops the database and settings, and sets the PIN again;
		// the vault folder on disk stays.
		mainCtl.pause().stop().destroy();
		newProcess();
		app().deleteDatabase("newwave.db");
		prefs().edit().clear().commit();
		setUpUser("1234");
		return startMain();
	}

	/** The lock screen's "unlocked" broadcast, then the main screen comes back to the front. */
	void unlock() {
		// Sends the lock screen's finished broadcast, then brings the main screen back to the
		// front.
		app().sendBroadcast(new Intent("com.gallerylock.action_finished"));
		idle();
		mainCtl.pause().resume();
		idle();
	}

	@Test
	public void restoresFilesLeftByEarlierInstallIntoRestoreFolderUnlessToldNotToAsk() throws Exception {
		devicePhoto("a.png", 40, 30, Color.RED);
		deviceVideo("v.mp4");
		GalleryLockActivity main = startMain();
		hide(main, 0, 0);
		click(main, R.id.options_slidingmenu_button);
		click(main, R.id.video_vault);
		hide(main, 0, 0);
		// The names of the files the first install left in the vault.
		String[] left = VAULT.list();

		reinstall();
		unlock();
		assertTrue(dialog() instanceof RestoreFilesDialog && dialog().isShowing());
		// The checkbox closes the dialog and turns off the restore question.
		clickInDialog(R.id.checkbox);
		assertFalse(prefs().getBoolean("RESTORE_DATA", true));
		int shown = ShadowDialog.getShownDialogs().size();
		mainCtl.pause().stop().destroy();
		startMain();
		unlock();
		// A new start does not ask again, and nothing was restored.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(Arrays.asList(), db().getFolderNames());

		// The settings are cleared again, so the question returns.
		GalleryLockActivity fresh = reinstall();
		unlock();
		assertTrue(dialog() instanceof RestoreFilesDialog && dialog().isShowing());
		clickInDialog(R.id.yes_button);
		waitFor(() -> folders(fresh).equals(Arrays.asList("Restore")));
		assertFalse(prefs().getBoolean("RESTORE_DATA", true));
		for (String name : left) {
			// The hidden name is the file name without ".glfx"; a photo named gli_xyz.glfx comes
			// back at GalleryLock_Restore/xyz.png.
			String hidden = name.substring(0, name.length() - ".glfx".length());
			boolean video = name.startsWith("glv_");
			assertEquals("/sdcard/Gallery_Lock_Media/GalleryLock_Restore/" + hidden.substring(4) + (video ? ".mp4" : ".png"),
					db().getFilePath(hidden));
			// Each kind lands in its own vault's "Restore" folder.
			assertEquals(1, db().getFileInfos("Restore", video ? 1 : 0).size());
		}
		HiddenFilesActivity files = openFolder(fresh, "Restore");
		clickItem((GridView) files.findViewById(R.id.grid_view), 0);
		ShowImageActivity show = follow(next(files));
		// The restored photo opens at its size, 40 by 30.
		assertEquals("40 x 30", page(show).getSizeText());
	}

	@Test
	public void restoreSkipsAnEntryItCannotOpen() throws Exception {
		devicePhoto("a.png", 40, 30, Color.RED);
		hide(startMain(), 0, 0);
		// A directory named like a vault entry cannot be read as a file.
		new File(VAULT, "gli_b_png.glfx").mkdir();
		GalleryLockActivity fresh = reinstall();
		unlock();
		clickInDialog(R.id.yes_button);
		waitFor(() -> folders(fresh).equals(Arrays.asList("Restore")));
		// Restore skips it and still restores the real photo.
		assertEquals(1, db().getFileInfos("Restore", 0).size());
	}

	@Test
	public void hidingPathAlreadyInVaultIsReportedNotDoneAndLeftInGallery() throws Exception {
		devicePhoto("a.jpg", 40, 30, Color.RED);
		GalleryLockActivity main = startMain();
		String folder = hide(main, 0, 0);
		// A new file at the same path as a photo already hidden.
		File again = devicePhoto("a.jpg", 20, 20, Color.GREEN);
		byte[] againBytes = bytes(again);
		File stored = vaultFile(again.getPath());
		byte[] storedBytes = bytes(stored);

		assertEquals(folder, hide(main, 1, 0));
		// The dialog reports the one item not done.
		assertEquals("1 is not done. Please rename files or change location path.",
				((TextView) dialog().findViewById(R.id.msg_textview)).getText().toString());
		assertArrayEquals(againBytes, bytes(again));
		assertTrue(media.has(again.getPath()));
		assertEquals(1, VAULT.list().length);
		// The new file and its row stay, and the vault copy is untouched.
		assertArrayEquals(storedBytes, bytes(stored));
		Activity hiding = dialog().getOwnerActivity();
		clickInDialog(R.id.ok_textview);
		// OK on the dialog finishes the hiding screen that owns it.
		assertTrue(hiding.isFinishing());
	}

	@Test
	public void unhideIntoUnwritableFolderGoesToUnhideFolder() throws Exception {
		File a = devicePhoto("a.jpg", 40, 30, Color.RED);
		byte[] aBytes = bytes(a);
		GalleryLockActivity main = startMain();
		hide(main, 0, 0);
		File camera = a.getParentFile();
		delete(camera);
		// The Camera folder is replaced by a plain file, so the original path cannot be written.
		Files.write(camera.toPath(), new byte[] {1});

		longClickItem((GridView) main.findViewById(R.id.grid_view), 0);
		clickInDialog(R.id.unhide_textview);
		clickInDialog(R.id.yes_button);
		waitFor(() -> folders(main).isEmpty());
		File[] out = new File(SDCARD, "Gallery_Lock_Media/GalleryLock_Unhide").listFiles();
		assertEquals(1, out.length);
		// The file goes to the unhide folder under a numeric name, with its bytes intact.
		assertTrue(out[0].getName().matches("\\d+\\.jpg"));
		assertArrayEquals(aBytes, bytes(out[0]));
		assertEquals(0, VAULT.list().length);
		// The new path is handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out[0].getPath()));
	}

	@Test
	public void slideShowTrialIsOncePerCalendarDayWestOfUtc() throws Exception {
		devicePhoto("a.jpg", 40, 30, Color.RED);
		GalleryLockActivity main = startMain();
		HiddenFilesActivity files = openFolder(main, hide(main, 0, 0));
		TimeZone zone = TimeZone.getDefault();
		try {
			// The day check runs in the default zone; a zone behind UTC can put a use after local
			// midnight on a different UTC date while the local date matches.
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			Calendar earlyToday = Calendar.getInstance();
			earlyToday.set(Calendar.HOUR_OF_DAY, 0);
			earlyToday.set(Calendar.MINUTE, 30);
			prefs().edit().putLong("SLIDE_SHOW_USED_DATE", earlyToday.getTimeInMillis()).putInt("SLIDE_SHOW_COUNT", 1).commit();
			click(files, R.id.preview_imageview);
			// Used once earlier the same local day, so preview goes to purchase.
			assertInApp(next(files));
		} finally {
			// The default zone is restored even if an assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void thumbnailCellDrawsBeforeItsPictureIsSet() {
		// An inflated cell, 100 wide, drawn without a picture set; the test passes if drawing does
		// not throw.
		View cell = View.inflate(app(), R.layout.hideview_layout, null);
		cell.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		cell.layout(0, 0, 100, 100);
		cell.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
	}
}
