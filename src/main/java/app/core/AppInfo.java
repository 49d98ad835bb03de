package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * GetApplication information, Package Name, application name, version.
 */
public class AppInfo {


    private static String packageName = null;
    private static String appLabel = null;
    private static String versionName = null;
    /**
     * Get App Label
     *
     * @return App Label
     */
    public static String getAppLabel() {
        return appLabel;
    }

    /**
     * Set App Label
     *
     * @param label
     */
    private static void setAppLabel(String label) {
        AppInfo.appLabel = label;
    }

    /**
     * Get package name
     * @return package name
     */
    public static String getPackageName() {
        return packageName;
    }

    /**
     * Set package name
     * @param packageName
     */
    private static void setPackageName(String packageName) {
        AppInfo.packageName = packageName;
    }

    /**
     * Get App Version
     *
     * @return App Version
     */
    public static String getVersionName() {
        return versionName;
    }

    /**
     * Set App Version
     *
     * @param vname
     */
    private static void setVersionName(String vname) {
        AppInfo.versionName = vname;
    }

    /**
     * Fill in the App information
     */
    public static void fillAppInfo(){
        // Fills the static fields from PackageManager. The getters return null until this runs,
        // and after a failure the fields set before it keep their values.
        try {
            Context context = ConfigMapUtils.getContext();
            final PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(ai!=null){
                setPackageName(ai.packageName);
                setAppLabel(ai.loadLabel(pm).toString());
            }
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String version = null;
            if(pi!=null){
                version = pi.versionName;
                // An empty or null versionName falls back to versionCode as text, e.g. versionCode
                // 42 gives "42".
                if(version == null || version.equals("")){
                    version = pi.versionCode+"";
                }
            }
            // If neither value is usable, versionName keeps its previous value, which is null on
            // first use.
            if(version!=null&&!version.equals("")){
                setVersionName(version);
            }
        }catch(Exception e){
            // the values for the member variables would be null by default, no need to set it again.
            Logger.error("[InMobi]-4.5.5","Failed to fill AppInfo",e);
        }
    }
}
