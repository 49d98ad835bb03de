/*
 * Holds a package name with a version code and converts it to and from JSON under the keys "pkg"
 * and "vc".
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

final class PackageVersion {

    private JSONObject jsonObject;
    private String packageName;
    private int versionCode;

    public PackageVersion(final String pkgName, final int versionCode) {
        initialize(pkgName, versionCode);
    }

    /**
     * Missing keys fall back to a null name and version 0; the source object is kept, so toJson
     * later writes back into that same object.
     */
    public PackageVersion(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        String packageName = JsonUtils.getString(jsonObject, "pkg", null);
        int versionCode = JsonUtils.getInt(jsonObject, "vc", 0);
        initialize(packageName, versionCode);
    }

    private void initialize(final String name, final int code) {
        packageName = name;
        versionCode = code;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Package Name : ").append(packageName).append(" LibVersion Code : ").append(versionCode);

        return sb.toString();
    }

    public final JSONObject toJson() throws JSONException {
        // An instance made from a name and code has no JSON yet, so one is created on the first
        // call; later calls overwrite the same two keys.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        jsonObject.put("pkg", packageName);
        jsonObject.put("vc", versionCode);

        return jsonObject;
    }
}
