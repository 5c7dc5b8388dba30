/*
 * Checks a line number typed in an input dialog and, if it lies from 1 to range.max, passes it on
 * to the control and returns true. Empty text, text that does not parse, or a number outside that
 * range shows a toast and returns false.
 */
package com.syrovia.weida_label.main;

import android.text.TextUtils;

import com.syrovia.res.Resources2;
import com.syrovia.common.IntValue;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.sheet.ControlCount;
import com.syrovia.view.InputDialog;

class LineValueInputListener extends InputDialog.InputDialogCallback {
    private final ControlCount range;
    private final LabelControl control;

    LineValueInputListener(ControlCount range, LabelControl control) {
        this.range = range;
        this.control = control;
    }

    @Override
    public boolean canConfirm(InputDialog dialog) {
        // Trimming means surrounding spaces do not count, so input made only of spaces is treated
        // as empty.
        String newValue = dialog.input.getText().toString().trim();
        boolean ret = false;
        if (TextUtils.isEmpty(newValue)) {
            ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_input_value_cant_empty);
        } else {
            IntValue lineNo = IntValue.parse((Object) newValue);
            if (lineNo == null) {
                ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_invalid_value);
            } else if ((lineNo.value < 1) || (lineNo.value > range.max)) {
                // 行数超过了提供的行数
                ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_invalid_value);
            } else {
                // The value passed on is offset by range.index. With range.index 1 and input 3,
                // canHandle receives 2.
                control.canHandle(lineNo.value - range.index); // 修改标签
                ret = true;
            }
        }
        return ret;
    }

}
