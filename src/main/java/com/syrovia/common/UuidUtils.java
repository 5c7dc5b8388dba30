/*
 * Supplies random version 4 UUIDs as upper-case hyphenated hex strings, uppercased in the default
 * locale.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;

import java.util.UUID;

/**
 * UUID的快速支持
 *
 */
public abstract class UuidUtils {

    /**
     * 获取一个随机UUID
     */
    @SuppressLint("DefaultLocale")
    public static String randomUuid() {
        return UUID.randomUUID().toString().toUpperCase();
    }

}
