/*
 * When the delete confirmation is accepted, it asks the label info to delete itself and shows a
 * success or failure toast.
 */
package com.syrovia.weida_label.main;

import android.content.DialogInterface;

import com.syrovia.res.Resources2;
import com.syrovia.common.ToastUtils;
import com.syrovia.weida_label.manager.LabelsManager;

/**
 * 删除模板确认事件处理接口<br>
 */
class LabelDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TemplateListActivity activity;
    private final LabelsManager.LabelInfo labelInfo;

    LabelDeleteConfirmListener(TemplateListActivity activity, LabelsManager.LabelInfo labelInfo) {
        this.activity = activity;
        this.labelInfo = labelInfo;
    }

    /**
     * A delete result above zero counts as success. Zero or a negative result shows the failure
     * message.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 删除模板
        if (labelInfo.delete() > 0) {
            ToastUtils.makeToast(Resources2.StringRes.msg_label_delete_success);
        } else {
            ToastUtils.makeToast(Resources2.StringRes.msg_label_delete_failed);
        }
    }
}
