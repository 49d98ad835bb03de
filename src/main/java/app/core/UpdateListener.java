/*
 * Callbacks for the user's choice to update now or later.
 */
package app.core;

public interface UpdateListener {
    void onUpdate();

    void onLater();
}
