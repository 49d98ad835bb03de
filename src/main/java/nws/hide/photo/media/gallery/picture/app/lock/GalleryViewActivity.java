/*
 * Lists device photos or videos from MediaStore in a grid so the user can pick items to hide. The
 * VAULT preference chooses the source: 1 loads videos through an AsyncTask, and any other value
 * loads images on a plain thread. Both loaders post each row to the UI thread, where addMediaItem
 * adds it to the grid adapter and, for a new parent directory, to the folder spinner. folderNames
 * and the spinner entries stay index-aligned, and index 0 means all folders. Hiding asks for a
 * target folder in a dialog, then hands the selection to ImageToHideActivity and closes.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

import app.core.FolderDialog;
import app.core.TypefaceCache;
import app.core.ImageLoader;
import app.core.AlarmIntentActions;
import app.core.AskPassUtil;
import app.core.ThumbnailDatabase;
import app.core.UpdateScheduler;
import app.core.ViewHolder;

public class GalleryViewActivity extends Activity implements AlarmIntentActions,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageGridAdapter imageAdapter;
    private FolderSpinnerAdapter folderAdapter;

    /**
     * Full parent paths, in the same order as the spinner entries, which show only the last path
     * segment; a spinner position indexes here to get the real filter key.
     */
    private ArrayList<String> folderNames;
    private boolean selectionMode = false;
    /**
     * Raised by the image thread before its query; onBackPressed and onDestroy lower it to stop
     * the row loop after its current row.
     */
    private boolean loading;

    private ImageLoaderThread imageLoaderThread;
    private VideoLoadTask videoLoadTask;

    private ThumbnailDatabase thumbnailDatabase;

    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);

        thumbnailDatabase = ThumbnailDatabase.getInstance( this );
        imageAdapter = new ImageGridAdapter( this );
        ((GridView) findViewById(R.id.grid_view)).setAdapter( imageAdapter );
        ((GridView) findViewById(R.id.grid_view)).setOnItemClickListener( this );

        setupGridColumns();

        folderNames = new ArrayList<String>();
        folderAdapter = new FolderSpinnerAdapter(this);
        ((Spinner) findViewById(R.id.spinner1)).setAdapter( folderAdapter );

            ((Spinner) findViewById(R.id.spinner1)).setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                // The count includes every event, so only the first one, the spinner's initial
                // report of position 0, is dropped; later picks, including a return to All,
                // filter.
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The first selection event is skipped
                    if( spinnerEventCount > 0 ){
                        filterByFolder( position );
                    }
                    spinnerEventCount++;
                }
                public void onNothingSelected(AdapterView<?> parent) { }
            });

        ((ImageView) findViewById(R.id.selection_button)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.hide_button)).setOnClickListener(this);

        // Position 0 pairs the label All with an empty key that matches no folder path, so
        // filterItems falls through and returns every folder's items.
        folderAdapter.addFolder("All");
        folderNames.add("");

        SharedPreferences prefs = getSharedPreferences("GALLERY_LOCK_SETTING", MODE_PRIVATE);
        int vaultType = prefs.getInt( "VAULT", 0 );
        updateEmptyView( (GridView) findViewById(R.id.grid_view));
        loadMedia( vaultType );
    }

    private int spinnerEventCount = 0;

    private void updateEmptyView( GridView gridView ){
        gridView.setEmptyView(findViewById(R.id.id_emptyView));
        // Reads VAULT again instead of taking the value from onCreate; 0 shows the photo message
        // and any other value shows the video one.
        int vaultType = getSharedPreferences("GALLERY_LOCK_SETTING", MODE_PRIVATE).getInt( "VAULT", 0 );
        if( vaultType == 0 ){
            ((TextView) findViewById(R.id.id_emptyView)).setText( "No Photos Available" );
        } else {
            ((TextView) findViewById(R.id.id_emptyView)).setText( "No Video Available" );
        }
    }

    protected void onStart() {
        super.onStart();
        AskPassUtil.onStart( this );
        showAdsIfNeeded();
    }

    private void showAdsIfNeeded(){
        // The update check runs only while the remove-ads flag is unset or false.
        if ( !getSharedPreferences("GALLERY_LOCK_SETTING", MODE_PRIVATE).getBoolean("INAPP_REMOVE_ADS", false)) {
            UpdateScheduler.checkUpdate( this );
        }
    }

    protected void onPause() {
        super.onPause();
        AskPassUtil.startHomeButtonService(this);
    }

    private void setupGridColumns() {
        // 100 dp in pixels for this density. For example, at density 2.0 that is 200 px, so a 1080
        // px wide screen gets 1080 / 200 = 5 columns, with the remainder dropped by integer
        // division.
        int columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        int columns = (getResources().getDisplayMetrics().widthPixels) / columnWidth;
        ((GridView) findViewById(R.id.grid_view)).setNumColumns( columns );
    }

    private void loadMedia( int vaultType ){
        // Only 1 picks videos; 0 and any other value load images.
        if( vaultType == 1 ){
            videoLoadTask = new VideoLoadTask();
            videoLoadTask.execute();
        } else {
            imageLoaderThread = new ImageLoaderThread();
            imageLoaderThread.start();
        }
    }

    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The GridView returns the ImageVideoInfo at this position of the adapter's current,
        // possibly filtered, list.
        ImageVideoInfo image = (ImageVideoInfo) adapter.getItemAtPosition( position );
        imageAdapter.toggleSelection( image );
    }

    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.selection_button:
                toggleSelectAll();
                break;
            case R.id.hide_button:
                // An empty selection only shows a toast; the Flurry event below is logged in both
                // cases.
                if( imageAdapter.getSelectedItems().size() == 0 ) {
                    Toast.makeText(getBaseContext(), "Please select any image/video.", Toast.LENGTH_SHORT).show();
                } else {
                    // This is a managed dialog: onCreateDialog builds id 20 on the first call and
                    // the activity reuses it afterwards, so its folder list is read from the
                    // database at first show.
                    showDialog(20);
                }
                FlurryAgent.logEvent( "HIDE MEDIA" );
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if( id == 20 ){
            ArrayList<String> dbFolders = thumbnailDatabase.getFolderNames();
            return new FolderDialog(this, id, dbFolders, new FolderDialog.FolderListener() {
                @Override
                public void onFolderSelected(String folderName) {
                    openHideScreen(folderName);
                }
            });
        }
        return super.onCreateDialog(id);
    }

    private void toggleSelectAll(){
        if( selectionMode ){
            imageAdapter.clearSelection();
            selectionMode = false;
        } else {
            // Select-all copies the current list, so under a folder filter it selects only that
            // folder's items.
            imageAdapter.selectAll();
            selectionMode = true;
        }
    }

    private void openHideScreen( String defaultFolder ){
        Intent intent = new Intent( this, ImageToHideActivity.class );
        intent.putExtra( "EXTRA_IMAGES_TO_HIDE", imageAdapter.getSelectedItems() );
        intent.putExtra( "EXTRA_FOLDER_NAME", defaultFolder );

        startActivity( intent );
        // Finishing removes the gallery from the back stack, so Back from the hide screen does not
        // return here.
        finish();
    }

    private void addMediaItem(ImageVideoInfo image ){
        // getPath() must contain a directory part. Otherwise getParent() returns null and
        // toString() throws.
        String parentName = new File(image.getPath()).getParent().toString();
        // The full parent path is the folder key in the adapter's map, while the spinner shows
        // only its last segment; for example, /storage/DCIM/Camera appears as Camera.
        imageAdapter.addItem(image, parentName);

        // Linear search over known paths; two different paths with the same last segment each get
        // their own, identically labelled spinner entry.
        if (!folderNames.contains(parentName)) {
            folderNames.add(parentName);
            folderAdapter.addFolder(new File(parentName).getName());
        }
        imageAdapter.notifyDataSetChanged();
    }

    private void filterByFolder(int index) {
        // The position is valid because folderNames and the spinner grow together, one entry each,
        // in addMediaItem and onCreate.
        String filterKey = folderNames.get(index);
        // Filtering is asynchronous: the grid changes only when publishResults runs later on the
        // UI thread.
        imageAdapter.getFilter().filter(filterKey);
    }

    /**
     * Keeps every loaded item grouped by parent path in mediaByFolder, while allItems is the list
     * the grid shows. Filtering rebuilds allItems from the map, so switching folders loses
     * nothing. Selection is a separate list matched with contains, that is, with
     * ImageVideoInfo.equals.
     */
    class ImageGridAdapter
            extends BaseAdapter implements Filterable {

        private HashMap<String, ArrayList<ImageVideoInfo>> mediaByFolder;
        private ArrayList<ImageVideoInfo> allItems;
        private ArrayList<ImageVideoInfo> selectedItems;

        private LayoutInflater inflater;
        private ImageLoader thumbnailLoader;

        private Bitmap tickBitmap;
        private Bitmap videoOverlayBitmap;

        private ViewGroup parentView;

        public ImageGridAdapter(Context context) {
            mediaByFolder = new HashMap<String, ArrayList<ImageVideoInfo>>();
            allItems = new ArrayList<ImageVideoInfo>();
            selectedItems = new ArrayList<ImageVideoInfo>();

            inflater = LayoutInflater.from(context);
            tickBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tick);
            videoOverlayBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.videooverlay);
            thumbnailLoader = new ImageLoader(context);
        }

        // Synchronized with filterItems, which reads mediaByFolder on the filter's worker thread.
        public synchronized void addItem( ImageVideoInfo image, String folderName ){
            // New items join the shown list at once, and they also go into their folder group for
            // later filters.
            allItems.add( image );

            if( mediaByFolder.containsKey( folderName )){
                mediaByFolder.get( folderName ).add( image );
            } else {
                mediaByFolder.put( folderName, new ArrayList<ImageVideoInfo>());
                mediaByFolder.get( folderName ).add( image );
            }
            notifyDataSetChanged();
        }

        public void toggleSelection( ImageVideoInfo image ){
            // contains and remove match by equals, so equal entries count as one selection.
            if( selectedItems.contains(image) ){
                selectedItems.remove( image );
            } else {
                selectedItems.add( image );
            }
            notifyDataSetChanged();
        }

        public void selectAll(){
            selectedItems.clear();
            for( int i=0; i<allItems.size(); i++ ){
                selectedItems.add( allItems.get(i) );
            }
            notifyDataSetChanged();
        }

        public void clearSelection(){
            selectedItems.clear();
            notifyDataSetChanged();
        }

        public ArrayList<ImageVideoInfo> getSelectedItems(){
            // Returns the live list rather than a copy, so later taps change what a caller holds.
            return selectedItems;
        }

        public int getCount() {
            return allItems.size();
        }

        public Object getItem(int i) {
            return allItems.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if( parentView == null ){
                parentView = parent;
            }
            ViewHolder holder;
            // A recycled cell brings its ViewHolder in the tag; a new cell is inflated without a
            // parent and tagged.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.galleryview_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageVideoInfo image = allItems.get(position);

            // The progress bar, tick and overlay are all reset on each bind, so a recycled cell
            // keeps nothing from its previous item.
            holder.progressBar.setVisibility(View.GONE);
            thumbnailLoader.displayImage( image, holder.thumbnail );

            if( selectedItems.contains(image) ){
                holder.selectionIcon.setImageBitmap( tickBitmap );
            } else {
                holder.selectionIcon.setImageBitmap( null );
            }
            // Type 1 marks a video, as VideoLoadTask builds them; images carry 0.
            if( image.getMediaType() == 1 ){
                holder.thumbnail.setOverlay(true, videoOverlayBitmap);
            } else {
                holder.thumbnail.setOverlay(false, null);
            }
            return convertView;
        }

        public Filter getFilter() {
            // A new Filter is created per call; Filter runs performFiltering on a worker thread
            // and publishResults on the UI thread.
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    ArrayList<ImageVideoInfo> filterItems = (ArrayList<ImageVideoInfo>) results.values;
                    // allItems is refilled in place while mediaByFolder keeps the full data, so
                    // any later filter can restore every folder.
                    allItems.clear();
                    for ( int i = 0; i < filterItems.size(); i++) {
                        allItems.add(filterItems.get(i));
                        notifyDataSetChanged();
                    }
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // The constraint is an entry from folderNames, so toString never sees null
                    // here.
                    ArrayList<ImageVideoInfo> filtered = filterItems( constraint.toString() );
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filtered;
                    // count is fixed at 1 whatever the size; publishResults reads only values.
                    filterResults.count = 1;
                    return filterResults;
                }
            };
        }

        /**
         * Synchronized with addItem so the map does not change while this worker thread copies
         * from it.
         */
        private synchronized ArrayList<ImageVideoInfo> filterItems( String filterType ){

            ArrayList<ImageVideoInfo> items = new ArrayList<ImageVideoInfo>();

            // An exact path match returns only that folder's items, in load order.
            if( mediaByFolder.containsKey(filterType) ){
                ArrayList<ImageVideoInfo> imageList = mediaByFolder.get(filterType);
                for( int i=0; i<imageList.size(); i++ ){
                    items.add( imageList.get(i) );
                }
                return items;
            }

            // No folder matches: return the items of every folder
            Iterator<Map.Entry<String, ArrayList<ImageVideoInfo>>> iter = mediaByFolder.entrySet().iterator();
            // HashMap iteration order is unspecified, so the All view may group folders in a
            // different order than they loaded.
            while( iter.hasNext() ){
                ArrayList<ImageVideoInfo> folderItems = iter.next().getValue();
                for( int i=0; i<folderItems.size(); i++ ){
                    items.add( folderItems.get(i) );
                }
            }
            return items;
        }
    }

    class ImageLoaderThread extends Thread {

        public void run() {
            loading = true;

            String projection[] = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.MediaColumns.TITLE,
                    MediaStore.Images.Media._ID
            };

            Cursor c = MediaStore.Images.Media.query(getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection);
            // A null cursor or an empty result ends the thread without the final refresh, leaving
            // the empty view shown.
            if(c == null || !c.moveToFirst()) {
                if (c != null) c.close();
                return;
            }

            int dataIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
            int titleIndex = c.getColumnIndex(MediaStore.MediaColumns.TITLE);
            int idIndex = c.getColumnIndex(MediaStore.Images.Media._ID);

            // Checks loading before each row, so lowering it stops the loop; otherwise the loop
            // ends after the last row.
            while(loading) {
                String path = c.getString(dataIndex);
                String name = c.getString(titleIndex);
                long id = c.getLong(idIndex);

                final ImageVideoInfo image = new ImageVideoInfo(name, path, id, 0);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addMediaItem( image );
                    }
                });
                if (!c.moveToNext())
                    break;
            }
            c.close();

            // Posted after all the row Runnables, and the UI queue runs them in order, so this
            // refresh comes after every item is added.
            loading = false;
            runOnUiThread(new Runnable() {
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Holds the short folder names the spinner shows; positions line up with folderNames in the
     * activity.
     */
    class FolderSpinnerAdapter
            extends BaseAdapter {

        private Context context;
        private ArrayList<String> folders;
        private Typeface typeface;

        public FolderSpinnerAdapter(Context context) {
            this.context = context;
            folders = new ArrayList<String>();
            typeface = TypefaceCache.getTypeface( this.context );
        }

        private void addFolder( String folderName ){
            folders.add( folderName );
            notifyDataSetChanged();
        }

        public int getCount() {
            return folders.size();
        }

        public Object getItem(int i) {
            return folders.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if( convertView == null ){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.spinner_layout, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.textView1)).setText( folders.get(position) );
            ((TextView) convertView.findViewById(R.id.textView1)).setTypeface( typeface );
            return convertView;
        }
    }

    @Override
    public void onBackPressed (){
        // Lowering the flag stops the image loop; cancel(true) makes isCancelled true, so the
        // video task closes its cursor and returns at its next row.
        loading = false;
        if( videoLoadTask != null ){
            videoLoadTask.cancel(true);
        }
        super.onBackPressed();
    }

    protected void onDestroy(){
        loading = false;
        if( videoLoadTask != null ){
            videoLoadTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * doInBackground runs on a worker thread, while onProgressUpdate and onPostExecute run on the
     * UI thread, so addMediaItem only ever runs there.
     */
    class VideoLoadTask
            extends AsyncTask<Void, ImageVideoInfo, Void> {

        @Override
        protected Void doInBackground( Void... params ) {
            return loadVideos(params);
        }

        @Override
        protected void onPostExecute( Void result ) {
            onLoadFinished( result );
        }

        @Override
        protected void onProgressUpdate(ImageVideoInfo... progress) {
            addVideoItem(progress);
        }

        protected Void loadVideos( Void... params ) {
            String projection[] = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.MediaColumns.TITLE,
                    MediaStore.Video.Media._ID
            };

            Cursor c = MediaStore.Video.query(getContentResolver(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection);
            if(c == null || !c.moveToFirst()) {
                if (c != null) c.close();
                return null;
            }

            int dataIndex = c.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            int titleIndex = c.getColumnIndex(MediaStore.MediaColumns.TITLE);
            int idIndex = c.getColumnIndex(MediaStore.Video.Media._ID);

            // The do-while is safe because moveToFirst succeeded; cancellation is checked before
            // each row, and the cursor is closed on both exits.
            do {
                if( !isCancelled() ){
                    String path = c.getString(dataIndex);
                    String name = c.getString(titleIndex);
                    long id = c.getLong(idIndex);
                    ImageVideoInfo videoInfo = new ImageVideoInfo(name, path, id, 1);
                    publishProgress(videoInfo);
                } else {
                    c.close();
                    return null;
                }
            } while (c.moveToNext());
            c.close();

            return null;
        }

        protected void addVideoItem( ImageVideoInfo... videos ){
            // publishProgress is called with one item at a time, so only the first element exists.
            addMediaItem( videos[0] );
        }

        protected void onLoadFinished( Void result ){
            // AsyncTask skips onPostExecute after cancel and calls onCancelled instead, so this
            // refresh happens only when loading completes.
            imageAdapter.notifyDataSetChanged();
        }
    }
}
