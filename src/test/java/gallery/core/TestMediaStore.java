/*
 * Stands in for the device media store. install writes each named image as a 40x30 PNG under the
 * given directory and records its absolute path and parent folder name as one row of a cursor. It
 * then registers this provider under the MediaStore authority. Every later query returns that one
 * cursor, whatever its URI, projection, selection or order. The write methods change nothing.
 */
package gallery.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device media store for tests: small PNG files in the given folders ("folder/name"). */
public class TestMediaStore extends ContentProvider {
    /**
     * Filled by install, which must run before any query; a second install replaces the rows.
     */
    private static MatrixCursor sRows;

    public static void install(File dir, String... images) throws IOException {
        sRows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (String image : images) {
            File file = new File(dir, image);
            // The names carry their folder, as in "Camera/a.png", so the folder is created first.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // For "Camera/a.png" the row holds the file's absolute path and the bucket name
            // "Camera".
            sRows.addRow(new Object[]{file.getAbsolutePath(), file.getParentFile().getName()});
        }
        // Resolver queries for the MediaStore authority then reach this provider instead of the
        // device store.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Uri, projection, selection, arguments and sort order are all ignored.
        return sRows;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
