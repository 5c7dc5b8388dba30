/*
 * Full template list row: it reuses a recycled view when one is given, otherwise inflates
 * layout_item_label_full_ios without a parent, and then fills it through bindView.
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
public class FullIosLabelItem extends AbstractLabelItem {

    public FullIosLabelItem(LabelsManager.LabelInfo labelInfo) {
        super(labelInfo);
    }

    @Override
    protected View createView(View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; bindView sets again every field it shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_label_full_ios, null);
        }
        bindView(convertView);
        return convertView;
    }


}
