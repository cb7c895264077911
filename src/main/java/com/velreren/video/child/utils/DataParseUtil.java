/*
 * Parses a JSON string into the given class with a new Gson per call; the constructor throws, so
 * the class is never instantiated.
 */
package com.velreren.video.child.utils;

import com.google.gson.Gson;

public class DataParseUtil {

    private DataParseUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    public static <T> T parseObject(String source, Class<T> clazz) {

        Gson gson = new Gson();

        return gson.fromJson(source, clazz);
    }


}
