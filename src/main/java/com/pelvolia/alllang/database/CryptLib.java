/*
 * Turns the dictionary's stored Base64 text back into plain text. The key text is hashed with
 * SHA-256 to get a 32-byte AES key, the iv text's UTF-8 bytes are the CBC initial vector, and the
 * Base64-decoded bytes are decrypted and read as UTF-8. Each call builds a new Cipher, so one
 * instance can be shared by threads.
 */
package com.pelvolia.alllang.database;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the dictionary's stored text: Base64 of AES-256-CBC with PKCS5 padding, under the
 * SHA-256 digest of the key text and the 16 bytes of the iv text. The same as
 * openssl enc -aes-256-cbc -a -A -K sha256(key) -iv hex(iv).
 */
public class CryptLib {
    /**
     * The key and iv the dictionary file is encrypted with.
     */
    public static final String KEY = "YOUR_CRYPT_KEY";
    /**
     * Must encode to exactly 16 UTF-8 bytes, the AES block size, or cipher.init throws
     * InvalidAlgorithmParameterException.
     */
    public static final String IV = "1234123412341234";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public String decryptSimple(String cipherText, String key, String iv) throws GeneralSecurityException {
        // A SHA-256 digest is always 32 bytes, so any key text of any length gives an AES-256 key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv.getBytes(UTF_8)));
        // A wrong key or iv, or damaged text, usually fails the PKCS5 padding check and throws a
        // GeneralSecurityException instead of returning garbage.
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), UTF_8);
    }
}
