package com.selmedor.tyhz.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 转实体
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Parses a JSON object into cls. Returns null when json is null or does not parse.
     */
    public static <T> T jsonToEntity(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON array into a list of cls. Returns null when json is null or does not parse.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
