package app.core;

import java.io.File;

public final class LibraryPaths {
    // Folder of the library's shared files; unset in this app.
    public static File dataDir;
}
