/*
 * Callback that receives a package name to record.
 */
package app.core;

public interface ShareTracker {
    void track(String packageName);
}
