/*
 * Request body for a crash report: login, client, printer serial number, report text and a flag,
 * each a fastjson field.
 */
package com.syrovia.weida_label.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Crash report protocol.
 */
public interface Crash {
    public static class CrashRequest extends Base {
        @JSONField
        public String loginID;
        @JSONField
        public String clientID;
        @JSONField
        public String printerSerialNo;
        @JSONField
        public String detailInfo;
        @JSONField
        public int flag;
    }
}
