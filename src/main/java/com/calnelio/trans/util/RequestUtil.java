/*
 * Builds GET URLs on Constant.URL_BASE with URL-encoded parameters and queues each as a
 * CustomRequest on the shared Volley queue. It also pulls the data field out of a parsed reply
 * map, as either a list of rows or a single object.
 */
package com.calnelio.trans.util;

import android.content.Context;

import com.android.volley.Request;
import com.calnelio.trans.response.ResponseListener;
import com.calnelio.trans.util.request.CustomRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * GET requests on Constant.URL_BASE and the two shapes of the reply's data.
 */
public class RequestUtil {

    public static void requestForGet(String path, Map<String, String> params, ResponseListener listener,
                                     String tag, Context context) {
        StringBuilder url = new StringBuilder(Constant.URL_BASE).append(path);
        if (params != null && !params.isEmpty()) {
            // If the path already contains URL_SEPARATOR, the parameters join its query with
            // URL_PARAM_SEPARATOR; otherwise URL_SEPARATOR opens the query.
            url.append(path.contains(Constant.URL_SEPARATOR) ? Constant.URL_PARAM_SEPARATOR : Constant.URL_SEPARATOR);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(entry.getKey()).append(Constant.URL_EQUAL).append(encode(entry.getValue()))
                        .append(Constant.URL_PARAM_SEPARATOR);
            }
            // This removes exactly one character, the separator after the last pair, so
            // URL_PARAM_SEPARATOR must stay one character long.
            url.setLength(url.length() - 1);
        }
        // One listener serves for both success and error, and params are null because every
        // parameter is already in the URL.
        CustomRequest request = new CustomRequest(context, listener, listener, null, url.toString(), Request.Method.GET);
        // The tag lets RequestQueue.cancelAll cancel this request together with the others that
        // carry the same tag.
        request.setTag(tag);
        VolleyUtils.getRequestQueue(context).add(request);
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string, so that pair ends right after URL_EQUAL.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception is not expected.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The reply's list of rows, or null when its data is not a list.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> parseResponseForDatas(Map<String, Object> response) {
        Object data = response.get(Constant.DATA);
        // A reply without a data key also gives null.
        return data instanceof List ? (List<Map<String, Object>>) data : null;
    }

    /**
     * The reply's data object, or null when its data is not an object.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseResponseForDataMap(Map<String, Object> response) {
        Object data = response.get(Constant.DATA);
        return data instanceof Map ? (Map<String, Object>) data : null;
    }
}
