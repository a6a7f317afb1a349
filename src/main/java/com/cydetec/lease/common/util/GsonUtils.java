/*
 * Converts between JSON and Java objects through one lazily created Gson that every method here
 * shares. A method can parse a string, an asset file or a JSON array into a requested type.
 * getData and getListData log their failures and return null. jsonToList lets exceptions reach the
 * caller.
 */
package com.cydetec.lease.common.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.LibConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonUtils {
    public static final String TAG = "GsonUtils";

    /**
     * volatile lets a thread that skips the lock in getInstance see the fully built Gson that
     * another thread published.
     */
    private static volatile Gson sInstance;

    // double-checked locking lazy singleton
    public static Gson getInstance() {
        if (sInstance == null) {
            synchronized (GsonUtils.class) {
                if (sInstance == null) {
                    sInstance = new Gson();
                }
            }
        }

        return sInstance;
    }

    public static <T> T getData(String jsonStr, Class<T> clazz) {
        try {
            // Leniency accepts relaxed JSON such as unquoted names or single-quoted strings. Any
            // exception, including bad syntax, is logged and turns into null.
            JsonReader reader = new JsonReader(new StringReader(StringUtil.trim(jsonStr)));
            reader.setLenient(true);
            return getInstance().fromJson(reader, clazz);
        } catch (Exception e) {
            LogUtil.e("getData error msg is " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return getInstance().toJson(object);
    }

    /**
     * @description 从assets文件夹中读取json文件内容，并将该内容解析为指定的JavaBean返回
     * @params [fileName 读取文件的路径名
     * clazz 解析对象类型]
     */
    public static <T> T getObjectFromAssets(Class<T> clazz, String fileName) {


        InputStream is = null;
        try {
            is = LibConfig.getResources().getAssets().open(fileName);
            // Only IOException is caught, so a malformed asset throws Gson's runtime parse
            // exception to the caller. The finally block still closes the stream.
            JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            return getInstance().fromJson(reader,clazz);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 生成json数据然后转化为list
     *
     * @param jsonArray json数组数据
     * @param clazz     对象类型
     * @return 转化的list
     */
    public static <T> List<T> jsonToList
    (String jsonArray, Class<T[]> clazz) {
        // Arrays.asList gives a fixed-size list backed by the parsed array, so add or remove throw
        // UnsupportedOperationException.
        return Arrays.asList(getInstance().fromJson(jsonArray, clazz));
    }


    public static <T> ArrayList<T> getListData(String jsonStr, Class<T> clazz) {
        // Elements are first read as raw JsonObject values, and each one is then mapped to clazz
        // on its own.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();

        try {
            ArrayList<JsonObject> jsonObjectList = getInstance().fromJson(jsonStr, type);

            ArrayList<T> arrayList = null;
            // An empty array or a null parse result returns null, not an empty list.
            if (jsonObjectList != null && jsonObjectList.size() > 0) {
                arrayList = new ArrayList<T>();
                for (JsonObject jsonObject : jsonObjectList) {
                    arrayList.add(getInstance().fromJson(jsonObject, clazz));
                }
            }
            return arrayList;
        } catch (JsonSyntaxException e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }
}
