/*
 * Declares data-file selection and provides helpers that open a list picker for a sheet or a
 * column of the document's current data source. Each helper builds the displayed entries and a
 * parallel list of what the caller should receive, preselects the entry matching the current
 * value, and wraps the callback so the chosen position is turned back into that value. Both return
 * false when there is no picker, control, data source or sheet, or nothing to list.
 */
package com.syrovia.editor.label.manager.picker;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ControlPicker.PickCallback;
import com.syrovia.editor.label.sheet.ExcelLabelRef;
import com.syrovia.excel.DzExcel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源操作接口。
 */
public interface DataSourceOperations {

    /**
     * 选择数据文件。
     */
    boolean selectDataFile(BaseControl control, String name, PickCallback callback);

    /**
     * 数据源选择辅助类。
     */
    static class DataSourceHelper {
        /**
         * 选择数据源Sheet。
         */
        public static boolean pickSheet(ListSelector listSelector, BaseControl control, String name, PickCallback callback) {
            if (listSelector == null || control == null) return false;

            ExcelLabelRef ref = control.getDocument().getDataSource();
            if (ref == null || ref.sheet == null) return false;

            List<String> sheetIds = new ArrayList<String>();
            List<String> sheetNames = new ArrayList<String>();
            for (DzExcel.DzSheet sheet : ref.excel.listSheets)
            {
                // 只保留非空子表
                if (!sheet.hasCells()) continue;
                sheetIds.add(sheet.sheetId);
                sheetNames.add(sheet.sheetName);
            }
            // 如果都是空表就全部选择
            if (sheetIds.isEmpty()) {
                // When no sheet holds cells, every sheet is listed instead, so the picker is
                // skipped only for a workbook with no sheets at all.
                for (DzExcel.DzSheet sheet : ref.excel.listSheets)
                {
                    sheetIds.add(sheet.sheetId);
                    sheetNames.add(sheet.sheetName);
                }
            }

            if (sheetIds.isEmpty()) return false;

            // Sheet ids are shown but the callback receives names; the preselected position is
            // that of the given name, or -1 when it is not among the listed sheets.
            return listSelector.pickFromList(control, LabelResourceIds.String.DzLabelEditor_dataSheet_prop_name, sheetIds, sheetNames.indexOf(name),
                    new SheetIndexCallback(callback, sheetNames));
        }

        /**
         * 选择数据源列。
         */
        public static boolean pickColumn(ListSelector listSelector, BaseControl control, boolean extra, int index, PickCallback callback) {
            if (listSelector == null || control == null) return false;

            ExcelLabelRef ref = control.getDocument().getDataSource();
            if (ref == null || ref.sheet == null) return false;

            List<String> columnIds = new ArrayList<String>();
            List<Integer> columnIndexes = new ArrayList<Integer>();
            // Columns are numbered from 1 while colNames is indexed from 0, hence col - 1; extra
            // chooses between the sheet's extra columns and its used ones.
            for (int col = 1; col <= ref.sheet.colNames.size(); ++col)
            {
                if (extra ? ref.sheet.isColumnExtra(col) : ref.sheet.isColumnUsed(col))
                {
                    columnIds.add((String) ref.sheet.colNames.get(col - 1));
                    columnIndexes.add(col);
                }
            }

            if (columnIds.isEmpty()) return false;

            // If columns 2 and 5 qualify and index is 5, position 1 is preselected; picking
            // position 0 hands column 2 to the callback.
            return listSelector.pickFromList(control, LabelResourceIds.String.DzLabelEditor_dataColumn_prop_name, columnIds, columnIndexes.indexOf(index),
                    new ColumnIndexCallback(callback, columnIndexes));
        }
    }
}
