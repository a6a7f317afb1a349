/*
 * Computes the MD5 digest of a file by streaming its bytes through an 8 KB buffer into
 * MessageDigest and returns the raw 16-byte result. A missing or unreadable file yields null
 * instead of an exception, and try-with-resources closes the stream in both cases.
 */
package com.cydetec.lease.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件的 MD5 摘要。
 */
public class MD5 {

    /**
     * 文件内容的 MD5 原始字节；读不了文件时为 null
     */
    public static byte[] fileMd5Bytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
