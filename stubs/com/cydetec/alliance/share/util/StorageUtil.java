// Stand-in for the host's share library storage helper (com.cydetec.alliance.share.util.StorageUtil):
// the app's public picture folder on external storage.
package com.cydetec.alliance.share.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtil {
    private static final String LINK_DIR = "Link";

    private StorageUtil() {
    }

    /** The public folder {@code Pictures/Link/<relativePath>}, created when missing. */
    public static File getLinkPublicDirectory(Context context, String relativePath) {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (root == null) {
            root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(new File(root, LINK_DIR), relativePath == null ? "" : relativePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
