/*
 * Partial template list row: it reuses a recycled view or inflates layout_item_label_part_ios
 * without a parent, then fills it via bindView. Any optional buttons missing from this layout are
 * skipped by bindView's null checks.
 */
package com.syrovia.weida_label.labelitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.res.Resources2.LayoutRes;
import com.syrovia.weida_label.manager.LabelsManager;

/**
 * 模板列表项
 */
public class PartLabelItem extends LabelItemBase {

    public PartLabelItem(LabelsManager.LabelInfo labelInfo) {
        super(labelInfo);
    }

    @Override
    protected View createView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_label_part_ios, null);
        }
        bindView(convertView);
        return convertView;
    }
}
