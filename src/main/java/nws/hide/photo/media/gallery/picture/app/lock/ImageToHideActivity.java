/*
 * Fills a grid with media items passed in the starting intent and hides them into the named folder
 * in the background. onCreate starts two tasks on the same list: AddItemsTask adds each item to
 * the grid adapter on the UI thread, while ImageHideTask does the hiding and reports through
 * hideListener, which highlights the current index and finally calls onHideFinished. While the
 * hide task's running flag is set, leaving asks for confirmation through dialog 51, and dialog 50
 * reports a count of files left undone. Both tasks are cancelled in onDestroy.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

import app.core.ConfirmDialog;
import app.core.GalleryAdapter;
import app.core.ImageHideTask;
import app.core.AlarmIntentActions;
import app.core.AskPassUtil;
import app.core.NotCompleteDialog;
import app.core.ThumbnailDatabase;
import app.core.TypefaceCache;

public class ImageToHideActivity extends Activity implements AlarmIntentActions{
	
	private GalleryAdapter adapter;
	private ThumbnailDatabase dbHelper;
	/**
	 * Kept so onHideFinished can remove the stop confirmation if it is still open when hiding
	 * ends.
	 */
	private ConfirmDialog stopDialog;
	/**
	 * Both task references are kept only so onDestroy can cancel them.
	 */
	private AddItemsTask copyTask;
	private ImageHideTask hideTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_to_hide);
		adapter = new GalleryAdapter(this);
		GridView gridview = (GridView) findViewById(R.id.grid_view);
		gridview.setAdapter(adapter);
		setupGridColumns();
		dbHelper = ThumbnailDatabase.getInstance(this);
		Intent intent = getIntent();
		// With no intent neither task starts, so hideTask stays null and back simply finishes.
		if(intent != null) {
			String folderName = intent.getStringExtra("EXTRA_FOLDER_NAME");
			ArrayList<ImageVideoInfo> itemsToHide = intent.getParcelableArrayListExtra(
					"EXTRA_IMAGES_TO_HIDE");
			// Both tasks get the same list; the add task fills the grid while the hide task's
			// progress index selects cells in it.
			copyTask = new AddItemsTask();
			copyTask.execute(itemsToHide);
			Toast.makeText(getBaseContext(), "Hiding media...", Toast.LENGTH_SHORT).show();
			hideTask = new ImageHideTask(this, folderName, adapter, dbHelper, hideListener);
			hideTask.execute(itemsToHide);
		} 
		((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as onBackPressed: ask before leaving only while hiding is still
				// running.
				if (hideTask != null && hideTask.running) {
					showDialog(51, null);
				} else {
					finish();
				}
			}
		});
		setHeadingTypeface();
	}
	
	private void setHeadingTypeface() {
		Typeface tf = TypefaceCache.getTypeface(this);
		TextView tv = (TextView) findViewById(R.id.heading_textview);
		tv.setTypeface(tf);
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
	
	/** Sets the grid column count from the screen width */
	private void setupGridColumns() {
		int columns;
		// 110dp converted to pixels; for example a 1080px-wide screen at density 3.0 gives 330px
		// cells and 1080 / 330 = 3 columns, with the remainder dropped by integer division.
		int cellWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110,
				getResources().getDisplayMetrics());
		columns = getResources().getDisplayMetrics().widthPixels / cellWidth;
		GridView gridview = (GridView) findViewById(R.id.grid_view);
		gridview.setNumColumns(columns);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Dialog 50 needs args carrying NO_OF_FILES, which onHideFinished supplies; confirming it
		// closes the activity.
		if (id == 50) {
			int fileCount = args.getInt("NO_OF_FILES");
			Dialog dialog = new NotCompleteDialog(
					this, 
					50, 
					(fileCount)+ " is not done. Please rename files or change location path.", 
					new NotCompleteDialog.DismissListener() {
						@Override
						public void onConfirm() {
							finish();
						}
			});
			return dialog;
		} else if (id == 51) {
			stopDialog = new ConfirmDialog(
				this, 
				51, 
				"Hiding", 
				"Do you want to stop hiding?", 
				new ConfirmDialog.ConfirmListener() {
					@Override
					public void onResult(boolean confirm) {
						if(confirm) {
							finish();
						}
					}
				});
			return stopDialog;
		}
		return super.onCreateDialog(id, args);
	}
	
	@Override
	public void onBackPressed() {
		if (hideTask != null && hideTask.running) {
			showDialog(51, null);
		} else {
			super.onBackPressed();
		}
	}
	
	private void onHideFinished(int existFilesCount) {
		if (stopDialog != null && stopDialog.isShowing()) {
			// removeDialog discards the managed dialog, so the next showDialog(51) builds a fresh
			// one and stopDialog is reassigned.
			removeDialog(51);
		}
		if (existFilesCount > 0) {
			Bundle args = new Bundle();
			args.putInt("NO_OF_FILES", existFilesCount);
			showDialog(50, args);
		} else {
			Toast.makeText(getBaseContext(), "Sucessfully Hide.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// cancel(true) stops AddItemsTask's loop through its isCancelled check; the hide task is
		// cancelled the same way.
		if(copyTask != null) {
			copyTask.cancel(true);
		}
		if(hideTask != null) {
			hideTask.cancel(true);
		}
		super.onDestroy();
	}
	
	/**
	 * doInBackground walks the list and publishProgress hands each item to onProgressUpdate, which
	 * runs on the UI thread and adds it to the adapter.
	 */
	class AddItemsTask extends AsyncTask<ArrayList<ImageVideoInfo>, ImageVideoInfo, Void> {
		
		protected Void publishItems(ArrayList<ImageVideoInfo> list) {
			for (int i = 0; i < list.size() && !isCancelled(); i++) {
				publishProgress(list.get(i));
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(ImageVideoInfo... values) {
			addHiddenItem(values);
		}
		protected void addHiddenItem(ImageVideoInfo... values) {
			adapter.addItem(values[0]);
		}
		@Override
		protected Void doInBackground(ArrayList<ImageVideoInfo>... picList) {
			return publishItems(picList[0]);
		}
	}
	
	/**
	 * Progress is wrapped in runOnUiThread so adapter changes and redraws happen on the UI thread
	 * whatever thread the task reports from.
	 */
	ImageHideTask.HideListener hideListener = new ImageHideTask.HideListener() {
		@Override
		public void onHideProgress(final int index) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.setSelectedIndex(index);
					adapter.notifyDataSetChanged();
				}
			});
		}
		@Override
		public void onHideFinished(int existFilesCount) {
			ImageToHideActivity.this.onHideFinished(existFilesCount);
		}
	};
	
}
