/*
 * Describes logo and resource records, each carrying a group, download location, sort order, bit
 * flags and server and local versions. compareTo sorts differences into content and version, and
 * toString yields a file value from LogoManager instead of JSON. LogoInfos adds a dictionary-file
 * version to the versioned list.
 */
package com.syrovia.weida_label.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.weida_label.manager.LogoManager;

/**
 * Logo等资源数据
 */
public interface Logo {
    /**
     * Logo和资源信息
     */
    public static class LogoInfo extends Base.CBase {
        /********************************************************************** 常量定义 */
        public static final int Flag_Background = 0x0001;           // 是否是背景
        /********************************************************************** 服务器字段 */

        @JSONField
        public String groupName;            // 获取数据的组ID
        @JSONField
        public String logoVersion;          // Logo最新数据版本号
        @JSONField
        public String downloadURL;          // Logo下载绝对路径
        @JSONField
        public int sortIndex;               // 排序字段
        /**
         * A bit set; test it with hasFlag, for example against Flag_Background.
         */
        @JSONField
        public int flag;                    // 标志位字段

        /********************************************************************** 本地附加字段 */

        @JSONField
        public String logoVersionL;         // 本地Logo版本号

        /**
         * 是否包含指定标记
         * @param flag          要判断的标记
         * @return              返回当前标志是否包含此标记
         */
        public boolean hasFlag(int flag) {
            // True if any bit of the argument is set in flag. For example, flag 0x0003 with
            // Flag_Background (0x0001) gives true, and flag 0x0002 gives false.
            return (this.flag & flag) != 0;
        }

        @Override
        public CResult compareTo(CBase other) {
            if (other instanceof LogoInfo) {
                LogoInfo t = (LogoInfo) other;
                // Group, URL, sort index and flag count as content, and logoVersion counts as
                // version. logoVersionL is ignored, so only server-side fields affect the result.
                return union(!TextUtils.equals(groupName, t.groupName) || !TextUtils.equals(downloadURL, t.downloadURL)
                        || sortIndex != t.sortIndex || flag != t.flag, !TextUtils.equals(logoVersion, t.logoVersion));
            } else {
                return CResult.BothChanged;
            }
        }

        @Override
        public String toString() {
            // Logging or concatenating a LogoInfo yields LogoManager's value rather than JSON;
            // toString(boolean) inherited from Base still produces JSON.
            return LogoManager.getLogoFile(this);
        }
    }

    /**
     * Logo分组
     */
    public static class LogoInfos extends ApiResult.VersionItems<LogoInfo> {
        @JSONField
        public String fileVersion;          // Logo字典表文件版本号
    }
}
