/*
 * Main screen of a media vault: it lists folders of hidden photos or videos from a thumbnail
 * database in a grid and switches between a photo vault (VAULT 0) and a video vault (VAULT 1) kept
 * in the "GALLERY_LOCK_SETTING" preferences. Two side menus route clicks through optionBtnClick
 * and settingsBtnClick to lock type, stealth mode, anti-uninstall through device admin, and
 * purchases. A folder long-press opens a chain of numbered managed dialogs that rename, delete or
 * unhide the folder, the last through an UnhideTask shown with a progress dialog. A broadcast
 * marks a restore as pending, and onResume then offers to rebuild database entries from the vault
 * directory with RestoreFilesTask. Reads go through prefs while writes go through lockSettings, so
 * the refresh methods re-read prefs after each write.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nws.hide.photo.media.gallery.picture.app.lock.applock.AppLockActivity;
import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;
import nws.hide.photo.media.gallery.picture.app.lock.receiver.DeviceAdminSample;
import nws.hide.photo.media.gallery.picture.app.lock.service.ApplicationService;

import app.core.AdCampaign;
import app.core.AdQueue;
import app.core.AntiUninstallDialog;
import app.core.AlarmIntentActions;
import app.core.AppUtils;
import app.core.BannerAdHolder;
import app.core.ConfirmDialog;
import app.core.DeactivateDialog;
import app.core.DeleteFolderDialog;
import app.core.DontShowDialog;
import app.core.ExitDialog;
import app.core.FileSignatures;
import app.core.FolderAdapter;
import app.core.FolderOperationDialog;
import app.core.ImageHideTask;
import app.core.AskPassUtil;
import app.core.BillingHelper;
import app.core.LockPreferences;
import app.core.LockStore;
import app.core.MediaScanHelper;
import app.core.PromoConfig;
import app.core.PurchaseDialogs;
import app.core.PurchaseListener;
import app.core.RenameFolderDialog;
import app.core.RestoreFilesDialog;
import app.core.ShareHelper;
import app.core.SideMenu;
import app.core.StoreHelper;
import app.core.ThumbnailDatabase;
import app.core.ThumbnailLoader;
import app.core.TypefaceCache;
import app.core.UnhideTask;
import app.core.UpdateScheduler;
import app.core.UsageAccessDialog;

public class GalleryLockActivity extends Activity implements AlarmIntentActions, View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AdQueue, PurchaseListener {

	/**
	 * Side menu built from options_layout. The activity calls setTouchEnabled(true) on it from the
	 * header button, from back while it is open, and after every option click.
	 */
	private SideMenu optionsMenu;
	/**
	 * Side menu built from settings_layout; the back_settings entry, the header button and the
	 * back key all call setTouchEnabled(true) on it.
	 */
	private SideMenu settingsMenu;

	/**
	 * Shown while a folder unhide runs. Its dismiss listener asks through dialog 16 whether to
	 * stop when the task is still running.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Absolute path of the file handed to the camera as its output. It is written by
	 * createImageFile or createVideoFile, kept across instance state, and read when request 20
	 * returns.
	 */
	private String tempFilePath;

	/**
	 * Static, so it is shared by every instance. It is set before the device-admin request is
	 * launched and cleared on several activity results; onResume skips the update check while it
	 * is set.
	 */
	public static boolean suppressLockOnResume = false;

	/**
	 * Identifies the DeviceAdminSample receiver for every isAdminActive, add-admin and
	 * removeActiveAdmin call in this screen.
	 */
	private ComponentName adminComponent;
	private DevicePolicyManager devicePolicyManager;

	/**
	 * Most recent folder unhide; it stays null until the first unhide starts. Its running flag
	 * decides whether dismissing the progress dialog asks to stop.
	 */
	private UnhideTask unhideTask;

	private LockPreferences lockSettings;
	private SharedPreferences prefs;

	private FolderAdapter folderAdapter;

	private ThumbnailDatabase vaultDatabase;

	/**
	 * Set by finishedReceiver, read in onResume to offer a restore, and cleared by startRestore or
	 * declineRestore.
	 */
	private boolean restorePending;
	/**
	 * Once true, offerRestore shows dialog 18 no more for the life of this instance, even if
	 * another broadcast arrives.
	 */
	private boolean restoreDeclined = false;

	private PromoConfig promoConfig;

	/**
	 * On screen-on it sets the ask-password flag again and, when the top activity of the top task
	 * has a package name starting with this app's package, it re-runs AskPassUtil.onStart. The
	 * cast to Activity relies on this receiver being registered by the activity itself. Screen-off
	 * is registered but does nothing.
	 */
	BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				lockSettings.setAskPassword(true);

				ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ComponentName activity = (activityManager.getRunningTasks(1).get(0)).topActivity;
                String packageName=activity.getPackageName();
                // A prefix match, so any package whose name begins with this one also counts as
                // this app.
                if (packageName.startsWith(getPackageName())) {
                    AskPassUtil.onStart((Activity) context);
                }
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			}
		}
	};
	/**
	 * Only flags the pending restore. The dialog itself waits for onResume, because a dialog
	 * should not be shown while the screen may be in the background.
	 */
	private BroadcastReceiver finishedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			restorePending = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, since every lookup casts the
		// result straight to a widget type.
		setContentView(R.layout.activity_gallery_lock);
		// Brings back the camera output path when the activity was recreated while the camera app
		// was open.
		if (savedInstanceState != null) {
			tempFilePath = savedInstanceState.getString("tempFilePath");
		}

		ShareHelper.init(this, null);

		optionsMenu = new SideMenu(this, R.layout.options_layout, 0.65f, 0.5f, 1);
		settingsMenu = new SideMenu(this, R.layout.settings_layout, 1.0f, 0.8f, 0);

		lockSettings = new LockPreferences(this);
		prefs = getSharedPreferences("GALLERY_LOCK_SETTING", MODE_PRIVATE);

		folderAdapter = new FolderAdapter(this);

		// Shared database instance; it is closed in onDestroy.
		vaultDatabase = ThumbnailDatabase.getInstance(this);
		((GridView) findViewById(R.id.grid_view)).setAdapter(folderAdapter);
		((GridView) findViewById(R.id.grid_view)).setOnItemClickListener(this);
		((GridView) findViewById(R.id.grid_view)).setOnItemLongClickListener(this);

		// Sets the grid column count from the screen width before the first layout pass.
		updateColumnCount();

		((ImageView) findViewById(R.id.options_slidingmenu_button)).setOnClickListener(this);
		((ImageView) findViewById(R.id.settings_slidingmenu_button)).setOnClickListener(this);

		((ImageView) findViewById(R.id.camera_imageview)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.hidden_files_button)).setOnClickListener(this);

		((ImageView) findViewById(R.id.pro_imageview)).setOnClickListener(this);

		adminComponent = new ComponentName(this, DeviceAdminSample.class);
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

		// The same receiver is registered twice, once for each filter. The single
		// unregisterReceiver call in onDestroy removes both registrations.
		IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, screenStateFilter);

		screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, screenStateFilter);

		// Each new start of this screen begins with the password required again.
		lockSettings.setAskPassword(true);
		applyTypeface();
		prepareProgressDialog(this);
		FlurryAgent.onStartSession(GalleryLockActivity.this, GalleryLockActivity.this.getString(R.string.flurry_product_api_key));

		UpdateScheduler.checkForUpdates(GalleryLockActivity.this);

		promoConfig = new PromoConfig(1,
				"15:applock||MediaLock|MediaLock|Download Now & allow AppLock for 15 days ||Thank You for downloading \nAPP_NAME \nYou just got AppLock Free for 15 Days.|Thank You for downloading \nAPP_NAME \nYou just got AppLock Free for 15 Days.",
				"7:applock||MediaLock|MediaLock|Download Now & allow AppLock for 7 days ||Thank You for downloading \nAPP_NAME \nYou just got AppLock Free for 7 Days.|Thank You for downloading \nAPP_NAME \nYou just got AppLock Free for 7 Days.",
				"7:applock||MediaLock|MediaLock|Download Now & allow AppLock for 7 days ||Thank You for downloading \nAPP_NAME \nYou just got AppLock Free for 7 Days.|Thank You for downloading \nAPP_NAME \nYou just got AppLock Free for 7 Days.",
				1, 1);

		UpdateScheduler.showInterstitial(this,this,promoConfig,false,android.R.style.Theme_Translucent_NoTitleBar,true);

        PurchaseDialogs.showOptions(GalleryLockActivity.this, GalleryLockActivity.this);

		// Banner ads appear only while the remove-ads purchase flag is unset.
		if (!prefs.getBoolean("INAPP_REMOVE_ADS", false)) {
			showBannerAd();
		}
		startServiceIfNeeded();

		// The add-media label follows the stored vault index: 0 gives the photo text and any other
		// value gives the video text.
		if (prefs.getInt("VAULT", 0) == 0) {
			((TextView) findViewById(R.id.hidemedia_textview)).setText(getString(R.string.add_photos));
		} else {
			((TextView) findViewById(R.id.hidemedia_textview)).setText(getString(R.string.add_videos));
		}
		// Registered last and unregistered in onDestroy; each broadcast only sets restorePending.
		IntentFilter intentFilter = new IntentFilter("com.gallerylock.action_finished");
		registerReceiver(finishedReceiver, intentFilter);

	}

	/**
	 * Places the shared banner view at the bottom centre of banner_layout with the size the holder
	 * reports. It does nothing when there is no ad controller.
	 */
	private void showBannerAd() {
		BannerAdHolder bannerAdBase = UpdateScheduler.getAdController(GalleryLockActivity.this);
		if (bannerAdBase != null) {
			View adView = bannerAdBase.getView();
			// The banner view may still be attached to another screen's layout, and addView throws
			// IllegalStateException for a view that already has a parent.
			detachFromParent(adView);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerAdBase.getWidth(), bannerAdBase.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			((RelativeLayout) findViewById(R.id.banner_layout)).addView(adView, params);
		}
	}

	private void detachFromParent(View view) {
		if (view == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
	}

	/**
	 * Every id here is cast straight to TextView, so each one must exist in the layout as a
	 * TextView or one of its subclasses, or onCreate fails.
	 */
	private void applyTypeface() {
		Typeface typeface = TypefaceCache.getTypeface(GalleryLockActivity.this);
		((TextView) findViewById(R.id.header_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.vault_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.hidemedia_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.menu_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.photo_vault_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.video_vault_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.feedback_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.share_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.more_apps_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.help_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.settings_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.lock_settings_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.change_pass_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.pin_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.pattern_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.change_password)).setTypeface(typeface);
		((TextView) findViewById(R.id.pattern_visible_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.touch_vibrate_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.pass_recovery_layout)).setTypeface(typeface);
		((TextView) findViewById(R.id.change_security_layout)).setTypeface(typeface);
		((TextView) findViewById(R.id.advance_settings_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.hide_gallerylock_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.hide_gallerylock_subtextview)).setTypeface(typeface);
		((TextView) findViewById(R.id.antiuninstall_textview)).setTypeface(typeface);
	}

	@Override
	protected void onStart() {
		super.onStart();
		UpdateScheduler.loadAd(GalleryLockActivity.this);
		UpdateScheduler.onActivityResumed(this);

		// The password check runs on every start, including returns from other screens, before the
		// settings panels are refreshed.
		AskPassUtil.onStart(this);
		refreshSettings();
	}

	/**
	 * Offers the restore dialog only when RESTORE_DATA is still true (its default), the user has
	 * not declined in this instance, and the vault directory exists and lists at least one file. A
	 * null listing, which happens on a read error, counts as empty.
	 */
	private void offerRestore() {
		if (prefs.getBoolean("RESTORE_DATA", true) && restoreDeclined == false) {
			File restoreDir = new File(ImageHideTask.VAULT_DIR);
			if (restoreDir != null && restoreDir.exists()) {
				File[] fileArray = restoreDir.listFiles();
				if (fileArray != null && fileArray.length > 0)
					showDialog(18);
			}
		}
	}

	/**
	 * For screens wider than 320 px it fits as many 150 dp columns as whole columns fit. For
	 * example, 1080 px at density 3.0 gives 450 px columns and 1080 / 450 = 2. Integer division
	 * drops the remainder, and 320 px or less is fixed at two columns.
	 */
	private void updateColumnCount() {
		int screenWidthInPixels = getResources().getDisplayMetrics().widthPixels;

		if (screenWidthInPixels <= 320) {
			((GridView) findViewById(R.id.grid_view)).setNumColumns(2);
		} else {
			int columnWidthInDp = 150;
			int columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, columnWidthInDp, getResources()
					.getDisplayMetrics());
			int columnCount = screenWidthInPixels / columnWidth;
			((GridView) findViewById(R.id.grid_view)).setNumColumns(columnCount);
		}
	}

	private void refreshSettings() {
		refreshPasswordSettings();
		refreshAdminSettings();
	}

	/**
	 * PASSWORD_TYPE 0 means PIN and any other value means pattern. The checked radio button is
	 * disabled so that only the other type can be picked. That pick leads to openPasswordSetup,
	 * which registers the opposite type.
	 */
	private void refreshPasswordSettings() {
		if (prefs.getInt("PASSWORD_TYPE", 0) == 0) {
			((RadioButton) findViewById(R.id.pin_radiobutton)).setChecked(true);
			((RadioButton) findViewById(R.id.pin_radiobutton)).setEnabled(false);
			((RadioButton) findViewById(R.id.pattern_radiobutton)).setChecked(false);
			((RadioButton) findViewById(R.id.pattern_radiobutton)).setEnabled(true);
			((TextView) findViewById(R.id.change_password)).setText("Change PIN");
			((TextView) findViewById(R.id.pattern_visible_textview)).setTextColor(Color.GRAY);
			((TextView) findViewById(R.id.touch_vibrate_textview)).setTextColor(Color.GRAY);
		} else {
			((RadioButton) findViewById(R.id.pin_radiobutton)).setChecked(false);
			((RadioButton) findViewById(R.id.pin_radiobutton)).setEnabled(true);
			((RadioButton) findViewById(R.id.pattern_radiobutton)).setChecked(true);
			((RadioButton) findViewById(R.id.pattern_radiobutton)).setEnabled(false);
			((TextView) findViewById(R.id.change_password)).setText("Change Pattern");
			((TextView) findViewById(R.id.pattern_visible_textview)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.touch_vibrate_textview)).setTextColor(Color.WHITE);
			refreshPatternPathCheckbox();
			refreshVibrateCheckbox();
		}
	}

	private void refreshPatternPathCheckbox() {
		// The pattern path is shown by default; touch vibration defaults to off.
		if (prefs.getBoolean("SHOW_PATTERN_PATH", true)) {
			((CheckBox) findViewById(R.id.pattern_visible_checkbox)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.pattern_visible_checkbox)).setChecked(false);
		}
	}

	private void refreshVibrateCheckbox() {
		if (prefs.getBoolean("TOUCH_VIBRATE_PATTERN", false)) {
			((CheckBox) findViewById(R.id.touch_vibrate_checkbox)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.touch_vibrate_checkbox)).setChecked(false);
		}
	}

	private void refreshAdminSettings() {
		refreshStealthCheckbox();
		syncAdminService();
	}

	private void refreshStealthCheckbox() {
		if (prefs.getBoolean("HIDE_GALLERY_LAUNCHER_ICON", false)) {
			((CheckBox) findViewById(R.id.hide_gallerylock_checkbox)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.hide_gallerylock_checkbox)).setChecked(false);
		}
	}

	private void refreshAntiUninstallCheckbox() {
		if (prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false)) {
			((CheckBox) findViewById(R.id.antiuninstall_checkbox)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.antiuninstall_checkbox)).setChecked(false);
		}
	}

	/**
	 * When the admin is active it marks anti-uninstall as on, then starts ApplicationService if it
	 * is not running or else broadcasts the enable action with APP_LOCK false. Without the admin,
	 * the service is stopped only when neither the app-lock purchase nor the allowed period
	 * applies, so paid app lock keeps it alive.
	 */
	private void syncAdminService() {
		if (devicePolicyManager.isAdminActive(adminComponent)) {
			lockSettings.setAntiUninstallEnabled(true);
			if (!AppUtils.isAppLockServiceRunning(this)) {
				startService(new Intent(GalleryLockActivity.this, ApplicationService.class));
			} else {
				Intent intent = new Intent("nws.hide.photo.media.gallery.picture.app.lock.action_enable_service");
				intent.putExtra("APP_LOCK", false);
				sendBroadcast(intent);
			}
		} else {
			if (!prefs.getBoolean("INAPP_APP_LOCK_PACK", false) && !AppUtils.isWithinAllowedPeriod(GalleryLockActivity.this))
				stopService(new Intent(GalleryLockActivity.this, ApplicationService.class));

			lockSettings.setAntiUninstallEnabled(false);
		}

		// Runs on both branches so the checkbox always matches the flag just written.
		refreshAntiUninstallCheckbox();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Labels and folders are reloaded on every resume so changes made in other screens, such
		// as newly hidden files, show up here.
		refreshVaultLabels();
		reloadMediaList(prefs.getInt("VAULT", 0));

		// This local shadows the field but reads the same preference file.
		SharedPreferences prefs = getSharedPreferences("GALLERY_LOCK_SETTING", MODE_PRIVATE);
		boolean askPassword = prefs.getBoolean("ASK_PASSWORD", true);

		BillingHelper.resume(this);

		// A pending restore takes priority. Otherwise the update check runs only when no password
		// is due, the lock is not suppressed, ads are not removed and RESTORE_DATA is already
		// false.
		if (restorePending) {
			offerRestore();
		} else if (!askPassword && !suppressLockOnResume && !prefs.getBoolean("INAPP_REMOVE_ADS", false) && !restorePending
				&& !prefs.getBoolean("RESTORE_DATA", true)) {
			System.out.println("GalleryLockActivity.onResume() ********");
			UpdateScheduler.checkUpdate(GalleryLockActivity.this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		UpdateScheduler.onActivityPaused();
	}

	@Override
	protected void onPause() {
		super.onPause();

		UpdateScheduler.startSession();
		BillingHelper.pause(this);
		AskPassUtil.startHomeButtonService(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera's result may come back to a new instance of this screen.
		outState.putString("tempFilePath", tempFilePath);
	}

	private void refreshVaultLabels() {
		if (prefs.getInt("VAULT", 0) == 0) {
			((TextView) findViewById(R.id.vault_textview)).setText("Photo vault");
			((ImageView) findViewById(R.id.camera_imageview)).setImageResource(R.drawable.camera);
		} else {
			((TextView) findViewById(R.id.vault_textview)).setText("Video vault");
			((ImageView) findViewById(R.id.camera_imageview)).setImageResource(R.drawable.video_camera);
		}
	}

	/**
	 * Rebuilds the adapter from the folder names stored for the given vault index. An empty list
	 * shows the no-media image instead of leaving a blank grid.
	 */
	private void reloadMediaList(int vault_index) {
		ArrayList<String> folderList = vaultDatabase.getFolderNamesByType(vault_index);
		folderAdapter.clearFolders();
		if (folderList.size() != 0) {
			((ImageView) findViewById(R.id.no_media_layout)).setVisibility(View.GONE);
			for (int index = 0; index < folderList.size(); index++) {
				folderAdapter.addFolder(folderList.get(index));
			}
		} else {
			((ImageView) findViewById(R.id.no_media_layout)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * requestFeature must be called before the dialog is first shown, which is why the dialog is
	 * prepared once in onCreate.
	 */
	private void prepareProgressDialog(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setMessage("Unhiding...");
		progressDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any dismissal while the task is still running opens the stop-confirmation
				// dialog, including a dismissal by the back key.
				if (unhideTask != null && unhideTask.running) {
					showDialog(16);
				}
			}
		});
	}


	@Override
	public void onBackPressed() {
		// Back first closes whichever side menu is open, and only then leaves the screen.
		if (optionsMenu.isMenuOpen()) {
			optionsMenu.setTouchEnabled(true);
		} else if (settingsMenu.isMenuOpen()) {
			settingsMenu.setTouchEnabled(true);
		} else {
            // When the store helper wants the exit prompt, the activity shows dialog 19 and stays
            // open; otherwise it finishes as normal.
            boolean promoDialogShown = StoreHelper.shouldShowExitDialog(this, 2, true);
			if (promoDialogShown)
                showDialogForAction(19);
			else
				super.onBackPressed();
		}
	}

    private void showDialogForAction(int msgId) {
        switch (msgId) {
            case 19:
                // The positive button opens the store page and marks the app as rated only when a
                // network type is known; otherwise it shows a toast. The negative button finishes
                // the activity.
                ExitDialog dialog = new ExitDialog(this, new ExitDialog.ExitDialogListener() {

                    @Override
                    public void onPositiveClick(View view) {

						if(AppUtils.getNetworkType(GalleryLockActivity.this)==AppUtils.NETWORK_UNKNOWN){
							Toast.makeText(GalleryLockActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
						}else{
							StoreHelper.markRated(GalleryLockActivity.this);
                            StoreHelper.openStorePage(GalleryLockActivity.this);
						}

                    }

                    @Override
                    public void onNegativeClick(View view) {
                        GalleryLockActivity.this.finish();
                    }
                });
                dialog.show();
                break;
            case 190:
                // An explanation shown before the device-admin request on newer systems. Agreeing
                // sets the suppress flag before leaving for the system admin screen; disagreeing
                // does nothing.
                new AntiUninstallDialog(this, new AntiUninstallDialog.AntiUninstallListener() {

                    @Override
                    public void onAgree(View view) {
                        suppressLockOnResume = true;
                        requestDeviceAdmin();
                    }

                    @Override
                    public void onDisagree(View view) {
                    }
                }).show();
                break;
        }
    }


    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.options_slidingmenu_button: {
			optionsMenu.setTouchEnabled(true);
			break;
		}
		case R.id.settings_slidingmenu_button: {
			settingsMenu.setTouchEnabled(true);
			break;
		}
		// The camera opens in the mode of the vault currently shown, so video vault captures go
		// through the video intent.
		case R.id.camera_imageview: {
			int vault = prefs.getInt("VAULT", 0);
			launchCapture(vault);
			FlurryAgent.logEvent("CAMERA");
			break;
		}
		case R.id.hidden_files_button: {
			openGalleryView();
			FlurryAgent.logEvent("LAUNCH GALLERY");
			break;
		}

		case R.id.pro_imageview: {
			// The pro button opens the purchase screen preselected to the all-in-one pack.
			Intent intent = new Intent(GalleryLockActivity.this, InAppActivity.class);
			intent.putExtra("EXTRA_PACK_SKU_ID", "buyall");
			startActivity(intent);
		}
			break;
		}
	}

	/**
	 * Vault 1 captures video at high quality; any other value captures a photo. The output file is
	 * created only when some app handles the intent. If no app handles it, or file creation
	 * throws, file stays null and nothing is launched, with no message.
	 */
	private void launchCapture(int vault) {
		File file = null;
		Intent intent = null;
		if (vault == 1) {
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			if (intent.resolveActivity(getPackageManager()) != null) {
				try {
					file = createVideoFile();
				} catch (IOException ex) {
				}

			}
		} else {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (intent.resolveActivity(getPackageManager()) != null) {
				try {
					file = createImageFile();
				} catch (IOException ex) {
				}
			}
		}
		if (file != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// Request code 20 brings the result back to onActivityResult, which hides or deletes
			// the file at tempFilePath.
			startActivityForResult(intent, 20);
		}
	}

	/**
	 * Creates a uniquely named file such as "JPEG_<yyyyMMdd_HHmmss>_<random digits>.jpg" in the
	 * public Pictures directory. As a side effect it stores its path in tempFilePath.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		tempFilePath = image.getAbsolutePath();
		return image;
	}

	@SuppressLint("SimpleDateFormat")
	private File createVideoFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "MP4_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File video = File.createTempFile(imageFileName, ".mp4", storageDir);
		tempFilePath = video.getAbsolutePath();
		return video;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String folderName = (String) parent.getItemAtPosition(position);
		// Opens the tapped folder in the vault currently shown.
		openHiddenFiles(folderName, prefs.getInt("VAULT", 0));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String folderName = (String) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_FOLDER_NAME", folderName);
		// Dialog 10 is a managed dialog, so the folder name travels in its argument bundle.
		// Returning true stops the click from also firing as a normal tap.
		showDialog(10, bundle);
		return true;
	}

	/**
	 * Builds the managed dialogs that take no arguments: 12 removes device admin, 16 confirms
	 * stopping an unhide, and 18 offers a restore.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 12) {
			DeactivateDialog dialog = new DeactivateDialog(this, id, new DeactivateDialog.DeactivateListener() {

				@Override
				public void onDeactivate(boolean result) {
					// Admin is removed only on a positive result, but the checkbox is refreshed
					// either way so it reverts after a cancel.
					if (result) {
						devicePolicyManager.removeActiveAdmin(adminComponent);
						lockSettings.setAntiUninstallEnabled(false);
					}

					refreshAntiUninstallCheckbox();
				}

			});
			return dialog;
		} else if (id == 16) {
			ConfirmDialog dialog = new ConfirmDialog(this, id, "Unhiding", "Do you want to stop unhiding?", new ConfirmDialog.ConfirmListener() {

				@Override
				public void onResult(boolean result) {
					if (result) {
						cancelUnhide();
					} else {
						// Choosing to continue shows the progress dialog again, since the
						// dismissal that raised this question hid it.
						if (!progressDialog.isShowing()) {
							progressDialog.show();
						}
					}
				}

			});
			return dialog;
		} else if (id == 18) {
			RestoreFilesDialog dialog = new RestoreFilesDialog(this, id, new RestoreFilesDialog.DialogCallback() {

				@Override
				public void onChoice(boolean result) {
					if (result)
						startRestore();
					else
						declineRestore();
				}
			});
			return dialog;
		}

		return super.onCreateDialog(id);
	}

	/**
	 * Builds the managed dialogs that need the folder name or the lock type from their bundle: 10
	 * is the action menu, 11 renames, 13 deletes, 14 unhides a whole folder and 17 confirms
	 * stealth mode.
	 */
	@Override
	protected Dialog onCreateDialog(final int id, Bundle args) {
		if (id == 10) {
			final String folderName = args.getString("EXTRA_FOLDER_NAME");

			FolderOperationDialog dialog = new FolderOperationDialog(this, id, folderName, new FolderOperationDialog.FolderOperationListener() {
				@Override
				public void onAction(int index, String title) {
					showFolderDialog(index, title);
				}
			});
			return dialog;
		} else if (id == 11) {
			final String folderName = args.getString("EXTRA_FOLDER_NAME");
			RenameFolderDialog dialog = new RenameFolderDialog(this, id, folderName, new RenameFolderDialog.RenameFolderListener() {

				@Override
				public void onRename(String oldName, String newName) {
					renameFolder(oldName, newName);
				}
			});
			return dialog;
		} else if (id == 13) {
			final String folderName = args.getString("EXTRA_FOLDER_NAME");

			DeleteFolderDialog dialog = new DeleteFolderDialog(this, id, new DeleteFolderDialog.DeleteFolderListener() {

				@Override
				public void onResult(boolean value) {
					if (value) {
						boolean result = vaultDatabase.deleteByFolderAndType(folderName, prefs.getInt("VAULT", 0));
						// The folder leaves the grid only when the database reports that the
						// delete succeeded.
						if (result) {
							folderAdapter.removeFolder(folderName);
						}
					}
				}
			});
			return dialog;
		} else if (id == 14) {
			final String folderName = args.getString("EXTRA_FOLDER_NAME");
			ConfirmDialog dialog = new ConfirmDialog(this, id, "Unhide", "Do you want to unhide complete folder?", new ConfirmDialog.ConfirmListener() {

				@Override
				public void onResult(boolean value) {
					if (value) {
						unhideFolder(folderName);
					}
				}
			});
			return dialog;
		} else if (id == 17) {
			boolean forPattern = args.getBoolean("EXTRA_FOR_PATTERN");
			DontShowDialog dialog = new DontShowDialog(this, id, forPattern, new DontShowDialog.DontShowListener() {

				@Override
				public void onResetRequested() {
					// The reset path writes a fixed PIN through lockSettings and confirms it with
					// a toast.
					lockSettings.setPasswordPin("0000");
					Toast.makeText(getBaseContext(), "PIN reset successfully.", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onConfirm(boolean sureness, boolean dontShow) {
					// A confirmed stealth change also stores the "don't show" choice, which lets
					// later toggles skip this dialog.
					if (sureness) {
						lockSettings.setDontShowPopup(dontShow);
						applyStealthMode();
					}
				}
			});
			return dialog;
		}
		return super.onCreateDialog(id, args);
	}

	/**
	 * The task runs in the background, so RESTORE_DATA and restorePending are cleared before the
	 * restore finishes. This keeps onResume from offering the restore again.
	 */
	private void startRestore() {
		RestoreFilesTask task = new RestoreFilesTask(GalleryLockActivity.this);
		task.execute();
		lockSettings.setRestoreData(false);
		restorePending = false;
		if (!prefs.getBoolean("INAPP_REMOVE_ADS", false)) {
			UpdateScheduler.checkUpdate(GalleryLockActivity.this);
		}
	}

	/**
	 * Declining is remembered only in this instance; RESTORE_DATA stays true, so a later instance
	 * can offer it again.
	 */
	private void declineRestore() {
		restoreDeclined = true;
		restorePending = false;
		if (!prefs.getBoolean("INAPP_REMOVE_ADS", false)) {
			UpdateScheduler.checkUpdate(GalleryLockActivity.this);
		}
	}

	/**
	 * Maps the action menu index to a dialog: 0 deletes, 1 renames and 2 unhides. Any other index
	 * does nothing.
	 */
	private void showFolderDialog(int index, String folderName) {
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_FOLDER_NAME", folderName);
		switch (index) {
		case 0:
			showDialog(13, bundle);
			break;
		case 1:
			showDialog(11, bundle);
			break;
		case 2:
			showDialog(14, bundle);
			break;
		}
	}

	/**
	 * Renames the folder in the database for the current vault, then swaps the name in the adapter
	 * in place without a full reload.
	 */
	private void renameFolder(String oldName, String newName) {
		vaultDatabase.updateFolderName(oldName, newName, prefs.getInt("VAULT", 0));
		folderAdapter.replaceFolder(oldName, newName);
	}

	/**
	 * Loads every file entry of the folder in the current vault and unhides them on a new task
	 * that replaces the previous one in unhideTask. When it finishes, the folder leaves the grid,
	 * and removeDialog(16) drops the cached confirmation so the next unhide builds a fresh one.
	 */
	private void unhideFolder(final String folderName) {
		ArrayList<ImageVideoInfo> imageVideoInfos = vaultDatabase.getFileInfos(folderName, prefs.getInt("VAULT", 0));
		unhideTask = new UnhideTask(GalleryLockActivity.this, vaultDatabase, null, false, new UnhideTask.UnhideListener() {

			@Override
			public void onUnhideFinished() {
				folderAdapter.removeFolder(folderName);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				removeDialog(16);
			}

			@Override
			public void onItemUnhidden(ImageVideoInfo info) {
			}
		});
		unhideTask.execute(imageVideoInfos);
		progressDialog.show();
	}

	/**
	 * Reached only from dialog 16, which appears only when unhideTask is non-null. Dismissing the
	 * progress dialog here can raise dialog 16 again if the task still reports running.
	 */
	private void cancelUnhide() {
		unhideTask.cancel(true);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Public handler for the options menu entries. Every branch falls through to
	 * setTouchEnabled(true) on the options menu, including ids not listed here.
	 */
	public void optionBtnClick(View v) {
		switch (v.getId()) {
		case R.id.more_apps:
			// With no known network type it shows a toast instead of opening the store listing.
			if(AppUtils.getNetworkType(GalleryLockActivity.this)==AppUtils.NETWORK_UNKNOWN){
				Toast.makeText(GalleryLockActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

			}else{
				StoreHelper.openMoreApps(GalleryLockActivity.this, "Acme Labs");
			}

			break;
		case R.id.app_lock:
			openAppLock();
			FlurryAgent.logEvent("APP LOCK");
			break;
		// Selecting a vault persists its index, then refreshes the labels and the grid, so the
		// next start and resume open this vault.
		case R.id.photo_vault:
			((TextView) findViewById(R.id.hidemedia_textview)).setText(getString(R.string.add_photos));
			lockSettings.setVault(0);
			refreshVaultLabels();
			reloadMediaList(0);
			FlurryAgent.logEvent("PHOTO VAULT");
			break;
		case R.id.video_vault:
			((TextView) findViewById(R.id.hidemedia_textview)).setText(getString(R.string.add_videos));
			lockSettings.setVault(1);
			refreshVaultLabels();
			reloadMediaList(1);
			FlurryAgent.logEvent("VIDEO VAULT");
			break;
		case R.id.feedback:
			StoreHelper.sendFeedback(GalleryLockActivity.this, StoreHelper.getFeedbackInfo(this));
			break;
		case R.id.share:
			ShareHelper.share(GalleryLockActivity.this, new String[] { shareText(GalleryLockActivity.this) }, "Share Via", null, 2);
			break;
		case R.id.help:
			startActivity(new Intent(getBaseContext(), HelpActivity.class));
			break;
		}

		optionsMenu.setTouchEnabled(true);
	}

	/**
	 * The share text starts and ends with a newline; the context argument is not read.
	 */
	private String shareText(Context context) {
		String text = "\n";
		text += "Hey!\nCheck this out an amazing app to hide Pictures and Videos. I can also lock any of my Android Phone Application.\nDownload it today from :";
		text += "\n";
		return text;
	}

	/**
	 * Without the app-lock purchase or an allowed period it opens the purchase screen with request
	 * 111. Otherwise, above Lollipop (API 22 and up) without usage access, it explains that access
	 * first, and only then opens the app lock.
	 */
	private void openAppLock() {
		if (!prefs.getBoolean("INAPP_APP_LOCK_PACK", false) && !AppUtils.isWithinAllowedPeriod(this)) {
			Intent intent = new Intent(GalleryLockActivity.this, InAppActivity.class);
			intent.putExtra("EXTRA_PACK_SKU_ID", "applock");
			startActivityForResult(intent, 111);
		} else {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && AppUtils.isUsageStatsDenied(GalleryLockActivity.this))
				new UsageAccessDialog(this).show();
			else
				startActivity(new Intent(GalleryLockActivity.this, AppLockActivity.class));
		}
	}

	/**
	 * Public handler for the settings panel. Both radio buttons go to openPasswordSetup, and only
	 * the unchecked one is enabled, so a tap always switches the lock type.
	 */
	public void settingsBtnClick(View v) {
		switch (v.getId()) {
		case R.id.back_settings:
			settingsMenu.setTouchEnabled(true);
			break;
		case R.id.pin_radiobutton:
		case R.id.pattern_radiobutton:
			openPasswordSetup();
			break;
		case R.id.change_password:
			openPasswordChange();
			break;
		case R.id.show_pattern_layout:
			togglePatternPath();
			break;
		case R.id.touch_vibrate_layout:
			toggleTouchVibrate();
			break;
		case R.id.pass_recovery_layout:
			openRecoveryEmail();
			break;
		case R.id.change_security_layout:
			openSecurityQuestions();
			break;
		case R.id.hide_gallerylock_layout:
			toggleStealthMode();
			FlurryAgent.logEvent("STEALTH MODE");
			break;
		case R.id.antiuninstall_layout:
			// Below Lollipop the admin request starts straight away. On later versions, an
			// inactive admin first shows the explanation dialog 190, while an active admin goes to
			// requestDeviceAdmin, which then offers removal through dialog 12.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				suppressLockOnResume = true;
				requestDeviceAdmin();
			} else {
				if (!devicePolicyManager.isAdminActive(adminComponent))
                    showDialogForAction(190);
				else
					requestDeviceAdmin();
			}
			break;
		}
	}

	/**
	 * Opens the registration screen for the current lock type: type 0 goes to the PIN screen and
	 * any other value to the pattern screen.
	 */
	private void openPasswordChange() {
		if (prefs.getInt("PASSWORD_TYPE", 0) == 0) {
			startActivity(new Intent(GalleryLockActivity.this, PinRegistrationActivity.class));
		} else {
			startActivity(new Intent(GalleryLockActivity.this, RegisterPatternActivity.class));
		}
	}

	/**
	 * Opens registration for the opposite type: type 1 goes to the PIN screen and any other value
	 * to the pattern screen. This is how the radio buttons switch the lock.
	 */
	private void openPasswordSetup() {
		if (prefs.getInt("PASSWORD_TYPE", 0) == 1) {
			startActivity(new Intent(GalleryLockActivity.this, PinRegistrationActivity.class));
		} else {
			startActivity(new Intent(GalleryLockActivity.this, RegisterPatternActivity.class));
		}
	}

	private void openSecurityQuestions() {
		startActivity(new Intent(GalleryLockActivity.this, SecurityQuesActivity.class));
	}

	private void openRecoveryEmail() {
		startActivity(new Intent(GalleryLockActivity.this, EmailActivity.class));
	}

	/**
	 * Only flips the flag for pattern locks (type 1); for PIN it shows a toast and changes
	 * nothing.
	 */
	private void togglePatternPath() {
		if (prefs.getInt("PASSWORD_TYPE", 0) == 1) {
			if (prefs.getBoolean("SHOW_PATTERN_PATH", true)) {
				lockSettings.setShowPatternPath(false);
			} else {
				lockSettings.setShowPatternPath(true);
			}
			refreshPatternPathCheckbox();
		} else {
			Toast.makeText(getBaseContext(), "Enable pattern lock.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Follows the same rule as togglePatternPath for the touch vibration flag, which defaults to
	 * off.
	 */
	private void toggleTouchVibrate() {
		if (prefs.getInt("PASSWORD_TYPE", 0) == 1) {
			if (prefs.getBoolean("TOUCH_VIBRATE_PATTERN", false)) {
				lockSettings.setTouchVibratePattern(false);
			} else {
				lockSettings.setTouchVibratePattern(true);
			}
			refreshVibrateCheckbox();
		} else {
			Toast.makeText(getBaseContext(), "Enable pattern lock.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stealth mode requires INAPP_DIALER_PACK, which the "stealthmode" and "buyall" purchases set;
	 * without it the purchase screen opens. Dialog 17 appears only when the icon is about to be
	 * hidden and the user has not opted out. Showing the icon again skips it.
	 */
	private void toggleStealthMode() {
		if (!prefs.getBoolean("INAPP_DIALER_PACK", false)) {
			Intent intent = new Intent(GalleryLockActivity.this, InAppActivity.class);
			intent.putExtra("EXTRA_PACK_SKU_ID", "stealthmode");
			startActivity(intent);
		} else if (!prefs.getBoolean("DONT_SHOW_POPUP", false) && !prefs.getBoolean("HIDE_GALLERY_LAUNCHER_ICON", false)) {
			Bundle b = new Bundle();
			if (prefs.getInt("PASSWORD_TYPE", 0) == 1) {
				b.putBoolean("EXTRA_FOR_PATTERN", true);
			} else {
				b.putBoolean("EXTRA_FOR_PATTERN", false);
			}
			showDialog(17, b);
		} else {
			applyStealthMode();
		}
	}

	/**
	 * Flips the stored hide flag and the component state together, then refreshes the checkbox
	 * from prefs.
	 */
	private void applyStealthMode() {
		if (prefs.getBoolean("HIDE_GALLERY_LAUNCHER_ICON", false)) {
			lockSettings.setHideLauncherIcon(false);
			showLauncherIcon();
		} else {
			lockSettings.setHideLauncherIcon(true);
			hideLauncherIcon();
		}
		refreshStealthCheckbox();
	}

	/**
	 * Asks the system to add the admin and returns as request 10, which runs syncAdminService.
	 * When the admin is already active it offers removal instead.
	 */
	private void requestDeviceAdmin() {
		if (!devicePolicyManager.isAdminActive(adminComponent)) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Anti uninstall feature ensure that the app cannot be uninstalled " +
					"without prior permission.\n\n Note: If you wish to uninstall this app anytime, " +
					"visit the app and turn of this feature from settings.");
			startActivityForResult(intent, 10);
		} else {
			showDialog(12);
		}
	}

	/**
	 * Disables the component of this very activity; DONT_KILL_APP keeps the running process alive
	 * after the state change.
	 */
	private void hideLauncherIcon() {
		ComponentName componentName = new ComponentName(getPackageName(), GalleryLockActivity.class.getName());
		PackageManager packageManager = getPackageManager();
		packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	private void showLauncherIcon() {
		ComponentName componentName = new ComponentName(getPackageName(), GalleryLockActivity.class.getName());
		PackageManager packageManager = getPackageManager();
		packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	private void openHiddenFiles(String folderName, int vaultIndex) {
		Intent intent = new Intent(GalleryLockActivity.this, HiddenFilesActivity.class);
		intent.putExtra("EXTRA_FOLDER_NAME", folderName);
		intent.putExtra("EXTRA_VAULT", vaultIndex);
		startActivity(intent);
	}

	private void openGalleryView() {
		startActivity(new Intent(GalleryLockActivity.this, GalleryViewActivity.class));
	}

	/**
	 * && binds tighter than ||, so the service starts when app lock is paid or in its period and
	 * at least one item is locked, or whenever anti-uninstall is on. For example, a purchase with
	 * no locked items and anti-uninstall off starts nothing.
	 */
	private void startServiceIfNeeded() {
		if ((prefs.getBoolean("INAPP_APP_LOCK_PACK", false) || AppUtils.isWithinAllowedPeriod(this))
				&& LockStore.getInstance(this).getLockedItems().size() > 0
				|| prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false)) {
			Intent intent = new Intent(this, ApplicationService.class);
			if (!AppUtils.isAppLockServiceRunning(this)) {
				startService(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This is not part of the else-if chain below, so code 111 also reaches
		// BillingHelper.handleResult at the end.
		if (requestCode == 111) {
			suppressLockOnResume = false;
			if (!prefs.getBoolean("INAPP_REMOVE_ADS", false)) {
				UpdateScheduler.checkUpdate(GalleryLockActivity.this);
			}
		}
		if (requestCode == 20) {
			suppressLockOnResume = false;
			// A successful capture goes to the hide screen; a cancelled or failed one deletes the
			// empty output file created before launch.
			if (resultCode == RESULT_OK) {
				sendCapturedImageToHide();
			} else {
				deleteCapturedFile(prefs.getInt("VAULT", 0));
			}

		} else if (requestCode == 10) {
			syncAdminService();
		} else if (requestCode == 13) {
			suppressLockOnResume = false;
			openRecoveryEmail();
		} else if (requestCode == 14) {
			suppressLockOnResume = false;
			openSecurityQuestions();
		} else if (requestCode == 12) {
			suppressLockOnResume = false;
			openPasswordChange();
		} else if (requestCode == 11) {
			openPasswordSetup();
		} else if (BillingHelper.handleResult(requestCode, resultCode, data)) {
			return;
		}
	}

	/**
	 * Wraps the captured file in a one-item list for the current vault with id -1 and opens the
	 * hide screen with "Camera" as the target folder.
	 */
	private void sendCapturedImageToHide() {
		ArrayList<ImageVideoInfo> infos = new ArrayList<>();
		infos.add(new ImageVideoInfo(null, tempFilePath, -1L, prefs.getInt("VAULT", 0)));
		Intent intent = new Intent(GalleryLockActivity.this, ImageToHideActivity.class);
		intent.putExtra("EXTRA_FOLDER_NAME", "Camera");
		intent.putExtra("EXTRA_IMAGES_TO_HIDE", infos);
		startActivity(intent);
	}

	/**
	 * Deletes the unused capture file and rescans its path so the media store drops the entry; the
	 * last argument is true for the photo vault.
	 */
	private void deleteCapturedFile(int vaultType) {
		File file = new File(tempFilePath);
		file.delete();
		MediaScanHelper.scanFiles(GalleryLockActivity.this, new String[] { tempFilePath }, false, vaultType == 0);
	}

	@Override
	protected void onDestroy() {
		// Both receivers are unregistered here, matching their registration in onCreate, and the
		// database closes after them. The ask-password flag is set again so the next start asks.
		super.onDestroy();
		UpdateScheduler.stopSession();
		BillingHelper.release();
		unregisterReceiver(screenReceiver);
		lockSettings.setAskPassword(true);
		vaultDatabase.close();
		FlurryAgent.onEndSession(this);
		unregisterReceiver(finishedReceiver);
	}

	/**
	 * The three queue checks ignore their type argument and return the same result: true while app
	 * lock is neither purchased nor inside its allowed period.
	 */
	@Override
	public boolean isEmpty() {
		return isLockAllowedForType(1);
	}

	@Override
	public boolean isLoading() {
		return isLockAllowedForType(2);
	}

	@Override
	public boolean isShowing() {
		return isLockAllowedForType(3);
	}

	@Override
	public boolean isReady() {
		// Always false.
		return false;
	}

	// Entries look like "<days>:<rest>"; a non-zero day count grants the app lock for that period.
	private boolean applyPromoEntry(String value) {
		if (value == null)
			return false;
		// Integer.valueOf throws NumberFormatException when the text before the first colon is not
		// a number. For example, "7:x" sets a seven-day period from now and returns true, while
		// "0:x" returns false.
		String[] parts = value.split(":");
		int period = Integer.valueOf(parts[0]);
		if (period != 0) {
			lockSettings.setAppLockAllowPeriod(period, System.currentTimeMillis());
			return true;
		}
		return false;
	}

	@Override
	public void setPackages(String[] packageNames) {
		// Only the first entry that grants a period is applied; later entries are ignored.
		for (String name : packageNames) {
			if (applyPromoEntry(name))
				break;
		}
	}

	/**
	 * The remaining queue callbacks are empty, so calls from the ad code have no effect here.
	 */
	@Override
	public void remove(AdCampaign campaign) {
	}

	@Override
	public void clear() {
	}

	@Override
	public void start() {
	}

	@Override
	public void enqueue(AdCampaign campaign) {
	}

	@Override
	public void markShown(AdCampaign campaign) {
	}

	@Override
	public void enqueueForPackages(String[] packages, AdCampaign campaign, boolean flag) {
	}

	/**
	 * Decides the queue checks above; promoType is not read.
	 */
	private boolean isLockAllowedForType(int promoType) {
		return !AppUtils.isWithinAllowedPeriod(this) && !prefs.getBoolean("INAPP_APP_LOCK_PACK", false);
	}

	@Override
	public void onPurchaseSuccess(String[] skuList, boolean isFresh) {
		// A null or empty list returns at once.
		if (skuList != null) {
			if (skuList.length < 1) {
				return;
			}
		} else {
			return;
		}
		// Each SKU is matched case-insensitively and the grants add up. "buyall" sets every pack
		// flag, while each single pack sets its own flag. Every match also removes ads and calls
		// setUpdateAlarm with false; unknown SKUs and null entries are skipped.
		for (String str : skuList) {
			if (str != null) {
				if (str.equalsIgnoreCase("buyall")) {
					lockSettings.setInappFullPack(true);
					lockSettings.setInappDialerPack(true);
					lockSettings.setInappAppLockPack(true);
					lockSettings.setInappSlideShowPack(true);
					lockSettings.setInappRemoveAds(true);
					UpdateScheduler.setUpdateAlarm(this, false);
				}
				if (str.equalsIgnoreCase("stealthmode")) {
					lockSettings.setInappDialerPack(true);
					lockSettings.setInappRemoveAds(true);
					UpdateScheduler.setUpdateAlarm(this, false);
				}
				if (str.equalsIgnoreCase("applock")) {
					lockSettings.setInappAppLockPack(true);
					lockSettings.setInappRemoveAds(true);
					UpdateScheduler.setUpdateAlarm(this, false);
				}
				if (str.equalsIgnoreCase("slideshow")) {
					lockSettings.setInappSlideShowPack(true);
					lockSettings.setInappRemoveAds(true);
					UpdateScheduler.setUpdateAlarm(this, false);
				}
			}
		}
	}

	@Override
	public void onPurchaseError(String promoCode)
	{}

	@Override
	public void onPurchaseCancelled(String promoCode)
	{}

	@Override
	public void onBillingReady() {
	}

	/**
	 * An inner class, so it uses the outer vaultDatabase, prefs and folderAdapter and reloads the
	 * grid when it finishes.
	 */
	class RestoreFilesTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog waitDialog;
		private Context appContext;

		/**
		 * Thumbnail edge in pixels for 100 dp; at density 2.0 this is 200.
		 */
		private int thumbSize;

		public RestoreFilesTask(Context context) {
			this.appContext = context;

			waitDialog = new ProgressDialog(context);
			waitDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			waitDialog.setMessage("Waiting...");
			// Not cancelable, so the user cannot leave the wait screen while entries are being
			// written.
			waitDialog.setCancelable(false);

			int thumbDp = 100;
			thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thumbDp, context.getResources().getDisplayMetrics());
		}

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		/**
		 * For each file in the vault directory it reads a five-byte header, copies the rest to a
		 * shared "temp" file in the external cache, and builds a thumbnail from that copy. It then
		 * inserts a database entry under the folder "Restore" and maps the entry's path back to
		 * the stored file name.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			File restoreDir = new File(ImageHideTask.VAULT_DIR);

			if (restoreDir != null && restoreDir.exists()) {
				File[] fileArray = restoreDir.listFiles();
				if (fileArray != null && fileArray.length > 0) {
					for (int index = 0; index < fileArray.length; index++) {
						File file = fileArray[index];

						String name = file.getName();
						int endIndex = name.lastIndexOf(".");
						// The file name without its last extension; it is also the name recorded
						// by updateHiddenFileName.
						String fileName = name.substring(0, endIndex);

						byte[] bytes = null;
						byte[] thumbBytes = null;
						FileInputStream fis = null;
						FileOutputStream fos = null;
						try {
							fis = new FileInputStream(file);
							bytes = new byte[5];
							// The first header byte is passed as the media type both to the
							// thumbnail loader and to the new ImageVideoInfo.
							fis.read(bytes, 0, 5);

							// Every iteration overwrites the same temp file, which is why the
							// thumbnail is built before the loop moves on.
							File tempFile = new File(getExternalCacheDir() + File.separator + "temp");
							fos = new FileOutputStream(tempFile);

							int nRead;
							byte[] data = new byte[1024];

							while ((nRead = fis.read(data)) != -1) {
								fos.write(data, 0, nRead);
							}

							fos.flush();
							fos.close();
							fis.close();

							thumbBytes = ThumbnailLoader.getInstance(appContext).getPathThumbnailBytes(tempFile.getAbsolutePath(), bytes[0],
									thumbSize);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Both streams are closed on every way out; closing one twice does nothing.
							try {
								if (fis != null) fis.close();
								if (fos != null) fos.close();
							} catch (Exception e) {
							}
						}
						// A file that could not be opened has no header to restore it by.
						if (bytes == null) {
							continue;
						}

						String extension = resolveExtension(bytes, name);

						// The visible name is the part after the last underscore plus the resolved
						// extension. For example, "abc_jpg_1234.enc" with no known signature gives
						// "1234.jpg".
						String hiddenName = fileName.substring(fileName.lastIndexOf("_") + 1) + "." + extension;
						ImageVideoInfo info = new ImageVideoInfo(hiddenName, "/sdcard/Gallery_Lock_Media/GalleryLock_Restore/" + hiddenName, -1L, bytes[0]);
						vaultDatabase.insertThumbnail(info, "Restore", thumbBytes);

						vaultDatabase.updateHiddenFileName("/sdcard/Gallery_Lock_Media/GalleryLock_Restore/" + hiddenName, fileName);
					}
				}
			}

			return null;
		}

		/**
		 * Try to find the extension of the encrypted image via header
		 * signatures. When header signature is not found try using file name
		 * structure, otherwise an empty extension.
		 */
		private String resolveExtension(byte[] bytes, String name) {

			for (int i = 0; i < bytes.length; i++) {
				System.out.println("bytesss " + i + "---> " + bytes[i]);
			}
			// A null result means no known signature matched the header bytes.
			String extension = FileSignatures.getExtension(bytes);
			if (extension == null) {
				String[] array = name.split("_");
				if (array.length != 3) {
					return "";
				} else {
					extension = array[1];
				}
			}
			return extension;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The grid is reloaded for the current vault so the new "Restore" folder appears.
			waitDialog.dismiss();
			if (folderAdapter != null) {
				reloadMediaList(prefs.getInt("VAULT", 0));
				folderAdapter.notifyDataSetChanged();
			}
		}
	}

}
