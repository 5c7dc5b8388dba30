package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * Replaces the NoHttp library (see README.md): requests over HttpURLConnection.
 */
public class NoHttp {
    public static class Config {
        int connectTimeout = 10 * 1000;
        int readTimeout = 10 * 1000;

        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Config setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }
    }

    static Config config = new Config();

    private static DownloadQueue downloadQueue;

    /**
     * The context is ignored in this stub and only the config's two timeouts are kept, unlike the
     * library, whose initialize works from the context.
     */
    public static void initialize(Context context, Config config) {
        NoHttp.config = config;
    }

    public static Request<String> createStringRequest(String url) {
        return createStringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parseResponse(String body) {
                return body;
            }
        };
    }

    public static RequestQueue newRequestQueue(int threads) {
        return new RequestQueue(threads);
    }

    /**
     * The file is always downloaded anew: isRange and isDeleteOld are not supported.
     */
    public static DownloadRequest createDownloadRequest(String url, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, folder, fileName);
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (downloadQueue == null) {
            downloadQueue = new DownloadQueue(3);
        }
        return downloadQueue;
    }
}
