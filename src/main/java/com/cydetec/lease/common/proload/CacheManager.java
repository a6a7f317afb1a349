/*
 * Two-level cache for one data type: an LruCache of up to 20 entries sits in front of one JSON
 * file per key in a directory. get checks memory first, then reads and parses the file and puts
 * the result back into memory. put writes to both, and a null value turns into remove. File names
 * are the lowercase MD5 hex of the key, so any string key maps to a fixed-length name. The public
 * methods get, put, remove and clear all lock on the instance, so memory and disk change together
 * within one process.
 */
package com.cydetec.lease.common.proload;

import android.util.LruCache;

import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 预加载缓存：按 key 保存某一类接口返回的数据。
 * 内存里留最近用过的若干条，同时以 JSON 写进缓存目录，进程重启后下次进入同一页面也能先显示上次的数据。
 */
public class CacheManager<T> {

    /**
     * Counts entries, not bytes, because sizeOf is not overridden.
     */
    private static final int MEMORY_SIZE = 20;

    private final Class<T> clazz;
    private final File dir;
    private final LruCache<String, T> memory = new LruCache<>(MEMORY_SIZE);

    /**
     * Package-private; LeaseCache creates one per class.
     */
    CacheManager(File dir, Class<T> clazz) {
        this.dir = dir;
        this.clazz = clazz;
    }

    /**
     * 取 key 对应的缓存，没有或读不出来时为 null
     */
    public synchronized T get(String key) {
        if (key == null) {
            return null;
        }
        T value = memory.get(key);
        if (value != null) {
            return value;
        }
        File file = fileOf(key);
        // A missing file counts as a miss, not an error.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The length is read once, and the loop stops at that length or at end of stream; if
            // the file shrank, only the bytes actually read (off) are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int read;
            while (off < bytes.length && (read = in.read(bytes, off, bytes.length - off)) > 0) {
                off += read;
            }
            value = GsonUtils.getData(new String(bytes, 0, off, StandardCharsets.UTF_8), clazz);
        } catch (IOException e) {
            LogUtil.e("CacheManager", "read " + key + ": " + e.getMessage());
            return null;
        }
        // A null parse result is not cached, so the next get reads the file again.
        if (value != null) {
            memory.put(key, value);
        }
        return value;
    }

    /**
     * 保存 key 对应的数据；value 为 null 时删掉这条缓存
     */
    public synchronized void put(String key, T value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        // Memory is updated first, so even when the directory or the write fails, the value stays
        // available until it is evicted.
        memory.put(key, value);
        // The directory is created on the first write; if it cannot be created, the disk copy is
        // skipped without logging.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // FileOutputStream truncates an existing file, so the newest value replaces the old JSON.
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(GsonUtils.toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("CacheManager", "write " + key + ": " + e.getMessage());
        }
    }

    public synchronized void remove(String key) {
        if (key == null) {
            return;
        }
        memory.remove(key);
        // The delete result is ignored, so removing a key that was never stored is harmless.
        fileOf(key).delete();
    }

    public synchronized void clear() {
        memory.evictAll();
        // listFiles returns null when the directory does not exist yet, e.g. before the first put.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileOf(String key) {
        return new File(dir, digest(key) + ".json");
    }

    /**
     * Each of the 16 digest bytes becomes two hex characters, so every key maps to a 32-character
     * name.
     */
    private static String digest(String key) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns a negative byte such as -1 into 255, which prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Used only when MD5 is unavailable; these shorter names can be shared by different
            // keys.
            return Integer.toHexString(key.hashCode());
        }
    }
}
