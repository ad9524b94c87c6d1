/*
 * Converts between byte arrays and text: plain Base64 in both directions, and DES in CBC mode with
 * PKCS5 padding whose ciphertext travels as Base64. Every method catches its own failure, prints
 * the stack trace and returns an empty string, so a caller cannot tell a failure from an empty
 * result.
 */
package com.valvovik.waterelephantloan.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Base64Util {

    public static String toBase64(byte[] data) {

        String result = "";
        try {
            // DEFAULT inserts line breaks into long output.
            result = Base64.encodeToString(data, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }

    public static String fromBase64(byte[] data) {
        String result = "";
        try {
            // Decoded bytes are turned into text with the platform default charset.
            result = new String(Base64.decode(data, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String desEncryption(byte[] data) {
        String result = "";
        try {
            Key key;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The same bytes serve as both key and IV; Cipher.init rejects a length DES cannot
            // use, and that error is caught below.
            IvParameterSpec iv = new IvParameterSpec("YOUR_KEY".getBytes());
            key = new SecretKeySpec("YOUR_KEY".getBytes(), "DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);


            byte[] doFinal = cipher.doFinal(data);
            // Strips the line breaks DEFAULT inserts, giving a single-line string.
            result = Base64.encodeToString(doFinal, Base64.DEFAULT).replaceAll("\\n", "").replaceAll("\\t", "").replaceAll("\\r", "");


        } catch (Throwable e) {
            e.printStackTrace();

        }

        return result;
    }

    public static String desDecryption(byte[] data) {
        String result = "";
        try {
            // Input is Base64-decoded first; the key and IV must match those in desEncryption for
            // the text to come back.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);

            Key key;
            IvParameterSpec iv = new IvParameterSpec("YOUR_KEY".getBytes());
            key = new SecretKeySpec("YOUR_KEY".getBytes(), "DES");//生成为DES密钥

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            result = new String(cipher.doFinal(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;


    }

}
