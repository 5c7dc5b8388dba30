/*
 * Applies shared settings to a NoHttp request: 30-second connect and read timeouts, a user agent
 * taken from a string resource when it is non-empty, and optionally an SSL socket factory and
 * hostname verifier from SslUtil. configureDefault is configure with SSL turned on.
 */
package com.syrovia.network;

import android.text.TextUtils;

import com.syrovia.resources.ResourceHolder;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.IBasicRequest;

/**
 * 请求配置工具类
 */
public class RequestUtils {
    // 读取数据是超时时间
    private static final int TIMEOUT_READ = 30 * 1000;
    // 建立连接超时时间
    private static final int TIMEOUT_CONNECT = 30 * 1000;

    public static void configureDefault(IBasicRequest request) {
        configure(request, true);
    }

    /**
     * configure networking
     *
     * @param request request
     */
    public static void configure(IBasicRequest request, boolean ssl) {
        // configure timeout
        request.setConnectTimeout(TIMEOUT_CONNECT);
        request.setReadTimeout(TIMEOUT_READ);

        // configure user agent
        String userAgent = ResourceUtils.getString2(ResourceHolder.Ids.DzNetData_user_agent);
        // An empty or missing resource string leaves the request's own user agent unchanged.
        if (!TextUtils.isEmpty(userAgent)) {
            request.setUserAgent(userAgent);
        }

        // configure SSL
        if (ssl) {
            // Each call builds a new SSLContext; the factory passed in is null when creating that
            // context failed.
            request.setSSLSocketFactory(SslUtil.createSslSocketFactory());
            request.setHostnameVerifier(SslUtil.defaultHostnameVerifier);
        }
    }
}
