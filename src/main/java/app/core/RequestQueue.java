/*
 * Lazily created, synchronized singleton that holds the last ids object set on it.
 */
package app.core;

public final class RequestQueue {
    private static RequestQueue instance;
    private Object ids;

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void setIds(Object ids) {
        this.ids = ids;
    }
}
