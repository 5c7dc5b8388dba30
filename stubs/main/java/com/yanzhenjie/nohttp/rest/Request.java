package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public abstract class Request<T> extends BasicRequest {
    protected Request(String url, RequestMethod method) {
        super(url, method);
    }

    /**
     * No cache: every request reaches the network.
     */
    public void setCacheMode(CacheMode cacheMode) {
    }

    protected abstract T parseResponse(String body);

    /**
     * Any HTTP reply, error codes included, gives a response with its code and body; no reply
     * gives one with the exception.
     */
    Response<T> execute() {
        try {
            HttpURLConnection connection = connect();
            try {
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                }
                return new Response<>(code, parseResponse(body.toString("UTF-8")), null);
            } finally {
                connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            return new Response<>(0, null, new TimeoutError(e));
        } catch (Exception e) {
            return new Response<>(0, null, e);
        }
    }
}
