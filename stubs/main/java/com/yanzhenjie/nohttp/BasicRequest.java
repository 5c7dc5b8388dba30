package com.yanzhenjie.nohttp;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The settings of a request and the connection made from them.
 */
public abstract class BasicRequest implements IBasicRequest {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private int connectTimeout = NoHttp.config.connectTimeout;
    private int readTimeout = NoHttp.config.readTimeout;
    private String userAgent;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(Map<String, String> params) {
        this.params.putAll(params);
    }

    @Override
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * Marks the request cancelled and closes its connection, which ends a transfer under way.
     */
    @Override
    public void cancel() {
        canceled = true;
        HttpURLConnection connection = this.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Opens the connection: the parameters go in the query string for GET and as a form body for
     * POST.
     */
    public HttpURLConnection connect() throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            String value = param.getValue() == null ? "" : param.getValue();
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        String url = this.url;
        if (method == RequestMethod.GET && query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        if (Logger.debug) {
            Log.d(Logger.tag, method + " " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        this.connection = connection;
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        if (connection instanceof HttpsURLConnection) {
            if (sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
        }
        if (method == RequestMethod.POST) {
            byte[] body = query.toString().getBytes("UTF-8");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        return connection;
    }
}
