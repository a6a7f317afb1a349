/*
 * Declares a native hook plus two helpers. getFStr rebuilds a public key from Base64 text,
 * decrypts the bytes with it and returns them as a platform-charset String. It returns null on any
 * failure, including a null decrypt result.
 */
package com.lib.security;

import java.security.PublicKey;

public class VsckManager {
    public  static native boolean loadVSFromC(Object object);

    public  static byte[] base64Dec(String key) {
        return RSAEncrypt.base64Dec(key);
    }

    public static String getFStr(String pubKey, byte[] fingerData){
        try {
            PublicKey publicKey = RSAEncrypt.getPublicKey(pubKey);
            byte[] bet = RSAEncrypt.decrypt(publicKey, fingerData);
            return new String(bet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
