/*
 * Certificate manager whose check methods return without throwing for any chain, so every client
 * and server chain is accepted, and which reports no accepted issuers.
 */
package com.syrovia.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 信任所有证书的管理器
 */
class TrustAllManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array, never null.
        return new X509Certificate[0];
    }
}
