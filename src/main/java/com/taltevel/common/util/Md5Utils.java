/*
 * MD5 helpers over a byte array, a String and an InputStream, each producing 32 hex digits. md5Hex
 * builds digits nibble by nibble and uppercases them; md5String formats each byte itself;
 * md5Stream reads the stream in 1 KB chunks and formats the digest as one number. md5String and
 * md5Stream return null on null input or a read error.
 */
package com.taltevel.common.util;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 hex digits: uppercase from md5Hex, lowercase from the others.
 */
public class Md5Utils {
    public static String md5Hex(byte[] data) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data);
            byte[] digest = md.digest();
            result = toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2 );
        for (byte d : digest) {
            // High nibble first, then low nibble, each one hex digit, so every byte yields exactly
            // two characters: 0x0A becomes "0" and "a", uppercased to "0A".
            sb.append(Integer.toHexString((d & 0xF0) >>> 4));
            sb.append(Integer.toHexString((d & 0x0F) >>> 0));
        }
        String result = sb.toString().toUpperCase();
        return result;
    }

    public static String md5String(String str) {
        byte[] digest = null;
        if (str != null) {
            // getBytes uses the platform default charset, so text beyond ASCII can hash
            // differently on platforms with different defaults.
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp;
            try {
                mdTemp = MessageDigest.getInstance("MD5");
                digest = mdTemp.digest(strTemp);
            } catch (NoSuchAlgorithmException e) {
                System.err.println("no MD5 support in this VM");
            }

            StringBuilder strBuilder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // toHexString sign-extends negative bytes, so -1 gives "ffffffff" and the last two
                // characters "ff" are kept; 5 gives "5", padded to "05".
                String tempStr = Integer.toHexString(digest[i]);
                if (tempStr.length() == 1) {
                    strBuilder.append('0');
                    strBuilder.append(tempStr.charAt(tempStr.length() - 1));
                } else {
                    strBuilder.append(tempStr.substring(tempStr.length() - 2));
                }
            }
            return strBuilder.toString();
        }
        return null;
    }

    // 计算输入流的MD5，结束后关闭输入流
    public static String md5Stream(InputStream in) {
        MessageDigest md = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            md = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                md.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 reads the digest as positive, and %032x restores leading zero digits that
        // BigInteger drops.
        BigInteger bi = new BigInteger(1, md.digest());
        return String.format("%032x", bi);
    }
}
