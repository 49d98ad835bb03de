/*
 * Shows a share sheet that slides up from the bottom, lists the apps able to receive the share,
 * and sends the share straight to the app the user taps. onCreate reads the intent extras "text",
 * "title", "subject" and "type", picks a MIME type and appends promotional text, then starts
 * ShareTargetLoader and, for type 3, ApkExtractTask. onStart looks up the views. The grid's first
 * measure calls onGridMeasured, which sizes the panel and calls populateGrid. Touches on the root
 * view go through one GestureDetector: dragging changes the panel's top margin, and releasing it
 * or flinging either expands the panel through FlingAnimator or closes it. The static accessors
 * let the app.core helpers read and write this instance's private state.
 */
package com.abc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.ApkExtractTask;
import app.core.FlingAnimator;
import app.core.GridSizeListener;
import app.core.PopupAnimationListener;
import app.core.PopupStarter;
import app.core.PressResetRunnable;
import app.core.ShareGridAdapter;
import app.core.ShareHelper;
import app.core.ShareTracker;
import app.core.ShareTargetLoader;
import app.core.ThumbnailCache;
import app.core.ToastHelper;

/**
 * Acts as its own gesture, click, root-touch and grid-size listener, so every touch and layout
 * callback works on the same instance fields.
 */
public class Popup extends Activity  implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, GridSizeListener{

	/** Screen height */
	private int screenHeight;
	
	/** Top of the menu */
	private int menuTop;
	
	/** Minimum top margin of the main content */
	private int minTopMargin;
	
	/** Main layout */
	private LinearLayout mainContent;
	
	/** Collapse flag, set and read by the helper classes */
	private boolean collapsed;
	
	/** Share text */
	private String shareText = "";
	
	/** Share Type */
	private int shareType;
	
	/** Apk File to Share */
	private File apkFile;
	
	/** File to Share */
	private String filePath;
	
	/** Mime Type */
	private String mimeType;
	
	/** Resolved Info */
	private List resolveInfos;
	
	/** Share Grid */
	private ShareGrid moreAppsGrid;
	
	/** App Grid Adapter */
	private ShareGridAdapter appAdapter;
	
	/** DisplayMetrics */
	private DisplayMetrics displayMetrics;
	
	/** Orientation */
	private int orientation;

	/** Fling Animator */
	private FlingAnimator flingAnimator;
	
	/** Thumbnail loader */
	private ThumbnailCache iconLoader;

	/** PackageManager */
	private PackageManager packageManager;

	/** Scroll Delta */
	private float lastScrollDelta;
	
	/** Grid Padding */
	private int gridPadding;
	
	/**
	 * Created in onStart and fed only by onTouch on the root view.
	 */
	private GestureDetector gestureDetector;
	
	/** Share Title */
	private String title;
	
	/** Subject */
	private String subject;

	/** Touch Padding */
	private int touchPadding;
	
	/**
	 * Keeps a per-package share count through getInt/putInt. onClick increments the count before
	 * sharing.
	 */
	private ShareHelper shareHelper;
	
	public final void setApkFile(File apkFile) {
		this.apkFile = apkFile;	
	}
	
	/**
	 * The argument must not be null, because its size is logged straight away.
	 */
	public final void setResolveInfos(List resolveInfos) {
		this.resolveInfos = resolveInfos;	
		Log.e("Share", "Resolve Info >" + this.resolveInfos.size());
	}
	
	public final void showApkError() {
		ToastHelper.show(this, "Apk file can not be extracted");
	}
	
