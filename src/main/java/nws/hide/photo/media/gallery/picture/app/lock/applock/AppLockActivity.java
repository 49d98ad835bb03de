/*
 * Lets the user choose which launcher apps to lock from a searchable list, and keeps the lock
 * service running only when it is needed. initViews loads the launcher activities, drops this
 * app's own entry, and sets the lock-all icon according to whether LockStore holds any locked
 * item. Tapping an item toggles its lock through the adapter, then enables the service if anything
 * is locked, or stops it when nothing is locked and anti-uninstall is off. The lock-all icon
 * either clears every lock or locks every listed app in a background task. The search icon swaps
 * the header for a filter field; back or the back icon restores the header.
 */
package nws.hide.photo.media.gallery.picture.app.lock.applock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import nws.hide.photo.media.gallery.picture.app.lock.R;
import nws.hide.photo.media.gallery.picture.app.lock.service.ApplicationService;

import app.core.AppListAdapter;
import app.core.AskPassUtil;
import app.core.AppUtils;
import app.core.LockStore;
import app.core.StringPair;

public class AppLockActivity extends Activity implements View.OnClickListener,TextWatcher, AdapterView.OnItemClickListener {
    private EditText searchText;
    private View searchIcon;
    private View backIcon;
    private TextView header;
    private ImageView lockAllIcon;

    private AppListAdapter appAdapter;
    /**
     * The launcher activities without this app's own entry; the adapter and LockAllTask both read
     * this list.
     */
    private List<ResolveInfo> installedApps;
    /**
     * Opened in initViews; only the ANTI_UNINSTALL_ENABLE flag is read from it.
     */
    private SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();
        AskPassUtil.onStart(AppLockActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AskPassUtil.startHomeButtonService(AppLockActivity.this);
    }

    private void initViews() {
        installedApps = AppUtils.getLauncherActivities(this);
        // Must run before the adapter is built, so this app is neither listed nor locked by lock
        // all.
        removeOwnApp();
        ListView appList = (ListView) findViewById(R.id.app_list);
        appList.setOnItemClickListener(this);
        appAdapter = new AppListAdapter(this, installedApps);
        appList.setAdapter(appAdapter);
        searchText = (EditText) findViewById(R.id.search_text);
        searchText.addTextChangedListener(this);
        header = (TextView) findViewById(R.id.header);
        searchIcon = findViewById(R.id.ic_search);
        backIcon = findViewById(R.id.ic_back);
        backIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        lockAllIcon = (ImageView) findViewById(R.id.ic_lock_all);
        List<StringPair> lockedItems = LockStore.getInstance(this).getLockedItems();
        // The icon shows the action a tap will take: unlock_all while anything is locked, lock_all
        // when nothing is.
        if (lockedItems.size() >= 1) {
            lockAllIcon.setImageResource(R.drawable.unlock_all);
        } else {
            lockAllIcon.setImageResource(R.drawable.lock_all);
        }
        lockAllIcon.setOnClickListener(this);
        prefs = getSharedPreferences("GALLERY_LOCK_SETTING", MODE_PRIVATE);

    }

