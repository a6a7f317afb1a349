// Stand-in for the host's file helpers (com.cydetec.common.utils.io.FileUtil).
package com.cydetec.common.utils.io;

import java.io.File;
import java.io.IOException;

public final class FileUtil {
    private FileUtil() {
    }

    /** Makes the folder (and its parents) when it does not exist. */
    public static boolean checkAndMkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static void cleanDirectory(File directory) throws IOException {
        if (directory == null || !directory.isDirectory()) {
            throw new IOException(directory + " is not a directory");
        }
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("cannot list " + directory);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }
}
