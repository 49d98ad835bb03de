/*
 * Keeps a list of package names in a JSON array file and reports which of them are installed on
 * the device. Every public call first runs ensureLoaded, which re-reads the file into the shared
 * static vector and skips names already present, so the vector only grows within the process.
 * registerSelf appends the calling app's package and rewrites the whole file. listPackages joins
 * the names that match the requested installed state.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppListStore {

    private static final File listFile = new File(LibraryPaths.dataDir, "all_app_list_new");

    /**
     * Created on first use and kept for the life of the process.
     */
    private static Vector<AppEntry> entries;

    private static void ensureLoaded() {
        if (entries == null) {
            entries = new Vector<AppEntry>();
        }
        loadEntries();
    }

    /**
     * Any failure, such as malformed text or an element that is not a JSON object, is swallowed
     * and ends the loop; entries added before the failure stay.
     */
    private static void loadEntries() {
        try {
            final String data = FileIO.read(listFile);
            if (data != null) {
                JSONArray array = new JSONArray(data);
                int length = array.length();

                for (int i = 0; i < length; i++) {
                    JSONObject json = (JSONObject) array.get(i);

                    AppEntry entry = new AppEntry(json);
                    if (!containsEntry(entry)) {
                        entries.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Entries match by package name only, so a re-read never doubles an entry.
     */
    private static boolean containsEntry(AppEntry entry) {
        if (entries != null && entries.size() > 0) {
            for (AppEntry ae : entries) {
                if (ae.getPackageName().equals(entry.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void registerSelf(Context context) {
        ensureLoaded();

        String packageName = context.getPackageName();
        boolean found = false;

        for (AppEntry entry : entries) {
            if (entry.getPackageName().equals(packageName)) {
                found = true;
                break;
            }
        }

        // The file is rewritten only when a new name was added, and a write failure still leaves
        // the new entry in memory.
        if (!found) {
            entries.add(new AppEntry(packageName));
            try {
                JSONArray array = new JSONArray();
                for (AppEntry entry : entries) {
                    array.put(entry.toJson());
                }
                FileIO.write(listFile, array.toString());
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    /**
     * With entries a, b and c, where a and c are installed, true gives "a,c" and false gives "b";
     * when nothing matches, the result is the empty string rather than null.
     */
    public static String listPackages(Context context, boolean isInstalled) {
        ensureLoaded();

        String result = null;

        for (AppEntry entry : entries) {
            if (isInstalled) {
                if (PackageChecker.isInstalled(context, entry.getPackageName())) {
                    result = appendName(result, entry.getPackageName());
                }
            } else {
                if (!PackageChecker.isInstalled(context, entry.getPackageName())) {
                    result = appendName(result, entry.getPackageName());
                }
            }
        }

        return result == null ? "" : result;
    }

    private static String appendName(String list, String name) {
        if (list == null) {
            return name;
        } else {
            return list + "," + name;
        }
    }

    static final class AppEntry {

        private JSONObject json;
        private String packageName;

        public AppEntry(String packageName) {
            this.packageName = packageName;
        }

        /**
         * The loaded object is kept so that toJson writes back any other keys it held.
         */
        public AppEntry(JSONObject json) {
            this.json = json;
            this.packageName = JsonUtils.getString(json, "PACKAGE_NAME", null);
        }

        public final JSONObject toJson() throws JSONException {
            if (json == null) {
                json = new JSONObject();
            }
            json.put("PACKAGE_NAME", this.packageName);
            return json;
        }

        public final String getPackageName() {
            return packageName;
        }
    }
}
