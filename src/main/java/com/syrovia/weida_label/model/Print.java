/*
 * Declares print job payloads. PrintInfo extends the TemplateInfo declared in this file, not
 * Template.TemplateInfo, so it carries user, factory and template IDs plus client, printer, login,
 * page count and label size fields.
 */
package com.syrovia.weida_label.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 打印相关协议
 */
public interface Print {
    /*
     * 打印信息
     */

    /**
     * 打印机器信息
     */
    public static class PrintInfo extends TemplateInfo {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String clientID;             // 调用程序的唯一标识，每次安装为不一样的字符串，不能为空
        @JSONField
        public String printerSerialNo;      // 打印机的序列号
        /**
         * Plain ints that default to 0 when absent from the JSON.
         */
        @JSONField
        public int pages;                   // 打印页数
        @JSONField
        public int labelWidth;              // 标签宽度
        @JSONField
        public int totalLength;             // 标签的总长度
        @JSONField
        public String loginID;              // 登录唯一标识，用于登录期间使用
    }

    /**
     * 模板信息
     */
    public static class TemplateInfo extends Base {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String userID;               // 用户ID
        /**
         * This TemplateInfo is a separate class from Template.TemplateInfo: it has no version
         * fields and no compareTo.
         */
        @JSONField
        public String factoryID;            // 厂商ID
        @JSONField
        public String templateID;           // 模板ID
    }
}