    private void removeOwnApp() {
        // The match ignores case, and the break means only the first matching entry is removed.
        for (int i = 0; i < installedApps.size(); i++) {
            if (installedApps.get(i).activityInfo.applicationInfo.packageName.equalsIgnoreCase(getPackageName())) {
                installedApps.remove(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                hideSearch();
                break;
            case R.id.ic_lock_all:
                // The current lock count decides the direction: clear all if any app is locked,
                // lock all otherwise.
                List<StringPair> lockedList = LockStore.getInstance(this).getLockedItems();
                if (lockedList.size() >= 1) {
                    lockAllIcon.setImageResource(R.drawable.lock_all);
                    // Clears every lock first; Settings may then be added back below.
                    LockStore.getInstance(AppLockActivity.this).clearLocked();
                    StringPair settingsApp = AppUtils.findComponentByPackage(this, "com.android.settings");
                    // With anti-uninstall on and an API level above Lollipop (21), the Settings
                    // component is locked again straight after the clear.
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false)){
                        LockStore.getInstance(AppLockActivity.this).addLocked(settingsApp);
                    }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false)){
                        LockStore.getInstance(AppLockActivity.this).removeLocked(settingsApp);
                    }

                    // Redraws the rows so their lock states match the cleared store.
                    appAdapter.notifyDataSetChanged();
                    // The service keeps running while anti-uninstall is on, since the Settings
                    // lock may still be in force.
                    if(!prefs.getBoolean("ANTI_UNINSTALL_ENABLE",false)){
                        toggleAppLockService(false);
                    }
                } else {
                    lockAllIcon.setImageResource(R.drawable.unlock_all);
                    // The service is enabled before the background task begins adding locks.
                    toggleAppLockService(true);
                    new LockAllTask().execute();
                }
                break;
            case R.id.ic_search:
                // Opening search: the back icon and field are shown and focused, and the keyboard
                // is forced up. The header row animates out and is made INVISIBLE once slideUp
                // ends.
                Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);

                backIcon.startAnimation(slideDown);
                backIcon.setVisibility(View.VISIBLE);
                searchText.setVisibility(View.VISIBLE);
                searchText.clearFocus();
                searchText.setFocusable(true);
                searchText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);

                searchIcon.startAnimation(slideUp);
                header.startAnimation(slideUp);
                lockAllIcon.startAnimation(slideUp);
                // The same slideUp instance drives the search icon, header and lock-all icon, so
                // one end callback hides all three.
                slideUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        searchIcon.setVisibility(View.INVISIBLE);
                        header.setVisibility(View.INVISIBLE);
                        lockAllIcon.setVisibility(View.INVISIBLE);
                    }
                });
                searchText.setAnimation(slideDown);
                break;
            default:
                break;
        }
    }

    /**
     * Enabling starts the service when it isn't running, or else broadcasts an enable action with
     * APP_LOCK set true to the running one. Disabling stops the service.
     */
    private void toggleAppLockService(boolean enable) {
        Intent serviceIntent=new Intent(AppLockActivity.this,ApplicationService.class);
        if(enable){
            if(!AppUtils.isAppLockServiceRunning(AppLockActivity.this)){
                startService(serviceIntent);
            }else{
                Intent serviceBroadCastIntent=new Intent("nws.hide.photo.media.gallery.picture.app.lock.action_enable_service");
                serviceBroadCastIntent.putExtra("APP_LOCK",true);
                sendBroadcast(serviceBroadCastIntent);
            }
        }else{
            stopService(serviceIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // While the search field is on screen, back closes the search instead of leaving the
        // activity.
        if (searchText.isShown()) {
            hideSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the keyboard and restores the header row. It clears the text and the filter so the
     * full list returns, then animates the search parts out; when slideUp ends, the back icon
     * becomes GONE and the field INVISIBLE.
     */
    private void hideSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);


        searchIcon.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        lockAllIcon.setVisibility(View.VISIBLE);

        searchText.setText("");
        appAdapter.getFilter().filter("");
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        searchIcon.startAnimation(slideDown);
        lockAllIcon.startAnimation(slideDown);
        backIcon.setVisibility(View.VISIBLE);
        searchText.setVisibility(View.VISIBLE);
        searchText.setFocusable(true);
        backIcon.startAnimation(slideUp);
        searchText.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backIcon.setVisibility(View.GONE);
                searchText.setVisibility(View.INVISIBLE);
            }
        });
        header.setAnimation(slideDown);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change refilters the adapter with the whole current text.
        appAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo info = (ResolveInfo) appAdapter.getItem(position);
        appAdapter.toggleLock(info);
        // The store is re-read after the toggle, so the icon and service follow the new lock
        // count.
        List<StringPair> lockedList = LockStore.getInstance(this).getLockedItems();
        if (lockedList.size() >= 1) {
            lockAllIcon.setImageResource(R.drawable.unlock_all);
            toggleAppLockService(true);
        } else {
            lockAllIcon.setImageResource(R.drawable.lock_all);
            if(!prefs.getBoolean("ANTI_UNINSTALL_ENABLE",false)){
                toggleAppLockService(false);
            }
        }
    }

    /**
     * Shows a non-cancelable spinner and adds a lock for every listed app off the UI thread. It
     * then dismisses the spinner and redraws the list.
     */
    class LockAllTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            // Each entry is stored as a pair of its package name and activity class name.
            for (int i = 0; i < installedApps.size(); i++) {
                ResolveInfo info = installedApps.get(i);
                String packageName = info.activityInfo.applicationInfo.packageName;
                String className = info.activityInfo.name;
                StringPair pair = new StringPair(packageName, className);
                LockStore.getInstance(AppLockActivity.this).addLocked(pair);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            appAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AppLockActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Processing...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }
}
