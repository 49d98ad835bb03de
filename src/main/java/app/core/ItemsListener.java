/*
 * Callback that receives the loaded list of history entries in one call.
 */
package app.core;

import java.util.List;

public interface ItemsListener {
    void onItemsLoaded(List<HistoryEntry> entries);
}
