/*
 * Keeps one Volley queue per application context. The queue is created on first use, with a disk
 * cache in a volley folder under the app's cache directory and an HttpURLConnection-based network
 * stack.
 */
package com.calnelio.trans.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue.
 */
public class VolleyUtils {

    private static RequestQueue requestQueue;
    private static Context queueContext;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The comparison uses the application context, not the caller's, so every activity of the
        // app gets the same queue.
        Context appContext = context.getApplicationContext();
        // A new application (process) gets a new queue.
        if (requestQueue == null || queueContext != appContext) {
            if (requestQueue != null) {
                // The old queue is stopped before it is replaced, so its dispatcher threads end.
                requestQueue.stop();
            }
            File cacheDir = new File(appContext.getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
            queueContext = appContext;
        }
        return requestQueue;
    }
}
