package com.yanzhenjie.nohttp;

public class Logger {
    static boolean debug;
    static String tag = "NoHttp";

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }
}
