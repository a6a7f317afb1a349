/*
 * Reads and writes one named SharedPreferences file per instance, and getInstance caches one
 * instance per name. Primitives and strings are stored natively, while other objects go through
 * Gson to JSON text and back. Every write commits synchronously and returns whether it reached
 * storage. Every call reopens the preferences through LibConfig's current Context.
 */
package com.cydetec.lease.common.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.lease.common.LibConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件的 SharedPreferences 存取：简单类型按原样存，对象和列表存成 json。
 */
public class SPManager {
    private static final String DEFAULT_NAME = "lease_sp";
    /**
     * Guarded by the synchronized getInstance, so concurrent first calls for the same name still
     * share one instance.
     */
    private static final Map<String, SPManager> INSTANCES = new HashMap<>();

    private final String mName;
    private final Gson mGson = new Gson();

    private SPManager(String name) {
        mName = name;
    }

    /**
     * 每次从插件的 Context 取，插件换了 Context 后仍读写同一份存储。
     */
    private SharedPreferences sp() {
        return LibConfig.getContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    public static SPManager getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static synchronized SPManager getInstance(String name) {
        SPManager manager = INSTANCES.get(name);
        if (manager == null) {
            manager = new SPManager(name);
            INSTANCES.put(name, manager);
        }
        return manager;
    }

    public boolean save(String key, String value) {
        // commit writes on the calling thread and returns true only once the value is stored.
        return sp().edit().putString(key, value).commit();
    }

    public boolean save(String key1, String value1, String key2, String value2) {
        // Both puts go through one editor and one commit, so the pair is stored together.
        return sp().edit().putString(key1, value1).putString(key2, value2).commit();
    }

    public boolean save(String key, boolean value) {
        return sp().edit().putBoolean(key, value).commit();
    }

    public boolean save(String key, int value) {
        return sp().edit().putInt(key, value).commit();
    }

    public boolean save(String key, long value) {
        return sp().edit().putLong(key, value).commit();
    }

    public boolean save(String key, Object value) {
        // A null value writes a null string, which SharedPreferences treats as removing the key.
        // An Integer or Boolean variable also lands in this overload rather than the int or
        // boolean one, so it is stored as JSON text.
        return sp().edit().putString(key, value == null ? null : mGson.toJson(value)).commit();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String json = sp().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // A missing key and malformed JSON both come back as null.
            return mGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 读出存成 json 数组的列表，没有时给空列表。
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        String json = sp().getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            // Each element is converted separately. Text that is not a JSON array, or any element
            // Gson cannot map, throws, and the catch then empties the list, so a partial list is
            // never returned.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(mGson.fromJson(element, clazz));
            }
        } catch (RuntimeException e) {
            list.clear();
        }
        return list;
    }

    public boolean delete(String key) {
        return sp().edit().remove(key).commit();
    }

    public boolean clearAll() {
        return sp().edit().clear().commit();
    }
}
