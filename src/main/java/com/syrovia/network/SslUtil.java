/*
 * Builds a TLS SSLContext initialised with the platform's default key and trust managers and a
 * fresh SecureRandom, and exposes its socket factory. It also holds the platform default hostname
 * verifier. Failures are printed and lead to null results.
 */
package com.syrovia.network;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL工具类
 */
public class SslUtil {
    // 平台默认的 Host 验证器
    public static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static SSLContext createSslContext() {
        SSLContext ssl = null;
        try {
            ssl = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes JSSE use its installed default managers.
            ssl.init(null, null, new SecureRandom());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ssl;
    }

    /**
     * 创建 SOCKET 工厂
     *
     * @return SOCKET 工厂
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLContext ssl = createSslContext();
        // A failed context creation gives a null factory instead of an exception.
        return ssl == null ? null : ssl.getSocketFactory();
    }

}
