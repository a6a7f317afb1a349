/*
 * Wraps the JCA RSA primitives in static helpers. getPublicKey and getPrivateKey rebuild keys from
 * Base64 text in X.509 and PKCS#8 form, encrypt runs a private key over the data, decrypt runs a
 * public key, and the Base64 helpers use Android's DEFAULT mode. Checked crypto exceptions become
 * plain Exceptions with short messages, except a padding lookup failure, which is printed and
 * yields null. genKeyPair's only output is the debug log.
 */
package com.lib.security;

import android.util.Base64;

import com.cydetec.common.utils.base.LogUtil;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAEncrypt {
	public static final String TAG = "RSAEncrypt";

    /**
     * 生成密钥对
     */
	private void genKeyPair() {
		KeyPairGenerator genKeyPair = null;
		try {
			genKeyPair = KeyPairGenerator.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The generator is seeded with a new SecureRandom and fixed at a 1024-bit modulus.
		// getEncoded then gives the PKCS#8 and X.509 bytes that getPrivateKey and getPublicKey
		// read back.
		genKeyPair.initialize(1024, new SecureRandom());

		KeyPair keyPair = genKeyPair.generateKeyPair();

		PrivateKey privateKey = (PrivateKey) keyPair.getPrivate(); // 得到私钥

		PublicKey publicKey = (PublicKey) keyPair.getPublic(); // 得到公钥

		String privateKeyString = base64Enc(privateKey.getEncoded());
		String publicKeyString = base64Enc(publicKey.getEncoded());


		LogUtil.d(TAG,"----privateKey----" + privateKeyString);
		LogUtil.d(TAG,"----publicKey----" + publicKeyString);
	}

    /**
     * 用私钥加密数据
     * @param privateKey 私钥
     * @param plainTextData 明文数据
     * @throws Exception
     */
    public static byte[] encrypt(PrivateKey privateKey, byte[] plainTextData)
            throws Exception {
        if (privateKey == null) {
            throw new Exception("privateKey is null");
        }
        Cipher cipher = null;
        try {
            // The bare "RSA" transformation leaves mode and padding to the provider's default.
            // decrypt passes the same string, so both sides use that default.
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] output = cipher.doFinal(plainTextData);
            return output;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("have no encrypt");
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new Exception("encrypt is illegal");
        } catch (IllegalBlockSizeException e) {
            // doFinal handles a single RSA block, so input too long for one block with this key
            // lands here.
            throw new Exception("plainTextData out of length");
        } catch (BadPaddingException e) {
            throw new Exception("plainTextData is damage");
        }

        // Reached only when NoSuchPaddingException was caught and printed; every other path
        // returns or throws.
        return null;
    }

    /**
     * 用公钥解密数据
     * @param publicKey 公钥
     * @param cipherData 密文数据
     * @throws Exception
     *             解密失败时抛出
     * @return 解密成功返回明文，失败返回null
     */
    public static byte[] decrypt(PublicKey publicKey, byte[] cipherData)
            throws Exception {
        if (publicKey == null) {
            throw new Exception("publicKey is null");
        }
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] output = cipher.doFinal(cipherData);
            return output;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("have no encrypt");
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new Exception("encrypt is illegal");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("cipherData out of length");
        } catch (BadPaddingException e) {
            throw new Exception("cipherData is damage");
        }

        return null;
    }

    public static PublicKey getPublicKey(String key) throws Exception {
        byte[] keyBytes;
        keyBytes = base64Dec(key);

        // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure. Anything else makes
        // generatePublic throw InvalidKeySpecException to the caller.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    public static PrivateKey getPrivateKey(String key) throws Exception {
        byte[] keyBytes;
        keyBytes = base64Dec(key);

        // Expects PKCS#8 bytes, the format privateKey.getEncoded produces in genKeyPair.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

	public static byte[] base64Dec(String key) {
		// Malformed input makes decode throw IllegalArgumentException, which getPublicKey and
		// getPrivateKey pass on.
		return Base64.decode(key, Base64.DEFAULT);
	}

    public static String base64Enc(byte[] bytes) {
		// DEFAULT mode wraps output every 76 characters and adds a trailing newline. The bytes
		// become a String through the platform charset.
		return new String(Base64.encode(bytes, Base64.DEFAULT));
	}
}
