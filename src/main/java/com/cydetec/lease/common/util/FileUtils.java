/*
 * Recursive file-system helpers working on path strings. clearDir deletes a directory tree and
 * copyFile copies one file's bytes. copyDir combines them: it clears the target, recreates it, and
 * walks the source, recursing into subdirectories and copying plain files. Results of delete and
 * mkdir are ignored, while read and write failures surface as IOException.
 */
package com.cydetec.lease.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Does nothing for a path that doesn't exist; otherwise removes children depth-first so the
     * directory is empty when it is deleted itself.
     */
    public static void clearDir(String dirPath) {
        File dirFile = new File(dirPath);
        //如果这个文件夹存在进行判断并删除
        if (dirFile.exists()) {
            File[] files = dirFile.listFiles();
            // listFiles returns null when the path can't be listed as a directory, in which case
            // only the final delete of dirFile is tried.
            for (int i = 0; files != null && i < files.length; i++) {
                // 是文件夹递归删除
                if (files[i].isDirectory()) {
                    clearDir(dirPath + "/" + files[i].getName());
                } else {
                    files[i].delete();
                }
            }
            dirFile.delete();
        }
    }

    public static void copyDir(String oldPath, String newPath) throws IOException {
        // Clearing first means no files from an earlier copy remain in the target.
        clearDir(newPath);
        File file = new File(oldPath);
        String[] filePath = file.list();
        // mkdir creates only the last path level, so the parent of newPath has to exist already.
        if (!(new File(newPath)).exists()) {
            (new File(newPath)).mkdir();
        }
        // A source that isn't a directory gives a null list, which leaves an empty target
        // directory.
        for (int i = 0; filePath != null && i < filePath.length; i++) {
            if ((new File(oldPath + File.separator + filePath[i])).isDirectory()) {
                copyDir(oldPath + File.separator + filePath[i], newPath + File.separator + filePath[i]);
            }

            if (new File(oldPath + File.separator + filePath[i]).isFile()) {
                copyFile(oldPath + File.separator + filePath[i], newPath + File.separator + filePath[i]);
            }
        }
    }

    public static void copyFile(String oldPath, String newPath) throws IOException {
        File oldFile = new File(oldPath);
        File file = new File(newPath);
        // Both streams are closed by try-with-resources, and an existing target file is
        // overwritten.
        try (FileInputStream in = new FileInputStream(oldFile);
             FileOutputStream out = new FileOutputStream(file)) {
            int i;
            byte[] buf = new byte[1024];
            while ((i = in.read(buf)) != -1) {
                out.write(buf, 0, i);
            }
        }
    }
}
