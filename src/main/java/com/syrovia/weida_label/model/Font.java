/*
 * Describes font library records from the server plus a locally kept version. Two records are
 * compared to tell whether only the version moved or whether the identifying content changed, and
 * FontInfos carries a versioned list of them.
 */
package com.syrovia.weida_label.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 字库
 */
public interface Font {
    /**
     * 字库信息
     */
    public static class FontInfo extends Base.CBase {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String groupName;            // 获取数据的组ID
        @JSONField
        public String fontName;             // 字体名字
        @JSONField
        public String fontVersion;          // 字库版本号

        /********************************************************************** 本地附加字段 */

        @JSONField
        public String fontVersionL;         // 本地字库版本号

        @Override
        public CResult compareTo(CBase other) {
            if (other instanceof FontInfo) {
                FontInfo t = (FontInfo) other;
                // A different groupName or fontName counts as content, and a different fontVersion
                // counts as version. Example: same names with versions "1" and "2" give
                // VersionChanged. Any other type gives BothChanged.
                return union(!TextUtils.equals(groupName, t.groupName) || !TextUtils.equals(fontName, t.fontName),
                        !TextUtils.equals(fontVersion, t.fontVersion));
            } else {
                return CResult.BothChanged;
            }
        }
    }

    /**
     * 字体分组
     */
    public static class FontInfos extends ApiResult.VersionItems<FontInfo> {
    }
}
