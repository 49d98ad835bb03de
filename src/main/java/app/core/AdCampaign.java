/*
 * Holds one ad campaign's fields and converts them to and from a JSONObject under short keys such
 * as "adid", "pkg" and "nv". A campaign is built either from individual values, which marks it
 * local, or from JSON, which marks it non-local and keeps the source object. toJson writes every
 * persisted field back into that same object, so keys it does not know about survive a round trip.
 * List fields travel as comma-separated strings, turned into arrays by split and back into strings
 * by join. The reported, clicked and new-release flags live only in memory and are never written
 * out.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCampaign {

    private String adId;
    private String appName;
    private String packageName;
    private String[] images;
    private String iconImage;
    private int level;
    private String nonIncentiveTitle;
    private String nonIncentiveText;
    private int versionCode;
    private String link;
    private String promoText;
    private String buttonText;
    private String skipText;
    private int viewCount;
    private boolean reported;
    private boolean reset;
    private String notificationText;
    private String action;
    private String actionText;
    private String[] replacementImages;
    private String[] replacementPackages;

    /**
     * True only for campaigns built by the value constructor; the JSON constructor sets it false.
     */
    private boolean local;

    /**
     * Source JSON kept so toJson can update it in place; null for a local campaign until toJson
     * first runs.
     */
    private JSONObject json;
    private boolean clicked;
    private boolean newRelease;

    /**
     * Builds a local campaign from plain values; images, replacementImages and replacementPackages
     * arrive as comma-separated strings and pass through split, so "a.png,b.png" becomes two
     * entries and null, empty or "null" becomes a null array.
     */
    AdCampaign(
            final String adId, final String appName, final String packageName, final String images, final String iconImage,
            final int level, final String nonIncentiveTitle, final String nonIncentiveText, final int versionCode,
            final String link, final String promoText, final String buttonText, final String skipText, final int viewCount, boolean reset, final String notifyText,
            final String action, final String actionText, final String replacementImages, final String replacementPackages
    ) {
        this.adId = adId;
        this.appName = appName;
        this.packageName = packageName;
        this.iconImage =  iconImage;
        local = true;

        this.images = split(images);

        this.level = level;

        this.nonIncentiveTitle = nonIncentiveTitle;
        this.nonIncentiveText = nonIncentiveText;

        this.versionCode = versionCode;

        this.link = link;
        this.promoText = promoText;
        this.buttonText = buttonText;
        this.skipText = skipText;
        this.viewCount = viewCount;
        this.reset = reset;

        this.notificationText = notifyText;
        this.action = action;
        this.actionText = actionText;

        this.replacementImages = split(replacementImages);
        this.replacementPackages = split(replacementPackages);
    }

    /**
     * Reads each field by its short key, passing null, 0 or false as the fallback for a missing
     * value, and retains the object itself for toJson.
     */
    AdCampaign(JSONObject json) {
        this.json = json;
        adId = JsonUtils.getString(json, "adid", null);
        appName = JsonUtils.getString(json, "name", null);
        packageName = JsonUtils.getString(json, "pkg", null);
        images = split(JsonUtils.getString(json, "img", null));

        iconImage = JsonUtils.getString(json, "ic_img", null);
        level = JsonUtils.getInt(json, "lv", 0);

        nonIncentiveTitle = JsonUtils.getString(json, "lv4_title", null);
        nonIncentiveText = JsonUtils.getString(json, "lv4_txt", null);

        versionCode = JsonUtils.getInt(json, "vc", 0);

        link = JsonUtils.getString(json, "link", null);
        promoText = JsonUtils.getString(json, "promotxt", null);
        buttonText = JsonUtils.getString(json, "btntxt", null);
        skipText = JsonUtils.getString(json, "skiptxt", null);
        viewCount = JsonUtils.getInt(json, "nv", 0);
        reset = JsonUtils.getBoolean(json, "reset", false);

        notificationText = JsonUtils.getString(json, "ntext", null);
        action = JsonUtils.getString(json, "action", null);
        actionText = JsonUtils.getString(json, "act_text", null);

        replacementImages = split(JsonUtils.getString(json, "rimg", null));
        replacementPackages = split(JsonUtils.getString(json, "rpkg", null));

        local = false;
    }

    public boolean isLocal() {
        return local;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }


    public int getLevel() {
        return level;
    }

    public String getNonIncentiveTitle() {
        return nonIncentiveTitle;
    }

    public String getNonIncentiveText() {
        return nonIncentiveText;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPromoText() {
        return promoText;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String[] getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSkipText() {
        return skipText;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * The view count is written under "nv" by toJson, so a value set or incremented here persists
     * once the campaign is serialized again.
     */
    final void setViewCount(final int count) {
        viewCount = count;
    }

    final void incrementViewCount() {
        viewCount++;
    }

    public boolean isReported() {
        return reported;
    }

    /**
     * Only ever turned on; nothing in this class clears it, and toJson does not write it.
     */
    final void markReported() {
        reported = true;
    }

    public String getAdId() {
        return adId;
    }

    final boolean isReset() {
        return reset;
    }

    final void setReset(final boolean shouldReset) {
        reset = shouldReset;
    }

    public String getAction() {
        // Null, an empty string and the text "null" in any letter case all come back as null, so
        // callers test one case; toJson still writes the raw field.
        return action == null || action.equals("") || action.equalsIgnoreCase("null") ? null : action;
    }

    public String getActionText() {
        return actionText;
    }

    public String[] getReplacementImages() {
        return replacementImages;
    }

    public String[] getReplacementPackages() {
        return replacementPackages;
    }

    /**
     * Reuses the retained JSON when present, so the campaign's own keys are overwritten while
     * other keys stay; a local campaign gets a fresh object that is then kept for later calls.
     */
    final JSONObject toJson() throws JSONException {
        if (this.json == null) {
            this.json = new JSONObject();
        }
        final JSONObject json = this.json;

        json.put("adid", adId);
        json.put("name", appName);
        json.put("pkg", packageName);
        // join returns null for a null or empty array, and putting a null value removes the key
        // from the JSONObject, so the JSON constructor later reads its fallback null.
        json.put("img", join(images));

        json.put("ic_img", iconImage);
        json.put("lv", level);

        json.put("lv4_title", nonIncentiveTitle);
        json.put("lv4_txt", nonIncentiveText);

        json.put("vc", versionCode);

        json.put("link", link);
        json.put("promotxt", promoText);
        json.put("btntxt", buttonText);
        json.put("skiptxt", skipText);
        json.put("nv", viewCount);
        json.put("reset", reset);

        json.put("ntext", notificationText);
        json.put("action", action);
        json.put("act_text", actionText);

        json.put("rimg", join(replacementImages));
        json.put("rpkg", join(replacementPackages));

        return json;
    }

    @Override
    public String toString() {
        return " AdID : " + adId + " App Name : " + appName + " Package Name : " + packageName +
                " Image Name : " + join(images) + " Icon Image Name : " + iconImage + " Level : " + level
                + " Non Incentive Title : " + nonIncentiveTitle + " Non Incentive Text : " + nonIncentiveText
                + " Version Code : " + versionCode + " Link : " + link + " Promo Text : " + promoText + " Button Text : " + buttonText
                + " Skip Text : " + skipText + " View Count : " + viewCount + " Action : " + action + " Action Text : " + actionText
                + " Notification Text : " + notificationText + " Replacement Image : " + join(replacementImages)
                + " Replacement Packages : " + join(replacementPackages)
                + " New Release : " + newRelease;
    }

    /**
     * Joins items with commas and no spaces, e.g. {"a","b","c"} becomes "a,b,c"; a null or empty
     * array gives null rather than "", which split also treats as absent.
     */
    private static String join(final String[] array) {
        String joined = null;

        if(array != null && array.length > 0) {
            for(String item : array) {
                if(joined == null) {
                    joined = item;
                } else {
                    joined += "," + item;
                }
            }
        }

        return joined;
    }

    /**
     * Inverse of join: null, empty or "null" gives a null array, otherwise String.split on commas,
     * which drops trailing empty pieces, so "a,b," yields {"a","b"}.
     */
    private static String[] split(final String string) {
        try {
            return string == null || string.equals("") || string.equalsIgnoreCase("null") ? null : string.split(",");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Kept only in memory; it appears in toString but not in toJson.
     */
    public void setNewRelease(boolean b) {
        newRelease = b;
    }

    public boolean isNewRelease() {
        return newRelease;
    }

    public String getIconImage() {
        return iconImage;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * In-memory only: toJson does not write it, so a campaign rebuilt from JSON starts unclicked.
     */
    public void setClicked(boolean b) {
        clicked = b;
    }
}
