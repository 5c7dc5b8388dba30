/*
 * Describes printer model records, compared only on name and series, and a versioned list of them
 * tagged with a factory ID.
 */
package com.syrovia.weida_label.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.common.StringUtils;

/**
 * 模型相关数据
 */
public interface Model {
    /**
     * 模型和资源信息
     */
    public static class ModelInfo extends Base.CBase {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String modelName;            // 模型的名称
        @JSONField
        public String modelSeries;          // 系列名字

        @Override
        public CResult compareTo(CBase other) {
            // There is no version field, so the result is only ever ContentChanged or Equal. A
            // non-ModelInfo, or a differing name or series (compared with
            // StringUtils.equalsNullSafe), gives ContentChanged.
            return (!(other instanceof ModelInfo)
                    || !StringUtils.equalsNullSafe(modelName, ((ModelInfo) other).modelName)
                    || !StringUtils.equalsNullSafe(modelSeries, ((ModelInfo) other).modelSeries))
                    ? CResult.ContentChanged : CResult.Equal;
        }
    }

    /**
     * 模型分组
     */
    public static class ModelInfos extends ApiResult.VersionItems<ModelInfo> {
        @JSONField
        public String factoryID;            // 厂商ID
    }
}
