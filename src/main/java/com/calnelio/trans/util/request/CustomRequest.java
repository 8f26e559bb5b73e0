/*
 * A Volley request for JSON object replies. parseNetworkResponse decodes the body with the charset
 * from the headers and converts it through toMap and toValue into plain maps and lists.
 * deliverResponse then hands the result to the listener. A body that does not parse as a JSON
 * object becomes a ParseError for the error listener.
 */
package com.calnelio.trans.util.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Volley request whose JSON object reply becomes a Map (nested objects as maps, arrays as
 * lists). POST parameters are sent as a form.
 */
public class CustomRequest extends Request<Map<String, Object>> {

    private final Response.Listener<Map<String, Object>> listener;
    private final Map<String, String> params;

    public CustomRequest(Context context, Response.Listener<Map<String, Object>> listener,
                         Response.ErrorListener errorListener, Map<String, String> params, String url, int method) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        // Replies are neither stored in nor served from the queue's disk cache.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley sends these as a form body only for methods that carry a body; RequestUtil passes
        // null for GET.
        return params;
    }

    @Override
    protected Response<Map<String, Object>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Falls back to UTF-8 when the Content-Type header names no charset.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // JSONObject throws JSONException when the body is not a JSON object, for example a
            // top-level array.
            Map<String, Object> map = toMap(new JSONObject(json));
            return Response.success(map, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Map<String, Object> response) {
        listener.onResponse(response);
    }

    /**
     * This is recursive with toValue, and because it uses HashMap the key order of the JSON is not
     * kept.
     */
    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, so a reply of {"data":null} maps data to null;
        // strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
