/*
 * Holds two identifier strings, set to fixed defaults and then replaced by the "st" and "sk"
 * values when applyValues runs.
 */
package app.core;

import java.util.Map;

public class ServiceIds {

    String primaryId;
    String secondaryId;

    public ServiceIds() {
        this.primaryId = "YOUR_PRIMARY_ID";
        this.secondaryId = "YOUR_SECONDARY_KEY";
    }

    public void applyValues(Map<String, Object> params) {
        primaryId = ConfigMapUtils.getString(params, "st");
        secondaryId = ConfigMapUtils.getString(params, "sk");
    }
}
