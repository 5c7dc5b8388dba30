/*
 * Declares template payloads for the user's template list, download, upload and favourite
 * settings. TemplateInfo compares records by state, flags, ID and name as content and by
 * templateVersion as version. TemplateResult and TemplateRequest extend it with a Base64 body.
 * FavorTemplateResult returns a list of TemplateInfo entries together with the default template
 * and a config version.
 */
package com.syrovia.weida_label.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 模板相关协议
 */
public interface Template {
    /*
     * 用户模板
     */

    /**
     * 模板基本信息
     */
    public static class TemplateInfo extends Base.CBase {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String templateID;           // 模板ID
        @JSONField
        public String templateName;         // 模板名称
        @JSONField
        public String templateVersion;      // 模板最新数据版本号
        @JSONField
        public int templateState;           // 模板的状态
        /**
         * An int compared directly in compareTo; unlike LogoInfo, no helper is shown for testing
         * single bits.
         */
        @JSONField
        public int templateFlag;            // 标志位字段

        /********************************************************************** 本地附加字段 */

        @JSONField
        public String templateVersionL;     // 模板本地版本号

        @Override
        public CResult compareTo(CBase other) {
            // templateFlag, templateState, templateID and templateName count as content, and
            // templateVersion counts as version. Example: same ID, name, state and flag with
            // versions "3" and "4" give VersionChanged, and a renamed template at a new version
            // gives BothChanged. Any other type gives BothChanged.
            return other instanceof TemplateInfo
                    ? union(templateFlag != ((TemplateInfo) other).templateFlag
                    || templateState != ((TemplateInfo) other).templateState
                    || !TextUtils.equals(templateID, ((TemplateInfo) other).templateID)
                    || !TextUtils.equals(templateName, ((TemplateInfo) other).templateName),
                    !TextUtils.equals(templateVersion, ((TemplateInfo) other).templateVersion))
                    : CResult.BothChanged;
        }
    }

    /**
     * 模板分组
     */
    public static class TemplateInfos extends ApiResult.VersionItems<TemplateInfo> {
    }

    /**
     * 模板数据
     */
    public static class TemplateResult extends TemplateInfo {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String templateContent;      // 模板的Base64格式串
    }

    /**
     * 上传模板
     */
    public static class TemplateRequest extends TemplateInfo {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String userIDs;              // 用户ID串
        /**
         * The subclasses inherit compareTo unchanged, so two results or requests that differ only
         * in templateContent or userIDs compare as Equal.
         */
        @JSONField
        public String templateContent;      // 模板的Base64格式串
    }

    /*
     * 收藏模板
     */

    /**
     * 收藏模板设置请求
     */
    public static class FavorTemplateRequest extends Base {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String modelName;            // 模型名称
        @JSONField
        public String defaultTmplID;        // 系统默认模板ID
        @JSONField
        public String setFavorTemplates;    // 设置收藏模板，会覆盖以前的收藏模板ID集合
        @JSONField
        public String addFavorTemplates;    // 添加收藏模板
        @JSONField
        public String delFavorTemplates;    // 删除收藏模板
    }

    /**
     * 收藏模板结果记录
     */
    public static class FavorTemplateResult extends Base {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String printerModel;         // 打印机型号
        @JSONField
        public String defaultTmplID;        // 系统默认模板ID
        @JSONField
        public String defaultTmplVersion;   // 默认模板版本
        @JSONField
        public String factoryName;          // 厂商名
        @JSONField
        public String infoVersion;          // 模板配置信息版本号
        /**
         * Entries are this file's TemplateInfo, so each carries a version and can be checked with
         * compareTo against a locally stored copy.
         */
        @JSONField
        public List<TemplateInfo> favorTemplates;   // 收藏模板集合
    }
}
