package com.syrovia.editor.label.manager;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.sheet.ExcelLabelRef;

/**
 * 标签模板编辑时需要的上下文环境接口。
 */
public interface EditorContext {

    // 获取当前是否修改了模版内容
    boolean isModified();

    // 获取当前的选择管理器
    SelectionManager getSelectionManager();

    // 获取当前数据源
    ExcelLabelRef getDataSource();

    // 获取当前选择的对象
    BaseControl getSelectedControl();

    // 获取当前编辑的模版名称
    String getLabelName();

    // 获取当前编辑的模版路径
    String getLabelPath();

    // 保存当前模版内容
    void saveLabel();

    /**
     * 获取当前预览页指定列的单元格内容。
     */
    String getExcelCell(int column);

    // 修改当前是否修改了模版内容
    boolean setModified(boolean modified);

    // 从当前编辑上下文环境中查询指定的名称
    String resolveName(String name);
}
