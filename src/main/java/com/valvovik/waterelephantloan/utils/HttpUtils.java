/*
 * Wraps xUtils HTTP calls: each method builds RequestParams for the address, sets a connect
 * timeout and hands them to x.http(), which reports through the caller's callback. Form posts copy
 * every map entry into the request body, GETs send only the address, and downloads write the
 * response to a file path.
 */
package com.valvovik.waterelephantloan.utils;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 处理网络的工具类
 */
public class HttpUtils {

    /**
     * post请求
     */

    public static void doPost(String url, Map<String, String> map, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        // The connect timeout is 3000 ms and covers only establishing the connection.
        params.setConnectTimeout(1000 * 3);
        // The map must be non-null; each key becomes one body parameter.
        Set<String> strings = map.keySet();
        for (String string : strings) {
            params.addBodyParameter(string, map.get(string));
        }
        x.http().post(params, callback);
    }
    /**
     * post请求
     */

    public static void doPosts(String url, Map<String, String> map, Callback.CommonCallback<String> callback) {
        // Builds exactly the same request as doPost.
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(1000 * 3);
        Set<String> strings = map.keySet();
        for (String string : strings) {
            params.addBodyParameter(string, map.get(string));
        }
        x.http().post(params, callback);
    }

    /**
     * 不带参数的get请求
     *
     * @param url
     * @param callback
     */
    public static void doGet(String url, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(1000 * 3);
        x.http().get(params, callback);
    }
    /**
     * 下载文件
     * @param url
     * @param callback
     */
    public static void downLoad(String url, Callback.CommonCallback<File> callback, String savePath) {
        RequestParams params = new RequestParams(url);
        // The 30000 ms connect timeout is ten times that of the other calls.
        params.setConnectTimeout(1000 * 30);
        // The response body is written to savePath, and the callback receives the resulting File.
        params.setSaveFilePath(savePath);
        x.http().get(params, callback);
    }
}
