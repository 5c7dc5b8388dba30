/*
 * Immutable record of where an Excel-based label comes from: its name, source, workbook, and the
 * sheet with its name.
 */
package com.syrovia.editor.label.sheet;

import com.syrovia.excel.DzExcel;

/**
 * Excel 标签的参考信息
 */
public class ExcelLabelRef {
	public final String         name;
	public final String         source;
	public final DzExcel        excel;
	public final DzExcel.DzSheet sheet;
	public final String         sheetName;

	public ExcelLabelRef(String name, DzExcel excel, DzExcel.DzSheet sheet, String sheetName, String source) {
		this.name = name;
		this.excel = excel;
		this.sheet = sheet;
		this.sheetName = sheetName;
		this.source = source;
	}

	/**
	 * Keeps name, workbook and source from baseRef and switches to another sheet, taking sheetName
	 * from that sheet rather than from a separate argument.
	 */
	public ExcelLabelRef(ExcelLabelRef baseRef, DzExcel.DzSheet sheet) {
		this.name = baseRef.name;
		this.excel = baseRef.excel;
		this.sheet = sheet;
		this.sheetName = sheet.sheetName;
		this.source = baseRef.source;
	}
}
