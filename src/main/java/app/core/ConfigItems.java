/*
 * Keeps a static registry of config items loaded from a JSON array, plus a filtered subset of the
 * items that AdUtils and AdConfig do not exclude or block. loadAll replaces the full list and then
 * refilters it; getPackageNames refilters again with AdConfig's context, so visibility tracks
 * current exclusion state. findByName and toJsonArray read the full list. No locking is used, so
 * callers share this state unsynchronized.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigItems
{
  /**
   * Every item parsed by the latest loadAll; visibleItems is always a subset rebuilt from it.
   */
  private static ArrayList<ConfigItem> allItems;
  private static StringCallback callback;
  private static ArrayList<ConfigItem> visibleItems;
  
  /**
   * Creates the two lists lazily, so the other methods can run before any loadAll without a null
   * list.
   */
  private static void ensureLists()
  {
    if (allItems == null) {
      allItems = new ArrayList<>();
    }
    if (visibleItems == null) {
      visibleItems = new ArrayList<>();
    }
  }
  
  // Keeps only the items that are neither excluded nor blocked
  private static void filterVisible(Context context)
  {
    // A null context returns early and leaves visibleItems as it was.
    if (context == null) {
      return;
    }
    ensureLists();
    visibleItems.clear();
    Iterator<ConfigItem> iterator = allItems.iterator();
    while (iterator.hasNext())
    {
      ConfigItem item = iterator.next();
      if ((!AdUtils.isExcluded(context, item.getName())) && (!AdConfig.isBlocked(item.getName(), item.getFilterValue()))) {
        visibleItems.add(item);
      }
    }
  }
  
  public static ConfigItem findByName(String name)
  {
    // Rejects null, empty and the literal text "null" in any letter case; the match itself is
    // exact and case-sensitive, and the first matching item wins.
    if ((name == null) || (name.equalsIgnoreCase("null")) || (name.equals(""))) {
      return null;
    }
    ensureLists();
    if ((allItems != null) && (allItems.size() > 0))
    {
      Iterator<ConfigItem> iterator = allItems.iterator();
      while (iterator.hasNext())
      {
        ConfigItem item = iterator.next();
        if (item.getName().equals(name)) {
          return item;
        }
      }
    }
    return null;
  }
  
  public static String[] getPackageNames()
  {
    // Returns null, not an empty array, when nothing is visible; the order follows the loaded JSON
    // order.
    filterVisible(AdConfig.getContext());
    if ((visibleItems != null) && (visibleItems.size() > 0))
    {
      String[] packageNames = new String[visibleItems.size()];
      int i = 0;
      while (i < packageNames.length)
      {
        packageNames[i] = visibleItems.get(i).getPackageName();
        i += 1;
      }
      return packageNames;
    }
    return null;
  }
  
  public static void loadAll(Context context, JSONArray array)
  {
    // A null or empty array keeps the previously loaded items.
    if ((array == null) || (array.length() <= 0)) {
      return;
    }
    ensureLists();
    try
    {
      // If a JSONException occurs partway, allItems keeps only the items parsed before it and
      // filterVisible is skipped, so visibleItems still reflects the earlier load.
      allItems.clear();
      int length = array.length();
      int i = 0;
      while (i < length)
      {
        JSONObject jsonObject = array.getJSONObject(i);
        ConfigItem item = new ConfigItem(jsonObject);
        allItems.add(item);
        i += 1;
      }
      filterVisible(context);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      return;
    }
  }
  
  public static void notifyCallback(String value)
  {
    if ((callback == null) || (value == null)) {
      return;
    }
    callback.onResult(value);
  }
  
  public static JSONArray toJsonArray()
  {
    JSONArray array = new JSONArray();
    // Returns an empty array when nothing is loaded, and on any exception returns the items added
    // so far.
    if ((allItems == null) || (allItems.size() <= 0)) {
      return array;
    }
    try
    {
      Iterator<ConfigItem> iterator = allItems.iterator();
      while (iterator.hasNext())
      {
        ConfigItem item = iterator.next();
        array.put(item.toJson());
      }
      return array;
    }
    catch (Exception e)
    {
      return array;
    }
  }
}
