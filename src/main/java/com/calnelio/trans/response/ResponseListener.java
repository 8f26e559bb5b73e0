/*
 * Base Volley listener whose success and error callbacks do nothing, so a subclass overrides only
 * the callback it needs.
 */
package com.calnelio.trans.response;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(Map<String, Object> response) {
    }

}
