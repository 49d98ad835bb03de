/*
 * Process-wide counter. The synchronized increment gives each call a distinct id, starting at 1.
 */
package app.core;

public final class IdGenerator {
    private static long lastId;

    public static synchronized long nextId() {
        return ++lastId;
    }
}
