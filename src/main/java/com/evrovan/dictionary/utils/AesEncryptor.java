/*
 * Encrypts text with AES in CBC mode under a Base64-encoded key and returns the ciphertext as
 * unwrapped Base64.
 */
package com.evrovan.dictionary.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    private static AesEncryptor instance;

    public static AesEncryptor getInstance() {
        try {
            // Each call builds a new encryptor and stores it in the static field.
            instance = new AesEncryptor();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public IvParameterSpec getIv() {
        // A fixed 16-byte IV, the AES block length CBC requires, so the same key and text always
        // give the same output.
        byte[] iv = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        return new IvParameterSpec(iv);
    }

    //加密
    public String encrypt(String src, String key) throws Exception {
        // The platform's own AES: its PKCS5Padding is the PKCS7 padding of 16-byte blocks.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The decoded key must be 16, 24 or 32 bytes or init throws, and the exception reaches the
        // caller.
        SecretKeySpec skeySpec = new SecretKeySpec(Base64.decode(key, Base64.CRLF), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, getIv());
        byte[] plainData = cipher.doFinal(src.getBytes("UTF-8"));

        String result = new String(Base64.encode(plainData, Base64.NO_WRAP),"UTF-8");
        return result;
    }

}
