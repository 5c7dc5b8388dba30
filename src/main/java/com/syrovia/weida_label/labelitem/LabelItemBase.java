/*
 * Adds nothing beyond its constructor; FullLabelItem and PartLabelItem extend it instead of
 * AbstractLabelItem directly.
 */
package com.syrovia.weida_label.labelitem;

import com.syrovia.weida_label.manager.LabelsManager;

/**
 * 模板列表项基类
 */
public abstract class LabelItemBase extends AbstractLabelItem {

    public LabelItemBase(LabelsManager.LabelInfo labelInfo) {
        super(labelInfo);
    }
}
