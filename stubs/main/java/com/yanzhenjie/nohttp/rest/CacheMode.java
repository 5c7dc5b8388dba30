package com.yanzhenjie.nohttp.rest;

/**
 * Only ONLY_REQUEST_NETWORK exists in this stub; the library's enum also has modes that read from
 * its cache or fall back to it.
 */
public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
