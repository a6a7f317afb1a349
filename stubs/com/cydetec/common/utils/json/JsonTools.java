// Stand-in for the host's json helpers (com.cydetec.common.utils.json.JsonTools), over Gson. Bad json
// gives null.
package com.cydetec.common.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public final class JsonTools {
    private static final Gson GSON = new Gson();

    private JsonTools() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static Map<String, String> fromJsonToMap(String json) {
        return fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
