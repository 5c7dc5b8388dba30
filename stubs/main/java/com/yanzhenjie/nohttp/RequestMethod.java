package com.yanzhenjie.nohttp;

/**
 * Only GET and POST exist in this stub; the library's enum also has PUT, DELETE, HEAD and other
 * methods.
 */
public enum RequestMethod {
    GET,
    POST
}
