package com.valvovik.waterelephantloan.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.valvovik.waterelephantloan.bean.JsonType;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /**
     * 读取json对象,使用fastjson解析
     *
     * @param json JSONObject 原始数据
     * @return json对象
     */
    public static JSONObject toJsonObject(String json) {
        JSONObject result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                result = JSON.parseObject(json);
            } catch (Exception e) {
                Log.e("JsonUtil", "JsonUtils  toJsonObject " + json);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Json -> 实体类 使用fastjson解析
     *
     * @param json  json字符串
     * @param clazz 实体类型
     * @return
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        T t = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                t = JSON.parseObject(json, clazz);
            } catch (Exception e) {
                Log.e("JsonUtil", "JsonUtils  toObject " + json);
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Json -> 实体类列表 使用fastjson解析
     *
     * @param json  json字符串
     * @param clazz 实体类型
     * @return
     */
    public static <T> ArrayList<T> toArray(String json, Class<T> clazz) {
        ArrayList<T> t = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                t = (ArrayList<T>) JSON.parseArray(json, clazz);
            } catch (Exception e) {
                Log.e("JsonUtil", "JsonUtils  toArray " + json);
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Json -> 实体类 使用fastjson解析，不捕获异常
     *
     * @param json  json字符串
     * @param clazz 实体类型
     * @return
     */
    public static <T> T toObjectUnCatch(String json, Class<T> clazz) throws Exception {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Json -> 实体类列表 使用fastjson解析，不捕获异常
     *
     * @param json  json字符串
     * @param clazz 实体类型
     * @return
     */
    public static <T> List<T> toArrayUnCatch(String json, Class<T> clazz) throws Exception {
        return JSON.parseArray(json, clazz);
    }


    /**
     * Json -> 实体类 使用fastjson解析
     *
     * @param json
     * @return
     */
    public static <T> T toObject(String json, JsonType jsonType) {
        T t = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                t = JSON.parseObject(json, jsonType.getType());
            } catch (Exception e) {
                Log.e("JsonUtil", "JsonUtils  toObject " + json);
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Json -> 实体类 使用fastjson解析，不捕获异常
     *
     * @param json
     * @return
     */
    public static <T> T toObjectUnCatch(String json, JsonType jsonType) throws Exception {
        return JSON.parseObject(json, jsonType.getType());
    }



    /**
     * 序列化对象
     *
     * @param src 源数据
     * @return String 序列化后的字符串
     */
    public static String toJson(Object src) {
        String json = null;
        try {
            json = JSON.toJSONString(src,
                    SerializerFeature.DisableCircularReferenceDetect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
