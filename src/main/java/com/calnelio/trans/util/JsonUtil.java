/*
 * Turns a value into JSON text through JSONObject.wrap, and throws IOException when wrap returns
 * null for a value it cannot convert.
 */
package com.calnelio.trans.util;

import org.json.JSONObject;

import java.io.IOException;

/**
 * JSON text of maps, lists and plain values.
 */
public class JsonUtil {

    public static String obj2Str(Object object) throws IOException {
        Object wrapped = JSONObject.wrap(object);
        if (wrapped == null) {
            throw new IOException("not convertible to JSON: " + object);
        }
        return wrapped.toString();
    }
}
