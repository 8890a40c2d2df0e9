package com.brivevio.mazbox.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brivevio.mazbox.MazBoxApplication;

import java.net.URI;

/**
 * One RequestQueue for the whole app, made on the application context.
 * When the system property "mazbox.server" is set (e.g. http://127.0.0.1:8080), every request goes
 * to that scheme, host and port, keeping the path and query the code names; unset, URLs go out as
 * written.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(MazBoxApplication.getmContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return serverUrl(originalUrl);
            }
        }));
    }

    public static synchronized VolleySingleton getInstance() {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * The URL that a request for originalUrl goes to under the "mazbox.server" setting.
     */
    public static String serverUrl(String originalUrl) {
        String server = System.getProperty("mazbox.server");
        if (server == null || server.isEmpty()) {
            return originalUrl;
        }
        URI uri = URI.create(originalUrl);
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        return server.replaceAll("/+$", "") + uri.getRawPath() + query;
    }
}
