/*
 * Models one ad package record (package name, app package name, time, dialog flag and ad type)
 * that is read from a JSON object or built directly, and is written back to JSON through
 * toJsonArray. A record built from JSON keeps that JSON object, and toJsonArray puts the record's
 * current field values back into it, so keys the record does not model survive a round trip. The
 * static helpers scan a Vector of records to find one by package name, to look for a dialog ad, or
 * to serialize the whole list.
 */
package app.core;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告包信息，可与JSON互相转换
 *  
 *
 */
public final class AdPackageInfo
{
    // 广告包名
    private String packageName;
    // 应用包名
    private String appPackageName;
    // 是否显示对话框
    private boolean showDialog;
    // 时间
    private long time;
    // 广告类型  11:激励  12:非激励 13：native
    private int adType;
    // json objects
    private JSONObject json;

    /**
     *  从JSON数据构造
     * @param json json数据
     */
    AdPackageInfo(JSONObject json)
    {
        // The object is kept by reference, so later writes made by toJsonArray are seen by
        // anything else that holds it.
        this.json = json;

        String packageName = JsonUtils.getString(json, "pkg", null);

        String appPackageName = JsonUtils.getString(json, "app_pkg", null);

        long time = JsonUtils.getLong(json, "time");

        boolean showDialog = JsonUtils.getBoolean(json, "show_dialog", false);

        // 给属性赋值
        setValues(packageName, appPackageName, time, showDialog, JsonUtils.getInt(json, "ad_type", 0));
    }

    /**
     * 构造函数
     * @param packageName 广告包名
     * @param appPackageName 应用包名
     * @param time 时间
     * @param adType AD类型
     */
    AdPackageInfo(String packageName, String appPackageName, long time, int adType)
    {
        // showDialog starts false and json stays null; toJsonArray creates the JSON object the
        // first time this record is serialized.
        setValues(packageName, appPackageName, time, false, adType);
    }

    /**
     * 给属性赋值
     * @param packageName 广告包名
     * @param appPackageName 应用包名
     * @param time 时间
     * @param showDialog 是否显示对话框
     * @param adType AD类型
     */
    private void setValues(String packageName, String appPackageName, long time, boolean showDialog, int adType)
    {
        this.packageName = packageName;

        this.appPackageName = appPackageName;

        this.time = time;

        this.showDialog = showDialog;

        this.adType = adType;
    }

    final String getPackageName()
    {
        return packageName;
    }

    final String getAppPackageName()
    {
        return appPackageName;
    }

    final boolean isShowDialog()
    {
        return showDialog;
    }

    public final int getAdType()
    {
        return adType;
    }

    final void setAppPackageName(String appPackageName)
    {
        this.appPackageName = appPackageName;
    }

    final void setTime(long time)
    {
        this.time = time;
    }

    final void enableDialog()
    {
        showDialog = true;
    }

    public final void setAdType(int adType)
    {
        this.adType = adType;
    }

    @Override
    public final String toString()
    {
        String typeString = null;

        // Only 11, 12 and 13 (0x0b to 0x0d) have a label; any other type, including the default 0,
        // leaves typeString null, and the result then shows "Ad Type : null".
        switch (adType)
        {
            // Full Screen Incentivize Ad
            case 0x0b:
            {
                typeString = "Full Screen Incentivize Ad";
                break;
            }
            // Full Screen Non Incentivize Ad
            case 0x0c:
            {
                typeString = "Full Screen Non Incentivize Ad";
                break;
            }
            // Native Ad
            case 0x0d:
            {
                typeString = "Native Ad";
                break;
            }
        }

        return "Package Name : " + packageName + " App Package Name : " + appPackageName + " Time : " + time
                + " Show Dialog : " + showDialog + " Ad Type : " + typeString;
    }

    // 转换成JSONArray
    public static String toJsonArray(Vector<AdPackageInfo> array)
    {
        // Returns "[]" when the list is null or empty. Each record is written into its own cached
        // json field, which is created if needed, so this method changes the records it
        // serializes.
        JSONArray jsonArray = new JSONArray();

        if (array != null && array.size() > 0)
        {
            for (AdPackageInfo packageInfo : array)
            {
                try
                {
                    // 如果为空直接为其初始化
                    if (packageInfo.json == null)
                    {
                        packageInfo.json = new JSONObject();
                    }

                    // 添加属性值
                    packageInfo.json.put("pkg", packageInfo.packageName);

                    packageInfo.json.put("app_pkg", packageInfo.appPackageName);

                    packageInfo.json.put("time", packageInfo.time);

                    packageInfo.json.put("show_dialog", packageInfo.showDialog);

                    packageInfo.json.put("ad_type", packageInfo.adType);

                    // Reached only when all five puts succeed; if one throws, the record is left
                    // out of the array, though the keys already put stay on its json.
                    jsonArray.put(packageInfo.json);
                }
                catch (JSONException e)
                {
                }
            }

            return jsonArray.toString();
        }

        return jsonArray.toString();
    }

    // 查找package name相同的项
    public static AdPackageInfo findByPackage(Vector<AdPackageInfo> list, String packageName)
    {
        // Returns the first record whose package name equals the argument, or null. The list and
        // every record's package name must be non-null, while a null argument simply matches
        // nothing.
        for (AdPackageInfo entry : list)
        {
            if (entry.packageName.equals(packageName))
            {
                return entry;
            }
        }

        return null;
    }

    // 需显示对话框且不是非激励广告
    public static boolean hasDialogAd(Vector<AdPackageInfo> adData)
    {
        for (AdPackageInfo entry : adData)
        {
            // Type 12 is the non-incentive type, so any dialog record of type 11, 13 or any other
            // value, including 0, makes this return true.
            if (entry.showDialog && entry.adType != 0x0c)
            {
                return true;
            }
        }

        return false;
    }

}
