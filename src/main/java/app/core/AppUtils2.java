package app.core;

import java.io.File;

public final class AppUtils2 {
    // Folder of the library's shared files; unset in this app.
    public static File dataDir;
}
