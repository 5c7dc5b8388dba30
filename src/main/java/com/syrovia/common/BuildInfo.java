package com.syrovia.common;

import android.os.Build;

/**
 * 获取手机的构建信息
 *
 */
public class BuildInfo {
    /**
     * 获取系统 SDK 版本
     */
    public static int sdkVersion() {
        // API level of the running device.
        return Build.VERSION.SDK_INT;
    }
}
