/*
 * Validates a new label name from the dialog. An empty name is refused, and a name the checker
 * reports as used is refused unless it equals the old name ignoring case. An accepted name is set
 * on the control and shown in the row.
 */
package com.syrovia.editor.label.properties;

import android.text.TextUtils;

import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.picker.LabelNameChecker;
import com.syrovia.view.InputDialog;

class LabelNameInputListener extends InputDialog.InputDialogCallback {

    final LabelNameItem owner;
    /**
     * The name the dialog opened with, or null when the property was not editable; it lets the
     * unchanged name through the uniqueness check.
     */
    private final String oldName;

    LabelNameInputListener(LabelNameItem owner, String oldName) {
        this.owner = owner;
        this.oldName = oldName;
    }

    @Override
    public boolean canConfirm(InputDialog dlg) {
        String value = dlg.input.getText().toString();
        // The render manager serves as the name checker, and when it is null the uniqueness check
        // is skipped.
        LabelNameChecker checker = owner.owner.getControl().getRenderManager();
        if (TextUtils.isEmpty(value)) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_input_value_cant_empty);
            return false;
        } else if (null != checker && !StringUtils.equalsIgnoreCase(oldName, value) && checker.isLabelNameUsed(owner.owner.getControl(), value)) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_label_name_already_exist);
            return false;
        }

        // Marks the property editable, so later dialogs open with the current name.
        owner.owner.editable = true;
        ((LabelControl)owner.owner.getControl()).setLabelName(value);
        owner.setValue(value);
        return true;
    }
}
