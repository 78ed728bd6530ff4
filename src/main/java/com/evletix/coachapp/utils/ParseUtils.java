package com.evletix.coachapp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * json解析
 */
public class ParseUtils {

    private static Gson gson = new Gson();

    /**
     * @return the bean, or null when the text is empty or not that bean's json
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }
}
