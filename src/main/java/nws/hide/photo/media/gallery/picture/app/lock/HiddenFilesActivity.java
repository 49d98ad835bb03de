/*
 * Shows the hidden files of one folder and vault in a grid and runs the actions on them: select,
 * unhide, share, slide show and video playback. onStart reloads the grid from the thumbnail
 * database, using the folder name and vault id taken from the launching intent. Before that, it
 * deletes any plain video copy left from the last playback. The inner FileGridAdapter holds both
 * the item list and the selection, and the unhide, share and slide show paths read it directly.
 * Videos go through VideoLoadTask, which copies the stored file into the cache off the UI thread
 * and then starts a viewer. Managed dialogs numbered 10 to 13 ask for confirmation along the way.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import app.core.AskPassUtil;
import app.core.ConfirmDialog;
import app.core.ImageHideTask;
import app.core.TypefaceCache;
import app.core.LockPreferences;
import app.core.AlarmIntentActions;
import app.core.ShareCopyTask;
import app.core.ShareUtils;
import app.core.SlideShowTrialDialog;
import app.core.ThumbnailDatabase;
import app.core.UnhideTask;
import app.core.ViewHolder;
import app.core.ImageLoader;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

public class HiddenFilesActivity extends Activity implements AlarmIntentActions, View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private FileGridAdapter gridAdapter;
	private ThumbnailDatabase fileRepository;
	private String folderName;
	private int vaultId;
	
	private SharedPreferences settings;
	private LockPreferences lockPreferences;
	
	/**
	 * When true, grid cells show selection icons and taps toggle selection instead of opening the
	 * file.
	 */
	private boolean selectionMode;
	/**
	 * Records whether the selection button last selected everything, so that its next press clears
	 * the selection instead.
	 */
	private boolean allSelected;
	
	/**
	 * Kept so that a back press can see whether unhiding is still running, and so that dialog 10
	 * can cancel it.
	 */
	private UnhideTask unhideTask;
	private VideoLoadTask videoTask;
	/**
	 * The cache copy handed to the video viewer, deleted in onStart when the user comes back.
	 */
	private File playedVideo;
	/**
	 * Shown while a video is being copied. Dismissing it while the copy still runs opens dialog
	 * 11.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Both dialog fields are held only to check whether dialogs 10 and 11 are on screen before
	 * removing them.
	 */
	private ConfirmDialog unhideDialog;
	private ConfirmDialog waitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hidden_files);
		
		fileRepository = ThumbnailDatabase.getInstance(HiddenFilesActivity.this);
		// Read for the slide show purchase flag, use count and last-use date.
		settings = getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
		lockPreferences = new LockPreferences(this);
		
		gridAdapter = new FileGridAdapter(this);
		GridView gv = (GridView)findViewById(R.id.grid_view);
		gv.setAdapter(gridAdapter);
		
		setupGridColumns();
		
		gv.setOnItemClickListener(this);
		gv.setOnItemLongClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null)
		{
			folderName = intent.getStringExtra("EXTRA_FOLDER_NAME");
			((TextView)findViewById(R.id.heading_textview)).setText(folderName);
			
			vaultId = intent.getIntExtra("EXTRA_VAULT", 0);
		}		
		
		((ImageView)findViewById(R.id.back)).setOnClickListener(this);
		((ImageView)findViewById(R.id.hide_imageview)).setOnClickListener(this);
		((ImageView)findViewById(R.id.unhide_imageview)).setOnClickListener(this);
		
		((ImageView)findViewById(R.id.hide_imageview)).setOnLongClickListener(this);
		((ImageView)findViewById(R.id.unhide_imageview)).setOnLongClickListener(this);
		
		((ImageView)findViewById(R.id.selection_button)).setOnClickListener(this);
		((ImageView)findViewById(R.id.share_button)).setOnClickListener(this);
		
		Typeface typeface = TypefaceCache.getTypeface(this);
		((TextView)findViewById(R.id.heading_textview)).setTypeface(typeface);
		
		// Built once here and reused for every video load.
		initProgressDialog(this);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		AskPassUtil.onStart(this);
		
		// Back from the player: its plain copy of the hidden video is not kept.
		if (playedVideo != null)
		{
			playedVideo.delete();
			playedVideo = null;
		}
		
		// The grid is rebuilt on every start, and clearAll also drops the selection, so any
		// selection is lost whenever the screen comes back.
		if (folderName != null && !folderName.equals(""))
		{
			loadFolder(folderName, vaultId);
		}
		
		updatePreviewVisibility();
	}
	
	private void updatePreviewVisibility()
	{
		// Listeners are attached only in the visible branch; in vault 1 the slide show button is
		// removed from the layout.
		if (vaultId == 1) {
			((ImageView)findViewById(R.id.preview_imageview)).setVisibility(View.GONE);
		} else {
			((ImageView)findViewById(R.id.preview_imageview)).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.preview_imageview)).setOnClickListener(this);
			((ImageView)findViewById(R.id.preview_imageview)).setOnLongClickListener(this);
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		AskPassUtil.startHomeButtonService(this);
	}
	
	private void setupGridColumns()
	{
		// Screens 320 px wide or narrower get 2 columns. Otherwise the column count is the width
		// divided by 110 dp in pixels, for example 1080 / 330 = 3 at density 3.
		int width = getResources().getDisplayMetrics().widthPixels;
		if (width <= 320)
		{
			((GridView)findViewById(R.id.grid_view)).setNumColumns(2);
		}
		else
		{
			int colWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());		
			int columns = width / colWidth;
			((GridView)findViewById(R.id.grid_view)).setNumColumns(columns);
		}
	}
	
	private void loadFolder(String newFolder, int vaultType)
	{
		// Items are added one by one after clearing, and addItem skips any item that is already
		// present.
		gridAdapter.clearAll();
		
		ArrayList<ImageVideoInfo> files = fileRepository.getFileInfos(newFolder, vaultType);
		for(int i = 0; i < files.size(); i++)
		{
			gridAdapter.addItem(files.get(i));
		}		
	}
	
	@Override
	public boolean onLongClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.preview_imageview:
			showToast("Slide show");
			break;
		case R.id.hide_imageview:
			showToast("Hide");
			break;
		case R.id.unhide_imageview:
			showToast("Unhide");
			break;
		}
		// Returning true consumes the long press, so the same press does not also reach onClick.
		return true;
	}
	
	private void showToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())			
		{
		case R.id.selection_button:
			// Both branches keep selectionMode in step with the button, so select-all also shows
			// the check icons.
			if (allSelected)
			{
				gridAdapter.clearSelection();
				allSelected = false;
				selectionMode = false;
			}
			else
			{
				gridAdapter.selectAll();
				allSelected = true;
				selectionMode = true;
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.share_button:
			FlurryAgent.logEvent("SHARE MEDIA");
			shareSelected();
			break;
		case R.id.preview_imageview:
			FlurryAgent.logEvent("SLIDE SHOW");
			
			// A purchased pack always plays. Without it, dialog 13 offers a trial only when the
			// last use was before today and fewer than 30 uses are stored. Example: on first use
			// the stored date is 0, which is before today, and the count is 0, so dialog 13
			// appears. After playing, the date is today, so the purchase screen opens until the
			// next day.
			if (settings.getBoolean("INAPP_SLIDE_SHOW_PACK", false)) {
				startSlideShow();
			} else if (!isSlideShowUsedToday() || settings.getInt("SLIDE_SHOW_COUNT", 0) >= 30) {
				openSlideShowPurchase();
			} else {
				showDialog(13);
			}
			break;
		case R.id.hide_imageview:
			openGalleryView();
			break;
		case R.id.unhide_imageview:
			FlurryAgent.logEvent("UNHIDE MEDIA");
			unhideSelected();
			break;
		}
	}
	
	// Returns true when the stored slide show date lies before today.
	private boolean isSlideShowUsedToday() {
		long dateMillis = settings.getLong("SLIDE_SHOW_USED_DATE", 0);
		
		Calendar calendar = Calendar.getInstance();
    	int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		// Zeroing the time and then setting only year, month and day leaves midnight of that day,
		// so the two values compare by date, not by time of day.
		calendar.setTimeInMillis(0);
		calendar.set(year, month, day);
		
		long currentDateMillis = calendar.getTimeInMillis();
		
		// The stored date is reduced the same way. A stored 0 gives the epoch day, which always
		// lies before today.
		calendar.setTimeInMillis(dateMillis);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(0);
		calendar.set(year, month, day);
		
		return calendar.getTimeInMillis() < currentDateMillis;
	}
	
	private void startSlideShow() {
		// Uses the live selection; with nothing selected, the slide show receives an empty list.
		ArrayList<ImageVideoInfo> selectedFiles = gridAdapter.getSelectedItems();
		
		ArrayList<String> mediaPaths = new ArrayList<String>();
		for(int i = 0; i < selectedFiles.size(); i++) {
			// Each shown path is mapped to its hidden file name in the database, and those names
			// are what the slide show receives.
			mediaPaths.add(fileRepository.getHiddenFileName(selectedFiles.get(i).getPath()));
		}
				
		Intent slideShowIntent = new Intent(HiddenFilesActivity.this, SlideShowActivity.class);
		slideShowIntent.putExtra("EXTRA_SELECTED_FILES", mediaPaths);
		slideShowIntent.putExtra("EXTRA_FOLDER_NAME", folderName);
		slideShowIntent.putExtra("EXTRA_VAULT", vaultId);
		startActivityForResult(slideShowIntent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	private void openSlideShowPurchase() {
		Intent intent = new Intent(HiddenFilesActivity.this, InAppActivity.class);
		intent.putExtra("EXTRA_PACK_SKU_ID", "slideshow");
		startActivity(intent);
	}
	
	private void openGalleryView()
	{
		startActivity(new Intent(HiddenFilesActivity.this, GalleryViewActivity.class));
	}
	
	private void unhideSelected()
	{
		ArrayList<ImageVideoInfo> selectedItems = gridAdapter.getSelectedItems();
		if (selectedItems.size() == 0)
		{
			Toast.makeText(getBaseContext(), "Please select atleast one file to unhide.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(getBaseContext(), "Unhiding media...", Toast.LENGTH_SHORT).show();
			// The task gets the repository and the adapter, and reports each unhidden item and the
			// end of the run through this listener.
			unhideTask = new UnhideTask(this, fileRepository, gridAdapter, false, new UnhideTask.UnhideListener() 
			{	
				@Override
				public void onItemUnhidden(final ImageVideoInfo info) 
				{
					// Posted to the UI thread because adapter changes must run there, whatever
					// thread the task reports from.
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							// Focusing the item that was just unhidden shows a progress bar on its
							// cell while it is still selected.
							gridAdapter.setFocusedItem(info);
							gridAdapter.notifyDataSetChanged();							
						}
					});
				}
				
				@Override
				public void onUnhideFinished() 
				{
					HiddenFilesActivity.this.onUnhideFinished();
				}
			});
			
			// The adapter's own selection list is passed, not a copy.
			unhideTask.execute(selectedItems);
		}
	}
	
	/**
	 * Closes the stop prompt if it is still open, and leaves the screen once the folder has no
	 * files left.
	 */
	private void onUnhideFinished()
	{
		if (unhideDialog != null && unhideDialog.isShowing())
		{
			removeDialog(10);
		}
		
		if (gridAdapter.getCount() == 0)
		{
			finish();
		}
	}
	
	/**
	 * Holds the folder's items and the current selection, and draws each cell from them using the
	 * activity's selectionMode flag.
	 */
	public class FileGridAdapter extends BaseAdapter
	{
		private ArrayList<ImageVideoInfo> allItems;
		private ArrayList<ImageVideoInfo> selectedItems;
		private Context context;
		private ImageLoader thumbnailLoader;
		private Bitmap checkBitmap;
		private ImageVideoInfo focusedItem = null;
		private Bitmap videoOverlay;
				
		public FileGridAdapter(Context context)
		{
			super();
			
			this.context = context;
			this.allItems = new ArrayList<ImageVideoInfo>();
			this.selectedItems = new ArrayList<ImageVideoInfo>();
			
			checkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tick);
			videoOverlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.videooverlay);
			thumbnailLoader = new ImageLoader(context);
		}
		
		public void addItem(ImageVideoInfo thumbnail)
		{
			// Duplicates are detected with equals, so loading the same file twice shows it once.
			if (!allItems.contains(thumbnail)) {
				allItems.add(thumbnail);
				notifyDataSetChanged();
			}
		}
		
		public void setFocusedItem(ImageVideoInfo file)
		{
			focusedItem = file;
			notifyDataSetChanged();
		}
		
		public void toggleSelection(ImageVideoInfo thumbnail)
		{
			if (selectedItems.contains(thumbnail))
			{
				selectedItems.remove(thumbnail);
			}
			else
			{
				selectedItems.add(thumbnail);
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Returns the adapter's own list, so callers see and change the live selection.
		 */
		public ArrayList<ImageVideoInfo> getSelectedItems()
		{
			return selectedItems;
		}
		
		public void selectAll()
		{
			selectedItems.clear();
			for(int i = 0; i < allItems.size(); i++)
			{
				selectedItems.add(allItems.get(i));
				notifyDataSetChanged();
			}
			notifyDataSetChanged();
		}
		
		public void clearSelection()
		{
			selectedItems.clear();
			gridAdapter.notifyDataSetChanged();
		}
		
		public void removeItem(ImageVideoInfo file)
		{
			// Only the item list changes; a removed item stays in the selection list.
			if (allItems.contains(file))
			{
				allItems.remove(file);
			}
			
			notifyDataSetChanged();
		}
		
		public void clearAll()
		{
			allItems.clear();
			selectedItems.clear();
			gridAdapter.notifyDataSetChanged();
		}

		@Override
		public int getCount() 
		{
			return allItems.size();		
		}

		@Override
		public Object getItem(int position) 
		{
			return allItems.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;		
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.hideview_layout, null);
				
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// Reset first because a recycled cell may still show the progress bar from another
			// item.
			viewHolder.progressBar.setVisibility(View.GONE);
			ImageVideoInfo file = allItems.get(position);
			thumbnailLoader.displayImage(file, viewHolder.thumbnail);
			
			if (selectionMode)
			{
				viewHolder.selectionIcon.setVisibility(View.VISIBLE);
				if (selectedItems.contains(allItems.get(position)))
				{
					viewHolder.selectionIcon.setImageBitmap(checkBitmap);
				}
				else
				{
					viewHolder.selectionIcon.setImageBitmap(null);
				}
			}
			else
			{
				viewHolder.selectionIcon.setVisibility(View.INVISIBLE);
			}
			
			// Compared by reference. The progress bar replaces the check icon only on the exact
			// focused object, and only while that object is selected.
			if (focusedItem == allItems.get(position) && selectedItems.contains(allItems.get(position)))
			{

				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.selectionIcon.setVisibility(View.INVISIBLE);			
			}
			
			// Media type 1 gets the video overlay. Every other type clears it, so a recycled cell
			// does not keep an old overlay.
			if (file.getMediaType() == 1) {
				viewHolder.thumbnail.setOverlay(true, videoOverlay);
			} else {
				viewHolder.thumbnail.setOverlay(false, null);
			}

			return convertView;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if (selectionMode) 
		{
			gridAdapter.toggleSelection((ImageVideoInfo)parent.getItemAtPosition(position));
		} 
		else 
		{
			// Media type 1 asks for confirmation before playing; other types open directly in the
			// image viewer.
			if (((ImageVideoInfo)parent.getItemAtPosition(position)).getMediaType() == 1)
			{
				String videoPath = ((ImageVideoInfo)parent.getItemAtPosition(position)).getPath();
				Bundle videoArgs = new Bundle();
	            videoArgs.putString("EXTRA_VIDEO_PATH", videoPath); 
	            // The dialog is made for one video; one left by a tap outside it is discarded first.
	            removeDialog(12);
	            showDialog(12, videoArgs);
			}
			else
			{
				openImage((ImageVideoInfo)parent.getItemAtPosition(position));
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Turns selection mode on and redraws, but does not select the pressed item itself.
		// Returning false leaves the event unconsumed.
		selectionMode = true;
		gridAdapter.notifyDataSetChanged();
		return false;
	}

	private void openImage(ImageVideoInfo file)
	{
		Intent i = new Intent(this, ShowImageActivity.class);
		i.putExtra("EXTRA_FOLDER_NAME", folderName);
		i.putExtra("EXTRA_CURRENT_FILE_PATH", file.getPath());
		i.putExtra("EXTRA_VAULT", vaultId);
		startActivity(i);
	}
	
	private void initProgressDialog(Context context)
	{
		progressDialog = new ProgressDialog(context);
		// Window features must be requested before the dialog has content, so this happens here
		// rather than when the dialog is shown.
		progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setMessage("Wait...");
		// A dismissal while the copy is still running, for example by the back key, opens dialog
		// 11 to ask whether to stop.
		progressDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if (videoTask != null && videoTask.loading) 
				{
					showDialog(11);
				}
			}
		});
	}
	
	private void playVideo(String videoPath)
	{
		progressDialog.show();
		// The callback closes whichever waiting dialog is on screen once the copy is ready to
		// play.
		videoTask = new VideoLoadTask(this, new LoadCallback() 
		{	
			@Override
			public void onComplete() 
			{
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				if (waitDialog != null && waitDialog.isShowing()) {
					removeDialog(11);
				}
			}
		});
		videoTask.execute(videoPath);					
	}
	
	@Override
	public void onBackPressed() 
	{
		// Order matters: a running unhide takes priority, then leaving selection mode, and only
		// then the default back action.
		if (unhideTask != null && unhideTask.running)
		{
			showDialog(10, null);
		}
		else if (selectionMode)
		{
			selectionMode = false;
			allSelected = false;
			gridAdapter.clearSelection();
		}
		else 
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		if (id == 10)
		{
			// Also reached from showDialog(10, null), because the two-argument onCreateDialog
			// passes ids it does not handle to this method.
			unhideDialog = new ConfirmDialog(HiddenFilesActivity.this, 10, "Unhiding", "Do you want to stop unhiding?", new ConfirmDialog.ConfirmListener() 
			{
				@Override
				public void onResult(boolean positiveClicked) 
				{
					if (positiveClicked)
					{
						unhideTask.cancel(true);
					}
				}
			});
			
			return unhideDialog;
		}
		else if (id == 11)
		{
			waitDialog = new ConfirmDialog(HiddenFilesActivity.this, 11, "Wait", "Do you want to stop playing video?", new ConfirmDialog.ConfirmListener() 
			{
				@Override
				public void onResult(boolean positiveClicked) 
				{
					if (positiveClicked)
					{
						videoTask.cancel(true);
					}
					else
					{
						// Declining puts the progress dialog back, since it was dismissed to bring
						// up this prompt.
						if (!progressDialog.isShowing())
						{
							progressDialog.show();
						}
					}
				}
			});
			  
			return waitDialog;
		} else if (id == 13) {
			// Managed dialogs are created once and reused until removed. This one is never
			// removed, so the same instance comes back each time.
			return new SlideShowTrialDialog(this, 13, new SlideShowTrialDialog.TrialListener() {
				
				@Override
				public void onUpgradeClicked() {
					openSlideShowPurchase();
				}
				
				@Override
				public void onPlayClicked() {
					// Recording the current time makes the next check open the purchase screen
					// until the date changes. The stored count is raised by one.
					lockPreferences.setSlideShowUsedDate(System.currentTimeMillis());
					lockPreferences.setSlideShowCount(settings.getInt("SLIDE_SHOW_COUNT", 0) + 1);
					
					startSlideShow();
				}
			});
		}
		
		
		
		return super.onCreateDialog(id);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) 
	{
		if (id == 12)
		{
			// The bundle is present here because dialog 12 is only shown from onItemClick, which
			// always passes one.
			final String videoPath = args.getString("EXTRA_VIDEO_PATH");
			String videoName = new File(videoPath).getName();
			
			ConfirmDialog dialog = new ConfirmDialog(HiddenFilesActivity.this, 12, videoName, "Do you want to play video?", new ConfirmDialog.ConfirmListener() 
			{
				@Override
				public void onResult(boolean positiveClicked) 
				{
					if (positiveClicked)
					{
						playVideo(videoPath);
					}
				}
			});
			
			return dialog;
		}
		else
		{
			return super.onCreateDialog(id, args);
		}
	}
	
	/**
	 * doInBackground copies the video, and the copied file reaches the UI thread through
	 * publishProgress and onProgressUpdate; the task's result is always null.
	 */
	public class VideoLoadTask extends AsyncTask
	{
		/**
		 * True from the start of the copy until openVideo or a cancel clears it. The progress
		 * dialog's dismiss listener reads it.
		 */
		private boolean loading;
		private LoadCallback callback;
		
		public VideoLoadTask(Context context, LoadCallback callback)
		{
			this.callback = callback;
		}
		
		@Override
		protected Object doInBackground(Object... params) 
		{
			return decryptToCache((String)params[0]);
		}
		
		@Override
		protected void onProgressUpdate(Object... values) 
		{
			openVideo((File)values[0]);
		}
		
		// Copies the stored video without its 5-byte header into the external cache.
		protected Void decryptToCache(String...path) 
		{
			loading = true;
			
			FileInputStream fis = null;
			FileOutputStream fos = null;
			File decryptedVideo = null;
			
			// The database maps the shown path to the stored name, and the stored file sits in the
			// vault folder with a .glfx suffix.
			String originalFileName = fileRepository.getHiddenFileName(path[0]);
			String fileName = ImageHideTask.VAULT_DIR + File.separator + originalFileName + ".glfx";
			
			try 
			{
				File encryptedVideo = new File(fileName);
				fis = new FileInputStream(encryptedVideo);
				// Named after the shown file, so playing the same video again overwrites the same
				// cache file.
				decryptedVideo = new File(getExternalCacheDir() + File.separator + new File(path[0]).getName());
				if (!decryptedVideo.exists())
				{
					decryptedVideo.createNewFile();
				}
				
				fos = new FileOutputStream(decryptedVideo);
								
				int bytesRead = 0;
				int count = 1024;
				
				byte[] deleteHeaderBuffer = new byte[5];
				fis.read(deleteHeaderBuffer, 0, deleteHeaderBuffer.length);
				
				byte[] buffer = new byte[count];
				while ((bytesRead = fis.read(buffer)) != -1) 
				{					
					// Checked for each 1024-byte chunk. A cancel deletes the partial copy and
					// returns before publishProgress, so no viewer starts.
					if (isCancelled())
					{
						decryptedVideo.delete();
						loading = false;
						return null;
					}
					fos.write(buffer, 0, bytesRead);
				}
				
				fos.flush();
				fos.close();
				fis.close();

				
			} catch (Exception e) {
				e.printStackTrace();
				// A missing or unreadable video leaves no copy to play.
				if (decryptedVideo != null)
				{
					decryptedVideo.delete();
				}
				decryptedVideo = null;
			}
			
			// Reached both on success and after an exception; in the second case the published
			// file is null.
			publishProgress(decryptedVideo);
			
			return null;
		}
		
		protected void openVideo(File decryptedVideo)
		{
			// Cleared before the callback dismisses the progress dialog, so that dismissal does
			// not open dialog 11.
			loading = false;
			if (callback != null)
			{
				callback.onComplete();
			}
			
			// Stored so that onStart deletes the copy when the user comes back from the viewer.
			playedVideo = decryptedVideo;
			try 
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				// A null file from a failed copy makes Uri.fromFile throw, and a device with no
				// video viewer makes startActivity throw; both end in the toast below.
				i.setDataAndType(Uri.fromFile(decryptedVideo), "video/*");
				startActivity(i);
			}
			catch(Exception ex)
			{
				Toast.makeText(HiddenFilesActivity.this, "Unable to play video.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Lets VideoLoadTask close the waiting dialogs without referring to them directly.
	 */
	public interface LoadCallback
	{
		public void onComplete();
	}
		
	private void shareSelected()
	{
		ArrayList<ImageVideoInfo> selectedFiles = gridAdapter.getSelectedItems();
		if (selectedFiles.size() == 0)
		{
			Toast.makeText(getBaseContext(), "Please select atleast one file to share.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The task turns the selected items into URIs and hands them to sendFiles through this
			// callback.
			ShareCopyTask task = new ShareCopyTask(this, fileRepository, new ShareCopyTask.Callback() 
			{	
				@Override
				public void onFilesReady(ArrayList<Uri> uris) 
				{
					sendFiles(uris);
				}
			});
			task.execute(selectedFiles);
		}
	}
	
	private void sendFiles(ArrayList<Uri> fileUris)
	{
		Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		sendIntent.setType(vaultId == 1 ? "video/*" : "image/*");
		sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
		sendIntent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getShareText(HiddenFilesActivity.this));
		startActivity(Intent.createChooser(sendIntent, "Share"));
	}
}
