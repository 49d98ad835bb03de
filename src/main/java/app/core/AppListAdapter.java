/*
 * Backs a list of launchable activities in which each row shows the app's icon, its label and a
 * lock or unlock image, and lets the user toggle locks and filter by name. The constructor matches
 * the Settings entry to the anti-uninstall preference, then buildAppList builds the full list with
 * locked entries first. visibleApps starts as that same list and is replaced by AppFilter results.
 * getView reads lockedComponents to pick the lock image and loads icons on a background thread.
 * toggleLock writes to LockStore, and notifyDataSetChanged reloads lockedComponents from it so
 * rows redraw with the new state.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class AppListAdapter extends BaseAdapter implements Filterable {

    /**
     * Per-row cache of the child views and the two lock-state bitmaps, stored as the row's tag so
     * a recycled row skips findViewById and bitmap decoding.
     */
    static class ViewHolder {
        ImageView icon;
        TextView nameView;
        ImageView lockIcon;
        Bitmap lockBitmap;
        Bitmap unlockBitmap;
    }

    // Member variables
    private WeakReference<Context> contextRef;
    /**
     * Full ordered list that the filter searches; it is built once in the constructor.
     */
    private List<ResolveInfo> allApps;
    /**
     * Rows currently shown: either allApps itself or a filtered list published by AppFilter.
     */
    private List<ResolveInfo> visibleApps;
    /**
     * Locked components as package/activity pairs, replaced from LockStore on every
     * notifyDataSetChanged.
     */
    private List<StringPair> lockedComponents;
    private AppFilter filter;
    private SharedPreferences prefs;

    /**
     * Needs a non-null context, because the preferences and LockStore are read here;
     * lockedComponents must be set before buildAppList, which reads it.
     */
    public AppListAdapter(Context context, List<ResolveInfo> apps) {

        // Init fields
        this.contextRef = new WeakReference<Context>(context);
        this.prefs = context.getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
        this.lockedComponents = LockStore.getInstance(context).getLockedItems();
        // Above API 21, Settings is locked while anti-uninstall is on and unlocked otherwise
        if (Build.VERSION.SDK_INT > 21 && prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false)) {
            StringPair sp = AppUtils.findComponentByPackage(context, "com.android.settings");
            // The contains check keeps the Settings pair from being listed twice.
            if (!lockedComponents.contains(sp))
                lockedComponents.add(sp);
        } else if (Build.VERSION.SDK_INT > 21 && !prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false)) {
            StringPair sp = AppUtils.findComponentByPackage(context, "com.android.settings");
            // On these API levels, any stored Settings lock is dropped whenever anti-uninstall is
            // off.
            LockStore.getInstance(context).removeLocked(sp);
        }
        // Build the full list; all of it is visible at first
        buildAppList(context, apps);
        // visibleApps shares the allApps list, so no copy exists until a non-empty filter runs.
        visibleApps = allApps;
    }

    /**
     * Order matters: locked components come first, then Settings when anti-uninstall applies, then
     * the other given apps, with contains guarding against re-adding an entry already in the list;
     * with apps [A, B, C] and B locked, B is listed before A and C.
     */
    private void buildAppList(Context context, List<ResolveInfo> apps) {

        allApps = new ArrayList<ResolveInfo>();
        for (int i = 0; i < lockedComponents.size(); i++) {
            ResolveInfo appInfo = AppUtils.findActivity(context, lockedComponents.get(i));

            // A null lookup result is skipped rather than added.
            if (appInfo != null) {
                allApps.add(appInfo);
            }
        }

        // Uses the same API and preference test as the constructor, so Settings follows the locked
        // entries when anti-uninstall is on.
        if (Build.VERSION.SDK_INT > 21 && prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false)) {
            ResolveInfo settingInfos = AppUtils.findActivityByPackage(context, new StringPair("com.android.settings", ""));
            if (!allApps.contains(settingInfos)) {
                allApps.add(settingInfos);
            }
        }

        // Add the remaining installed apps
        for (ResolveInfo appInfo : apps) {

            if (!allApps.contains(appInfo)) {
                allApps.add(appInfo);
            }
        }
    }

    @Override
    public int getCount() {
        return visibleApps.size();
    }

    /**
     * Reloads the locked set before redrawing, so toggleLock and publishResults both render lock
     * icons from the store's current state.
     */
    @Override
    public void notifyDataSetChanged() {
        this.lockedComponents = LockStore.getInstance(contextRef.get()).getLockedItems();
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return visibleApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids based on position change whenever the filter replaces visibleApps.
        return position;
    }

    @Override
    public View getView(int position, View oldView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder cached in
        // its tag is reused.
        if (oldView == null) {

            oldView = LayoutInflater.from(contextRef.get()).inflate(R.layout.app_list_layout, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) oldView.findViewById(R.id.app_icon);
            holder.nameView = (TextView) oldView.findViewById(R.id.app_name);
            holder.lockIcon = (ImageView) oldView.findViewById(R.id.app_lock);
            // Both bitmaps are decoded once per inflated row and then reused for every app that
            // row later shows.
            holder.lockBitmap = BitmapFactory.decodeResource(contextRef.get().getResources(), R.drawable.lock);
            holder.unlockBitmap = BitmapFactory.decodeResource(contextRef.get().getResources(), R.drawable.unlock);
            oldView.setTag(holder);
        } else {
            holder = (ViewHolder) oldView.getTag();
        }

        ResolveInfo app = (ResolveInfo) getItem(position);
        // The icon arrives later from loadIconAsync; until then a recycled row keeps the image it
        // already had.
        loadIconAsync(app, holder.icon);
        holder.nameView.setText(app.loadLabel(contextRef.get().getPackageManager()));

        String pkg = app.activityInfo.applicationInfo.packageName;
        String act = app.activityInfo.name;
        // Lock state is keyed by package name plus activity class name, the same pair that
        // toggleLock builds.
        StringPair sp = new StringPair(pkg, act);


        if (lockedComponents.contains(sp)) {
            holder.lockIcon.setImageBitmap(holder.lockBitmap);
        } else {
            holder.lockIcon.setImageBitmap(holder.unlockBitmap);
        }

        return oldView;
    }

    /**
     * Each call starts a new thread that waits 100 ms, loads the icon through the package manager
     * and posts it back in a message with what set to 1.
     */
    public void loadIconAsync(final ResolveInfo info, final ImageView icon) {


        // The Handler binds to the calling thread's looper, so called from getView the icon is set
        // on the UI thread, unless the view has since been bound to another app.
        icon.setTag(info);
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (icon.getTag() == info)
                    icon.setImageDrawable((Drawable) msg.obj);
            }
        };

        Thread thread = new Thread() {
            public void run() {
                try {
                    // An interrupt is only logged, and the icon is still loaded afterwards.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Drawable rawIcon = info.loadIcon(contextRef.get().getPackageManager());
                Message message = handler.obtainMessage(1, rawIcon);
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and then reused, so every getFilter call returns the same AppFilter.
        if (filter == null) {
            filter = new AppFilter();
        }
        return filter;
    }

    /**
     * Flips the lock for the app's package/activity pair in LockStore. A locked Settings entry
     * stays locked while anti-uninstall is on, and a toast explains why. The refresh at the end
     * reloads lockedComponents in every case.
     */
    public void toggleLock(ResolveInfo app) {

        String pkg = app.activityInfo.applicationInfo.packageName;
        String act = app.activityInfo.name;
        StringPair sp = new StringPair(pkg, act);

        if (lockedComponents.contains(sp)) {
            if (sp.getFirst().equals("com.android.settings") && prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false))
                Toast.makeText(contextRef.get(), "Anti-Uninstall will work only if Setting is lock. To disable kindly turn off Anti-Uninstall.", Toast.LENGTH_LONG).show();
            else
                LockStore.getInstance(contextRef.get()).removeLocked(sp);
        } else {
            LockStore.getInstance(contextRef.get()).addLocked(sp);
        }

        notifyDataSetChanged();
    }

    class AppFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            List<ResolveInfo> filteredPackages = new ArrayList<ResolveInfo>();
            // If the full list is absent, launcher activities are loaded from AppUtils instead.
            if (allApps == null) {
                allApps = AppUtils.getLauncherActivities(contextRef.get());
            }
            if (constraint != null && constraint.length() != 0) {

                CharSequence sequence = constraint.toString().toLowerCase();
                for (int i = 0; i < allApps.size(); i++) {

                    String appName = allApps.get(i).loadLabel(contextRef.get().getPackageManager()).toString().toLowerCase();
                    if (appName.contains(sequence.toString())) {
                        filteredPackages.add(allApps.get(i));
                    }
                }
                results.count = filteredPackages.size();
                results.values = filteredPackages;
            } else {
                results.count = allApps.size();
                results.values = allApps;
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            visibleApps = (List<ResolveInfo>) results.values;
            notifyDataSetChanged();
        }
    }
}
