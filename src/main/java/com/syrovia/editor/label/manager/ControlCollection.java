package com.syrovia.editor.label.manager;

import com.syrovia.editor.label.manager.picker.ContentRenamer;
import com.syrovia.editor.label.manager.picker.DataSourceOperations;
import com.syrovia.editor.label.manager.picker.FontPicker;
import com.syrovia.editor.label.manager.picker.ItemSelector;
import com.syrovia.editor.label.manager.picker.ListSelector;

/**
 * 编辑器使用的各类选择操作的组合接口。
 */
public interface ControlCollection extends FontPicker, ContentRenamer, DataSourceOperations, ItemSelector, ListSelector {
}
