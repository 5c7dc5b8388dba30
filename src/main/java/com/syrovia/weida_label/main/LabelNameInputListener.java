/*
 * Checks a new label name from the input dialog and, if it is accepted, saves the current label
 * under a freshly generated file name with the new name set. An empty or clashing name shows a
 * toast and returns false. Success returns true after the files are copied, the name is changed
 * and the label is saved.
 */
package com.syrovia.weida_label.main;

import android.text.TextUtils;

import com.syrovia.res.Resources2;
import com.syrovia.common.FileUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.picker.LabelNameChecker;
import com.syrovia.view.InputDialog;

import java.util.List;

class LabelNameInputListener extends InputDialog.InputDialogCallback {
    final EditorActivity activity;

    LabelNameInputListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canConfirm(InputDialog dialog) {
        String newName = dialog.input.getText().toString();
        // Name clashes are checked only when the label view has a global manager, so without one
        // any non-empty name is accepted.
        LabelNameChecker manager = activity.labelView.getGlobalManager();
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_input_value_cant_empty);
        } else if ((manager != null) && manager.isLabelNameUsed(activity.currentLabel(), newName)) {
            ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_label_name_already_exist);
        } else {
            // 重新生成一个新的文件名
            LabelControl.postReload(activity.labelView.getFileName());

            String newFileName = LabelControl.newFileName();
            String fromPath = FileUtils.getDirectory(activity.labelView.getFileName());
            String name = FileUtils.getBaseName(activity.labelView.getFileName());

            // Files matching the old base name plus ".*" are copied to the new base name, each
            // keeping its suffix. With old base "a" and new base "b", "a.png" becomes "b.png" in
            // the new file's directory.
            List<String> files = FileUtils.listFileNames(fromPath, name + ".*");
            if ((files != null) && (files.size() > 0)) {
                String toPath = FileUtils.getDirectory(newFileName) + FileUtils.getBaseName(newFileName);
                for (String file : files) {
                    // 复制新文件
                    FileUtils.copyFile(fromPath + file, toPath + file.substring(name.length()));
                }
            }

            // 修改标签名
            activity.currentLabel().setLabelName(newName);

            // 保存标签的内容
            activity.saveLabel(newFileName);
            return true;
        }
        return false;
    }
}
