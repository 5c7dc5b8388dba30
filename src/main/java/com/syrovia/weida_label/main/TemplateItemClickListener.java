/*
 * Handles taps on template list rows. Share and upload taps are ignored here, and so are rows
 * without label info. Delete shows a confirmation for local labels but calls onCloudLabelSelected
 * for cloud ones. The more button does nothing, and any other tap selects the label. A selected
 * cloud label is first copied to local storage and replaced by its local entry, then returned as
 * the screen's result.
 */
package com.syrovia.weida_label.main;

import android.view.View;
import android.widget.AdapterView;

import com.syrovia.res.Resources2;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.weida_label.labelitem.AbstractLabelItem;
import com.syrovia.weida_label.manager.LabelsManager;
import com.syrovia.weida_label.manager.PrintManager;

/**
 * 模板列表项的点击事件处理<br>
 */
class TemplateItemClickListener implements AdapterView.OnItemClickListener {
    final TemplateListActivity activity;

    TemplateItemClickListener(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbstractLabelItem templateItem = (AbstractLabelItem)parent.getItemAtPosition(position);
        LabelsManager.LabelInfo labelInfo = templateItem.getLabelInfo();
        if (labelInfo == null) return;
        long viewId = view.getId();
        if (viewId == Resources2.IdRes.item_label_share || viewId == Resources2.IdRes.item_label_upload) {
            return;
        }
        if (viewId == Resources2.IdRes.item_label_delete) {
            // 删除模板
            if (labelInfo.isCloud()) {
                activity.onCloudLabelSelected(labelInfo);
            } else {
                activity.confirmDeleteLabel(labelInfo);
            }
        } else if (viewId != Resources2.IdRes.item_label_more) {
            // 选中模板
            if (labelInfo.isCloud()) {
                // 如果是云端标签，先拷贝到本地
                String fileName = labelInfo.getFileName();
                String fromPath = FileUtils.getDirectory(fileName);
                String name = FileUtils.getBaseName(FileUtils.getFileName(fileName));
                // Every file in the cloud label's directory that matches its base name plus ".*"
                // is copied to the local directory. For "dir/abc.ext", all "abc.*" files go
                // across.
                if (FileUtils.copyMatchingFiles(fromPath, name + ".*", StoragePaths.localDir) > 0) {
                    // 拷贝成功
                    fileName = FileUtils.getFileName(labelInfo.getFileName());
                    fileName = StoragePaths.localDir + fileName;
                    // The local list is updated for the copied file, and the entry it returns
                    // replaces the cloud one. If that entry is null, nothing is returned and the
                    // screen stays open.
                    labelInfo = LabelsManager.sLocalLabels.onLabelChanged(fileName);
                    PrintManager.onPrinted(fileName, 0, 0, 0);
                }
            }

            if (labelInfo != null) {
                activity.finishOk(labelInfo);
                activity.finish();
            }
        }
    }
}