	/**
	 * True once the panel has been dragged up to its limit. ShareGrid handles touches itself only
	 * in this state.
	 */
	final boolean isCollapsed() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mainContent.getLayoutParams();
		return params.topMargin <= minTopMargin;
	}
	
	/* Accessors used by the helper classes */
	
	public static File getApkFile(Popup popup) {
		return popup.apkFile;
	}
	
	public static boolean hasCollapsed(Popup popup) {
		return popup.collapsed;
	}
	
	public static void setCollapsed(Popup popup, boolean collapsed) {
		popup.collapsed = collapsed;
	}
	
	public static ShareHelper getShareHelper(Popup popup) {
		return popup.shareHelper;
	}
	
	public static File extractApk(Popup popup) {
		return popup.copyApkToExternal();
	}
	
	/**
	 * Makes mainContent visible before animating it. The start offset uses relativeType, while the
	 * end offset is always a fraction of the view's own height.
	 */
	public static void slideIn(Popup popup, int relativeType, float from, float to) {
		TranslateAnimation animation = createSlideAnimation(relativeType, from, to);
		popup.mainContent.setVisibility(View.VISIBLE);
		popup.mainContent.startAnimation(animation);
	}
	
	public static void share(Popup popup, ResolveInfo info) {
		popup.shareViaApp(info);
	}
	
	/**
	 * Binds the app's icon and label to a grid item
	 */
	public static void bindItem(Popup popup, ResolveInfo info, LinearLayout item) {
		// The tag is set before getBitmap runs, because getBitmap receives the whole item, and
		// onClick later reads the ResolveInfo back from this tag.
		item.setTag(info);
		Bitmap icon = popup.iconLoader.getBitmap(item);
		((ImageButton)item.getChildAt(0)).setImageBitmap(icon);
		((TextView)item.getChildAt(1)).setText(info.loadLabel(popup.packageManager));
	}
	
	public static LinearLayout getMainContent(Popup popup) {
		return popup.mainContent;
	}
	
	public static int getMinTopMargin(Popup popup) {
		return popup.minTopMargin;
	}
	
	public static List getResolveInfos(Popup popup) {
		return popup.resolveInfos;
	}
	
	public static ThumbnailCache getIconLoader(Popup popup) {
		return popup.iconLoader;
	}
	
	public static int getShareType(Popup popup) {
		return popup.shareType;
	}
	
	/**
	 * Shrink the main content
	 */
	private void slideOutAndClose() {
		// Moves the content from its place down by one full height of itself. The super call is
		// needed: this class's onBackPressed calls this method, so calling it here would recurse.
		TranslateAnimation slideOut = createSlideAnimation(TranslateAnimation.RELATIVE_TO_SELF,0, 1); 
		slideOut.setAnimationListener(new PopupAnimationListener(this));
		mainContent.startAnimation(slideOut);
		
		super.onBackPressed();
	}
	
	/**
	 * Finds this package's launcher activity to get the path of the installed APK, then copies the
	 * APK into the external "Apk" directory. It returns null when no target file can be made or
	 * when the copy throws. The package must have a launcher activity, otherwise get(0) throws.
	 */
	private File copyApkToExternal() {
		
		String packageName = getPackageName();
		
		File extractedFile = null;
		
		extractedFile = createApkFile(packageName);
		
		if(extractedFile == null) {
			return null;
		}
		
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    intent.setPackage(packageName);

	    
	    final PackageManager pm = getPackageManager();
	    //Find the infos.
	    final List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
	      
	    ResolveInfo info = apps.get(0);
	    
	    File original = new File(info.activityInfo.applicationInfo.sourceDir);
	    
	    FileInputStream fis = null;
	    FileOutputStream fos = null;

	    try {

	        fis = new FileInputStream(original);

	        // The whole copy goes through a single buffer sized from available(). On an exception
	        // the partial copy is deleted and null is returned.
	        int available  = fis.available();
	        byte buffer[] = new byte[available];

	        fis.read(buffer);

	        // The output stream is opened only after the read has succeeded, so a failed read
	        // never truncates an earlier copy.
	        fos = new FileOutputStream(extractedFile);
	        fos.write(buffer);
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    	extractedFile.delete();
	    	extractedFile = null;
	    }
	    finally {
	    	
	    	if (fis != null) {
	    		
	    		try {
	    			fis.close();
	    		}
	    		catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
	    	
	    	if (fos != null) {
	    		
	    		try {
	                // Flushes before closing so the written bytes reach the file. Its own try
	                // keeps a close failure from escaping.
	                fos.flush();
	                fos.close();
	            }
	    		catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
	    	
	    }

	    return extractedFile;
	}
	
	/**
	 * Returns null when external storage is not mounted or getExternalFilesDir gives null. An
	 * existing file, for example "com.abc.apk", is reused as is. If createNewFile fails, its
	 * IOException is only printed and the File is still returned.
	 */
	private File	createApkFile(String appName) {
		
		File directory = null;
		
		File apkFile = null;
		/* Make sure it's available */
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			directory = getExternalFilesDir("Apk");

			if (directory != null) {
				apkFile = new File(directory, appName + ".apk");

				if (!apkFile.exists()) {	
					try {
						
						apkFile.createNewFile();

					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return apkFile;
	}
	
	
	/**
	 * Sends to one explicit component, so the system chooser is skipped. Types 1 and 2 add no
	 * stream and carry only text and subject. Starting the activity, recording the package with
	 * the tracker and closing the sheet happen in that order.
	 */
	private void shareViaApp(ResolveInfo appToShare){
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		
		ActivityInfo activity = appToShare.activityInfo;
		
		String packageName = activity.applicationInfo.packageName;
		
		ComponentName name = new ComponentName(packageName, activity.name);
		
		intent.addCategory(Intent.CATEGORY_LAUNCHER);


		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		
		intent.setComponent(name);
		
		switch (shareType) {
			case 5: // document
				// filePath is the second element of the "text" extra.
				Uri uri = Uri.fromFile(new File(filePath));
				if(uri != null)
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				else
					Log.e("Share", "URI is NULL");
				break;
				
			case 4: // images
				ArrayList<Uri> uris = ShareHelper.resolveShareUris(this, filePath);
				// For example, 1 URI gives ACTION_SEND with a single stream, 3 URIs give
				// ACTION_SEND_MULTIPLE with a list, and 0 URIs give ACTION_SEND with an empty
				// list.
				intent.setAction(uris.size() < 2 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
				if(uris.size() == 1) {
					intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
				} else {
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				}
				break;
			
			case 3: // apk
				// apkFile is set from outside through setApkFile.
				Uri apkUri = Uri.fromFile(apkFile); 
				
				if(apkUri != null)
					intent.putExtra(Intent.EXTRA_STREAM, apkUri);
				else
					Log.e("Share", "URI is NULL");
				break;
		}
		Log.e("Share", "Text>" + shareText);
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		
		startActivity(intent);
		
		ShareTracker tracker = ShareHelper.getTracker();
		if(null != tracker) {
			tracker.track(packageName);
		}
		
		slideOutAndClose();
	}

	
	/**
	 * X stays at 0, and only the vertical position moves over 200 ms. For example, slideIn(popup,
	 * RELATIVE_TO_SELF, 1, 0) starts one full height below the view and rises into place.
	 */
	private static TranslateAnimation createSlideAnimation(int relativeType, float from, float to){
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 
				0, TranslateAnimation.ABSOLUTE,
				0, relativeType,
				from, 
				TranslateAnimation.RELATIVE_TO_SELF, 
				to);
		
		animation.setDuration(200);
		return animation;
	}
	
	/**
	 * Setup the app grid
	 */
	private void populateGrid() {
		
		// Runs from both onGridMeasured and refreshGrid, so it can run more than once. The adapter
		// is created only the first time and is notified on later calls. PopupStarter is posted 50
		// ms later on every call.
		if(null != resolveInfos) {
			mainContent.postDelayed(new PopupStarter(this),50);
			
			//Check if we (re-)populated the GridView and give it an adapter..
			if(appAdapter != null) {
				appAdapter.notifyDataSetChanged();	
			}
			else {
				appAdapter = new ShareGridAdapter(this, (byte) 0);
				moreAppsGrid.setAdapter(appAdapter);
				
				View allAppsLabel = findViewById(R.id.all_apps);
				
				allAppsLabel.setVisibility(View.VISIBLE);
			}
			
			// Each grid child fades in from 0, grows from half size and turns from -90° to 0°
			// about its centre, over 230 ms with an overshoot tension of 2.
			AnimationSet set = new AnimationSet(true);
		
			RotateAnimation rotate =  new RotateAnimation(
		    		-90,
		    		0,
		    		RotateAnimation.RELATIVE_TO_SELF,
		    		.5f, 
		    		RotateAnimation.RELATIVE_TO_SELF,
		    		.5f);
		    
		    ScaleAnimation scale = new ScaleAnimation(
		    		0.5f, 
		    		1.0f,
		    		0.5f,
		    		1.0f,
		    		RotateAnimation.RELATIVE_TO_SELF, 
		    		.5f, 
		    		RotateAnimation.RELATIVE_TO_SELF, 
		    		0.5f);

		    AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
	    
		    set.addAnimation(alpha);
		    set.addAnimation(scale);
		    set.addAnimation(rotate);
		    
		    set.setDuration(230);
		    
		    set.setInterpolator(new OvershootInterpolator(2.0f));
	    
		    LayoutAnimationController controller = new LayoutAnimationController(set);
	    
		    moreAppsGrid.setLayoutAnimation(controller);
		    moreAppsGrid.startLayoutAnimation();
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		Window window = getWindow();
		
		WindowManager.LayoutParams wlp = window.getAttributes();

		// Assigns the flag field instead of OR-ing into it, so FLAG_DIM_BEHIND is the only flag in
		// these attributes, with the window behind dimmed to 30%.
		wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wlp.dimAmount = 0.3f;
		
		window.setAttributes(wlp);
	}
	
	@Override
	public void onBackPressed() {
		slideOutAndClose();
	}

	@Override
	public void onClick(View view) {
		
		// The clicked view is the icon inside a grid item, and the item's tag holds the
		// ResolveInfo that bindItem stored. For example, a stored count of 2 becomes 3 before the
		// share starts.
		LinearLayout pressedItem = (LinearLayout)view.getParent();
		
		ResolveInfo info = (ResolveInfo)pressedItem.getTag();
		if(info != null) {
			String packageName = info.activityInfo.packageName;
			shareHelper.putInt(packageName, shareHelper.getInt(packageName) + 1);
			shareViaApp(info);	
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		shareHelper = ShareHelper.getInstance(this);
		
		Intent data = getIntent();
		
		// Element 0 is the share text and element 1 is the file path. Each element is read only if
		// the array is long enough.
		String [] sharedText = data.getStringArrayExtra("text");
		
		if (sharedText != null) {
			if(sharedText.length > 0) {
				shareText = TextUtils.isEmpty(sharedText[0]) ? "" : sharedText[0];
			}
			
			if(sharedText.length > 1) {
				filePath =  sharedText[1];
			}
		}
		
		title = data.getStringExtra("title");
		
		String sub = data.getStringExtra("subject");
		
		subject = TextUtils.isEmpty(sub) ? "Try a new " + shareHelper.getAppName() +" app" : sub;
				
		title = TextUtils.isEmpty(title) ? "Share" : title;

		shareType = data.getIntExtra("type", 1);
		
		mimeType = "*/*"; 

		switch (shareType) {
			case 3: // apk
				mimeType = "application/vnd.android.package-archive";
				break;
				
			case 2: // app
				mimeType = "text/plain";
				
				shareText = String.valueOf(shareText)
						+"\n"+"http://play.google.com/store/apps/details?id=" + getPackageName();
				
				break;
				
			case 1: // text
				mimeType = "text/plain";
				break;
				
			case 5: { // document
				// Type 5 needs filePath to be set. The extension is the text after the last dot,
				// so "/sdcard/a.pdf" gives "pdf". MimeTypeMap returns null for an unknown
				// extension.
				if(filePath.lastIndexOf(".") != -1){
					String ext = filePath.substring(filePath.lastIndexOf(".") +1, filePath.length());
					mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);		
				}else{
					mimeType = "*/*";		
				}
				}
				break;
			
			case 4: // images
				mimeType = "image/*";
				break;
		}
		
		// Added for every share type, after the type-specific handling.
		shareText = String.valueOf(shareText)
				+ "\nTry this and more amazing apps \n http://apps.example/app/";
		
		Log.e("Share", "Type >" + mimeType +"\n<Text>"+ shareText + "\n<Title>" + title);
		
		// Started before the layout is inflated, with the final MIME type, text and title.
		new ShareTargetLoader(this, mimeType, shareText, title).start();
		
		if(shareType == 3)
			new ApkExtractTask(this).start();
		
		Resources resources = getResources();
		
		displayMetrics = resources.getDisplayMetrics();
		
    	Display display = getWindowManager().getDefaultDisplay();
    	
    	// API levels above 13 use getSize. Older ones use the deprecated getHeight.
    	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
    		Point size = new Point();
        	display.getSize(size);
        	screenHeight = size.y;
    	} else {
    		screenHeight = display.getHeight();
    	}
    	
    	this.orientation = resources.getConfiguration().orientation;
		
		touchPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
	    
		// Must come before setContentView, because Android rejects window feature requests after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_popup);
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
            // An action of -999 means ShareGrid forwarded the event. Otherwise the root
            // coordinates are shifted. For example, mainContent top 300, all_apps top 40, grid top
            // 20 and touchPadding 8 give gridTop 368, so a raw y of 400 maps to 32.
            int position;
            // -999 marks events forwarded by the grid, already in grid coordinates
            if(event.getAction() == -999) {
            	position= moreAppsGrid.pointToPosition((int)event.getX(), (int)event.getY());
            } else {
            	lastScrollDelta = 0;
    			
    			// gridTop is the grid's top edge in root coordinates; subtracting it from y gives
    			// grid-relative y. X is shifted by touchPadding only.
    			int gridTop = mainContent.getTop() + ((LinearLayout)findViewById(R.id.all_apps)).getTop() 
    					+ moreAppsGrid.getTop() + touchPadding;
    			
    			int relativeX = (int)event.getX() - touchPadding;
    			int relativeY = (int)event.getY() - gridTop;

    			position = moreAppsGrid.pointToPosition(relativeX, relativeY);
            }
    		
    		
    		if(position != -1) {
    			// The tapped item's icon is shown pressed, and PressResetRunnable is posted for it
    			// 100 ms later.
    			final LinearLayout menuItem = (LinearLayout)appAdapter.getCachedView(position);
    			final View item = menuItem.getChildAt(0);
    			item.setPressed(true);
				item.postDelayed(new PressResetRunnable(this, item),100L);
    		}
        
		return true;
	}

	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// Fling Up
		if(velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)) {

			flingAnimator = new FlingAnimator(this);
			flingAnimator.start();
			
		} else if(velocityY > 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
			onBackPressed();
		}
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mainContent.getLayoutParams();
		
		// distanceY is positive when the finger moves up, which lowers the margin and raises the
		// panel. For example, margin 300 with distanceY 50 gives 250. With minTopMargin 280 that
		// is raised to 280. No upper bound is applied.
		int topMargin = (int)(params.topMargin - distanceY);

		if(topMargin < 0) {
				topMargin = Math.max(0, minTopMargin);
		} else if(topMargin < minTopMargin) {
			topMargin = minTopMargin;
		}
		
		params.topMargin = topMargin; 
		
		mainContent.setLayoutParams(params);
		
		lastScrollDelta = distanceY;
		
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		
		Log.e("Share", "onSingleTapUp");
		
		int position;
        // Uses the same coordinate mapping as onDown.
        if(event.getAction() == -999) {
        	position= moreAppsGrid.pointToPosition((int)event.getX(), (int)event.getY());
        } else {
			int gridTop = mainContent.getTop() + ((LinearLayout)findViewById(R.id.all_apps)).getTop() 
					+ moreAppsGrid.getTop() + touchPadding;
			
			int relativeX = (int)event.getX() - touchPadding;
			int relativeY = (int)event.getY() - gridTop;

			position = moreAppsGrid.pointToPosition(relativeX, relativeY);
        }
		
		if(position != -1) {
			final LinearLayout menuItem = (LinearLayout)appAdapter.getCachedView(position);
			
			final View item = menuItem.getChildAt(0);
			
			final Object tag = item.getTag();
			
			// The icon's tag is cast to View.OnClickListener and invoked with the icon, then the
			// icon is shown pressed for 100 ms.
			if(tag != null) {
				((View.OnClickListener)tag).onClick(item);
				
				item.setPressed(true);
				item.postDelayed(new PressResetRunnable(this, item),100L);
			}
		}
		
		return true;
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		
	    // The views are looked up here, after onCreate has called setContentView. This runs on
	    // every start, so the gesture detector is recreated each time.
	    iconLoader = ThumbnailCache.getInstance(this);
	    
		packageManager = getPackageManager();
	
		mainContent = (LinearLayout)findViewById(R.id.main_content);
		
		moreAppsGrid = (ShareGrid)findViewById(R.id.more_apps);	
		
		gestureDetector = new GestureDetector(this, this);
	
		TextView titleView = (TextView)findViewById(R.id.title);
		titleView.setText(title);
			
		View root = findViewById(R.id.root);
		
		root.setOnTouchListener(this);
		
		moreAppsGrid.setNumColumns(Configuration.ORIENTATION_PORTRAIT == orientation ? 4 : 6);
		
		gridPadding=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
		
		// Set last, so the grid's first measure can call onGridMeasured with every field above
		// already in place.
		moreAppsGrid.setGridListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean value;
		
		value = gestureDetector.onTouchEvent(event);
		// On release or cancel, a positive last delta (a drag upward) starts FlingAnimator unless
		// one is already running, and a negative one closes the sheet. A delta of 0 does nothing.
		// The detector's own result is still returned.
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.e("Share", "onTouch> ACTION UP");
			if(lastScrollDelta > 0 && (flingAnimator == null || !flingAnimator.isRunning())) {
				flingAnimator = new FlingAnimator(this);
				flingAnimator.start();
			} else if(lastScrollDelta < 0) {
				onBackPressed();
			}
		}
        
		return value;
	}

	@Override
	public final void onGridMeasured(int gridHeight) {
	    
	    int baseTop = ((LinearLayout)findViewById(R.id.all_apps)).getTop();
	    // For example, baseTop 100, gridHeight 1200 and touchPadding 8 give menuTop 1388. On a
	    // screen 1920 px high, that makes minTopMargin 532.
	    menuTop = baseTop + gridHeight + touchPadding * 4 + 56;
		
		minTopMargin = screenHeight - menuTop;
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainContent.getLayoutParams();
	
		// Leaves room below the margin for three thumbnail heights, two grid paddings and the
		// offsets of the label and grid. For example, thumb 150, gridPadding 40, baseTop 100 and
		// grid top 60 give 1920 − 690 = 1230.
		params.topMargin = screenHeight - 
				(iconLoader.getThumbSize()*3 + gridPadding*2 + baseTop + moreAppsGrid.getTop());
		
		mainContent.setLayoutParams(params);
		
		populateGrid();
	}
	
	/**
	 * Public re-entry point to populateGrid, which only has an effect once resolveInfos is set.
	 */
	public final void refreshGrid() {
		populateGrid();
	}
}
