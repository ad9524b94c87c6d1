/*
 * Small standalone utilities: SHA-1 hex digests, a timestamp string, a JSON summary of the device
 * build, whole-file reads and native library loading. getSha1 relies on byteArr2Hex, and
 * getFileContent closes its input through closeStreamSilently. Failures are reported by returning
 * null or false instead of throwing.
 */
package com.megvii.idcardquality.util;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
    /**
     * 获取指定数据的sha1签名
     *
     * @param rawData 原始数据
     * @return 返回sha1对应的字符串，失败返回null
     */
    public static String getSha1(byte[] rawData) {
        String ret = null;
        try {
            // "SHA" selects SHA-1, so the result is 40 uppercase hex characters; null is returned
            // only if the algorithm is missing.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA");
            messageDigest.update(rawData);
            byte[] bytes = messageDigest.digest();

            ret = byteArr2Hex(bytes);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static String byteArr2Hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 255 turns negative bytes into 0 to 255, and single digits are padded,
            // so 0x0A becomes "0A".
            int d = b & 255;
            String s = Integer.toHexString(d);
            if (s.length() == 2) {
                sb.append(s);
            } else {
                sb.append("0");
                sb.append(s);
            }
        }

        return sb.toString().toUpperCase();
    }

    public static String getDateTimeStr() {
        // Fourteen digits, year to second, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return sdf.format(new Date());
    }

    public static JSONObject getUserInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("version", Build.VERSION.SDK_INT);
            object.put("release", Build.VERSION.RELEASE);
            object.put("model", Build.MODEL);
            object.put("brand", Build.BRAND);
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("arch", Build.CPU_ABI);
            object.put("fingerprint", Build.FINGERPRINT);
        } catch (JSONException e) {
            // A JSONException yields null rather than a partly filled object.
            object = null;
        }
        return object;
    }

    public static void closeStreamSilently(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 读取文件内容
     *
     * @param filepath 文件路径
     * @return 文件内容，读取失败返回null
     */
    public static byte[] getFileContent(String filepath) {
        InputStream is = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int n;

        // Reads 1024-byte chunks until end of stream; any IOException, including a missing file,
        // makes the method return null.
        try {
            is = new FileInputStream(filepath);
            while ((n = is.read(buff)) != -1) {
                bos.write(buff, 0, n);
            }
            bos.close();
        } catch (IOException e) {
            bos = null;
        } finally {
            closeStreamSilently(is);
        }


        return bos != null ? bos.toByteArray() : null;
    }

    /**
     * 加载文件动态库
     * @param libPath 文件绝对路径
     */
    public static boolean tryLoadSharedLibrary(String libPath) {
        boolean succ = false;
        if (libPath != null) {
            try {
                // System.load needs an absolute path; a null path or an UnsatisfiedLinkError
                // returns false.
                System.load(libPath);
                succ = true;
            } catch (UnsatisfiedLinkError le) {
                Log.e("IDCard", "load dynamic library failed, please check library path");
            }
        }

        return succ;
    }
}
