/*
 * Shows the hidden images of one folder and vault in a swipeable pager, opened at the image whose
 * path came in the intent, with toolbar actions acting on the page on screen. onCreate loads the
 * list of hidden file names from the thumbnail database, and the pager adapter builds one viewer
 * fragment per name, keeping them by position so each action can look up the fragment on screen.
 * Delete and unhide remove the name from that shared list and refresh the pager, closing the
 * screen once the list is empty. A rotation stays only in the fragment until Save writes the
 * rotated bitmap over the vault file, or Cancel or a page scroll resets it.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

import app.core.AlarmIntentActions;
import app.core.BitmapSaver;
import app.core.ConfirmDialog;
import app.core.FileSizeFormatter;
import app.core.ImageHideTask;
import app.core.TypefaceCache;
import app.core.AskPassUtil;
import app.core.ImagePropertyDialog;
import app.core.ImageViewerFragment;
import app.core.ShareHelper;
import app.core.ThumbnailDatabase;
import app.core.UnhideTask;

public class ShowImageActivity extends FragmentActivity implements
	AlarmIntentActions, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener{

	private ProgressDialog progressDialog;
	private ViewPager viewPager;
	private ImagePagerAdapter pagerAdapter;
	/**
	 * Backs the pager: index i in this list is page i. removeFromList shrinks it, and the adapter
	 * reads it for both the count and each page's name.
	 */
	private ArrayList<String> hiddenFileNames;
	/**
	 * Maps hidden names to the original file paths and back, and holds the rows that delete
	 * removes.
	 */
	private ThumbnailDatabase mediaRepository;
	private Typeface typeface;
	
	private PopupWindow popupWindow;
	private View popupView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_image);
		typeface = TypefaceCache.getTypeface(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		
		Intent intent = getIntent();
		String fileName = null;
		if(intent != null) {
			// The folder name and vault id (default 0) select which hidden names are listed. The
			// current path picks the first page and the header title.
			String folderName = intent.getStringExtra("EXTRA_FOLDER_NAME");
			int vaultId = intent.getIntExtra("EXTRA_VAULT", 0);
			String currentFilePath = intent.getStringExtra("EXTRA_CURRENT_FILE_PATH");
			
			mediaRepository = ThumbnailDatabase.getInstance(this);
			hiddenFileNames = mediaRepository.getHiddenFileNames(folderName, vaultId);
			
			// The intent carries the original path, so it is turned into its hidden name before it
			// can be found in hiddenFileNames.
			fileName = mediaRepository.getHiddenFileName(currentFilePath);
			
			TextView headerView = (TextView) findViewById(R.id.heading_textview);
			// The header shows the name from the original path, never the hidden name.
			headerView.setText(new File(currentFilePath).getName());
		}
		
		
		// The Save/Cancel bar stays hidden until a rotation is made.
		setSaveLayoutVisible(false);
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// The start page is the opened file's index in the list, so the third name opens page 2.
		// This runs after setAdapter so the pager already has pages to move to.
		int position = hiddenFileNames.indexOf(fileName);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// The title comes from the fragment at the new page. It is "" if that position has no
			// live fragment yet.
			@Override
			public void onPageSelected(int position) {
				((TextView) findViewById(R.id.heading_textview)).setText(
						getCurrentFileName());
			}
			
			// Fires on any scroll state change, including the start of a drag while the old page
			// is still current. That reset keeps an unsaved rotation from outliving a page change.
			@Override
			public void onPageScrollStateChanged(int state) {
				cancelEdit();
				setSaveLayoutVisible(false);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
		

		((TextView) findViewById(R.id.heading_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.save_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.cancel_textview)).setTypeface(typeface);
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		((TextView) findViewById(R.id.save_textview)).setOnClickListener(this);
		((TextView) findViewById(R.id.cancel_textview)).setOnClickListener(this);
		((ImageView) findViewById(R.id.unhide_imageview)).setOnClickListener(this);
		((ImageView) findViewById(R.id.share_imageview)).setOnClickListener(this);
		((ImageView) findViewById(R.id.delete_imageview)).setOnClickListener(this);
		((ImageView) findViewById(R.id.more_imageview)).setOnClickListener(this);
		
		((ImageView) findViewById(R.id.rotate_imageview)).setOnClickListener(this);
			
		((ImageView) findViewById(R.id.unhide_imageview)).setOnLongClickListener(this);
		((ImageView) findViewById(R.id.share_imageview)).setOnLongClickListener(this);
		((ImageView) findViewById(R.id.delete_imageview)).setOnLongClickListener(this);
		((ImageView) findViewById(R.id.more_imageview)).setOnLongClickListener(this);
		
		((LinearLayout) findViewById(R.id.header)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.fragment_layout)).setOnClickListener(this);
		
		setupPopupMenu();
	}
	
	/**
	 * Fragments are tracked by page position so the toolbar actions can reach the one on screen,
	 * also those the state adapter restores after a recreation without calling getItem.
	 * getFragmentAt gives null for a position with no live fragment, and every caller checks for
	 * that.
	 */
	class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by pager position. Entries are added when a fragment is made or restored and
		 * removed in destroyItem, so a missing key means no live fragment.
		 */
		private SparseArray<ImageViewerFragment> fragments = new SparseArray<ImageViewerFragment>();
		
		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The position must be inside hiddenFileNames; the pager only asks for positions below
			// getCount.
			ImageViewerFragment fragment =
					new ImageViewerFragment(hiddenFileNames.get(position));
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageViewerFragment fragment = (ImageViewerFragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}

		public ImageViewerFragment getFragmentAt(int position) {
			return fragments.get(position);
		}
		
		@Override
		public int getCount() {
			return hiddenFileNames.size();
		}

		/**
		 * POSITION_NONE makes every notifyDataSetChanged drop and rebuild the live pages. After a
		 * removal, the fragment at each position then matches the shortened list instead of
		 * showing a stale name.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The entry is dropped before the base class destroys the fragment, so getFragmentAt
			// never returns a fragment that is going away.
			fragments.remove(position);
			
			super.destroyItem(container, position, object);
		}
	}
	
	/**
	 * Looks up the hidden name of the fragment on screen and maps it back to the original path
	 * through the repository to get a display name. Returns "" when the current position has no
	 * fragment.
	 */
	private String getCurrentFileName() {
		String fileName = "";
		String filePath;
		ImageViewerFragment fragment =
				pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
		if (fragment != null) {
			String hiddenFileName = fragment.getFileName();
			filePath = mediaRepository.getFilePath(hiddenFileName);
			fileName = new File(filePath).getName();
		}
		return fileName;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AskPassUtil.onStart(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AskPassUtil.startHomeButtonService(this);
	}
	
	private void setSaveLayoutVisible(boolean visible) {
		// GONE, not INVISIBLE, so the hidden bar takes no space in the layout.
		if (visible) {
			((LinearLayout) findViewById(R.id.savefile_layout))
							.setVisibility(View.VISIBLE);
			
		} else {
			((LinearLayout) findViewById(R.id.savefile_layout))
							.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id, final Bundle args) {
		// Id 10 builds the details dialog from the bundle. Id 11 builds the delete confirmation,
		// which deletes only when the answer is yes. The base activity caches a dialog per id, so
		// this runs only on the first show unless the dialog is removed.
		if (id == 10) {
			return new ImagePropertyDialog(this, 10, args);
		} else if (id == 11) {
			return new ConfirmDialog(this, 11,
					new ConfirmDialog.ConfirmListener() {
						@Override
						public void onResult(boolean confirmed) {
							if (confirmed) {
								deleteCurrentFile();
							}
						}
					});
		}
		
		return super.onCreateDialog(id, args);
	}
	
	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()) {
			case R.id.unhide_imageview:
				showToast("Unhide");
				break;
			case R.id.share_imageview:
				showToast("Share");
				break;
			case R.id.delete_imageview:
				showToast("Delete");
				break;
			case R.id.more_imageview:
				showToast("Details");
				break;
		}
		return true;
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.unhide_imageview:
			FlurryAgent.logEvent("UNHIDE MEDIA");
			unhideImage();
			break;
		case R.id.rotate_imageview:
			rotateImage();
			// Rotation shows the Save/Cancel bar so the user can keep or drop the change.
			setSaveLayoutVisible(true);
			break;
		case R.id.save_textview:
			// The bar is hidden before saving, so a second tap on Save is not possible while the
			// write is queued.
			setSaveLayoutVisible(false);
			saveEditedImage();
			break;
		case R.id.cancel_textview:
			cancelEdit();
			setSaveLayoutVisible(false);
			break;
		case R.id.share_imageview:
			FlurryAgent.logEvent("SHARE MEDIA");
			shareImage();
			break;
		case R.id.delete_imageview:
			FlurryAgent.logEvent("DELETE IMAGES");
			showDeleteDialog();
			break;
		case R.id.more_imageview:
			showFileInfo();
			break;
		}
	}
	
	/**
	 * Returns true only if a showing popup was actually closed.
	 */
	private boolean dismissPopupMenu() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}
	
	private void showFileInfo() {
		String fileName = "";
		String fileSize = "";
		String fileResolution = "";
		String filePath;
		ImageViewerFragment fragment =
				pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
		if (fragment != null) {
			String hiddenFileName = fragment.getFileName();
			filePath = mediaRepository.getFilePath(hiddenFileName);
			fileName = new File(filePath).getName();
			// The vault copy is VAULT_DIR, a separator, the hidden name and ".glfx". The size is
			// read from that file, not from the original path. File.length gives 0 if the file is
			// absent.
			File file = new File(ImageHideTask.VAULT_DIR + File.separator + hiddenFileName + ".glfx");
			fileSize = FileSizeFormatter.format(file.length());
			fileResolution = fragment.getSizeText();
		}
		// With no fragment on screen, all three values stay "".
		Bundle args = new Bundle();
		args.putString("FILE_NAME", fileName);
		args.putString("FILE_SIZE", fileSize);
		args.putString("FILE_RESOLUTION", fileResolution);
		// Must match the id handled in onCreateDialog. The dialog reads its bundle only when made, so
		// one left by a tap outside it is discarded first.
		removeDialog(10);
		showDialog(10, args);
	}
	
	private void shareImage() {
		ImageViewerFragment fragment =
				pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
		if (fragment != null) {
			// The bitmap is written into the app's external cache under the original file name,
			// and sharing starts only after the write completes.
			Bitmap bitmap = fragment.getBitmap(false);
			String hiddenFileName = fragment.getFileName();
			String filePath = mediaRepository.getFilePath(hiddenFileName);
			File file = new File(filePath);
			final String cachePath = getExternalCacheDir()
					.getAbsolutePath() + File.separator + file.getName();
			new BitmapSaver(
					this,
					bitmap,
					false,
					new BitmapSaver.SaveListener() {
						
						@Override
						public void onComplete() {
							// The uri round-trips to the same cache path, which ShareHelper gets
							// together with the store link text.
							Uri uri = Uri.parse("file://" + cachePath);
							String message =
									"Try : http://play.google.com/store/apps/details?id=" +
											getPackageName();
							ShareHelper.share(
									ShowImageActivity.this,
									new String[] {message, uri.getPath()},
									"Share Via",
									null,
									4);
						}
					}).execute(new String[] {cachePath});
		}
	}
	
	private void showDeleteDialog() {
		// The confirmation needs no arguments, so the cached dialog can be reused on each delete.
		showDialog(11, new Bundle());
	}
	
	private void deleteCurrentFile() {
		ImageViewerFragment fragment =
				pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
		if (fragment != null) {
			String hiddenFileName = fragment.getFileName();
			// The vault file is removed first. The original path is looked up before the row that
			// holds it is deleted, since the lookup would fail afterwards.
			File file = new File(ImageHideTask.VAULT_DIR + File.separator + hiddenFileName + ".glfx");
			file.delete();
			mediaRepository.deleteByFilePath(mediaRepository.getFilePath(hiddenFileName));
			removeFromList(hiddenFileName);
		}
	}
	
	private void unhideImage() {
		ImageViewerFragment fragment =
				pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
		if (fragment != null) {
			final String hiddenFileName = fragment.getFileName();
			String filePath = mediaRepository.getFilePath(hiddenFileName);
			// Only the original path is filled in; the other constructor values are fixed for this
			// single-item unhide.
			ImageVideoInfo mediaInfo = new ImageVideoInfo("", filePath, -1L, 0);
			ArrayList<ImageVideoInfo> selectedList = new ArrayList<ImageVideoInfo>();
			selectedList.add(mediaInfo);
			UnhideTask unhideTask = new UnhideTask(
					this,
					mediaRepository,
					null,
					true,
					new UnhideTask.UnhideListener() {
		
						@Override
						public void onItemUnhidden(ImageVideoInfo mediaInfo) {
						}
						
						@Override
						public void onUnhideFinished() {
							// The list changes only once the background task reports it has
							// finished. Until then the page stays visible.
							removeFromList(hiddenFileName);
						}
					});
			unhideTask.execute(selectedList);
		}
	}
	
	private void removeFromList(String hiddenFileName) {
		// Removes by value, not by index. For example, with three names and the middle one deleted
		// on page 1, the list drops to two and page 1 rebuilds showing the former third image.
		hiddenFileNames.remove(hiddenFileName);
		pagerAdapter.notifyDataSetChanged();
		// finish only schedules closing, so the header update below still runs and sets "" when no
		// fragment is left.
		if (hiddenFileNames.size() == 0) {
			finish();
		}
		((TextView) findViewById(R.id.heading_textview)).setText(
				getCurrentFileName());
	}
	
	private void saveEditedImage() {
		ImageViewerFragment fragment =
				pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
		if (fragment != null) {
			// The rotated bitmap overwrites the vault file at the same path. The empty listener
			// means nothing on screen changes when the write ends.
			Bitmap bitmap = fragment.getBitmap(true);
			String hiddenFileName = fragment.getFileName();
			final String hiddenFilePath = ImageHideTask.VAULT_DIR + File.separator + hiddenFileName + ".glfx";
			new BitmapSaver(
					this,
					bitmap,
					true,
					new BitmapSaver.SaveListener() {
						
						@Override
						public void onComplete() {
						}
					}).execute(new String[] {hiddenFilePath});
		}		
	}
	
	private void cancelEdit() {
		ImageViewerFragment fragment =
				pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
		if (fragment != null) {
			// Returns the on-screen image to its unrotated state without touching the file.
			fragment.resetRotation();
		}		
	}
	
	private void rotateImage() {
		ImageViewerFragment fragment =
				pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
		if (fragment != null) {
			// Each tap turns the image one step left inside the fragment only. Nothing is written
			// until Save.
			fragment.rotateLeft();
		}		
	}

	private void setupPopupMenu() {
		LayoutInflater inflater = 
			      (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.image_operation_popup_menu,
				null, false);
		popupView.findViewById(R.id.rotate_textview).setOnClickListener(this);
		popupView.findViewById(R.id.details_textview).setOnClickListener(this);
		((TextView) popupView.findViewById(R.id.rotate_textview)).setTypeface(typeface);
		((TextView) popupView.findViewById(R.id.details_textview)).setTypeface(typeface);
		// 100 dp is converted to pixels for the current screen, so a density of 2.0 gives 200 px.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
				getResources().getDisplayMetrics());
		// The popup is focusable, so while it is open it takes key and touch focus from the
		// activity.
		popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        this.popupView = popupWindow.getContentView();
        
        this.popupView.findViewById(R.id.rotate_textview).setOnClickListener(this);
        this.popupView.findViewById(R.id.details_textview).setOnClickListener(this);
        
        popupWindow.setFocusable(true);
    	popupWindow.setTouchable(true);
    	popupWindow.setOutsideTouchable(true); 
     // Set the background drawable.
    	popupWindow.setBackgroundDrawable(new ColorDrawable(
    		            Color.TRANSPARENT));
         
        // -1 keeps the platform's default popup animation.
        popupWindow.setAnimationStyle(-1);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Any touch first closes an open popup. Returning false lets the touched view still handle
		// the event.
		dismissPopupMenu();
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the popup window from outliving the activity it is attached to.
		dismissPopupMenu();
	}
	
}
