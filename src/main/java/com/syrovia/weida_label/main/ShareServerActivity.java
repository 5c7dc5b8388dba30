/*
 * Receives a shared or opened spreadsheet, tries to load it as a label data sheet and reports the
 * result with a toast. The activity has no layout and finishes as soon as it resumes, so it never
 * stays on screen; any exception during handling is only printed.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syrovia.common.FileUtils;
import com.syrovia.common.Logger2;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.sheet.ExcelLabelRef;
import com.syrovia.excel.XlsxReader;
import com.syrovia.res.label.R;

public class ShareServerActivity extends Activity {
	public static final Logger2 LOG = Logger2.getLogger("ShareServerActivity");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			Intent intent = getIntent();
			// 得到传进来的 Intent
			String intentAction = intent.getAction();
			// 得到Intent 的类型
			String type = intent.getType();
			
			// Only SEND or VIEW intents with the xlsx or xls MIME type are handled; any other
			// intent falls through with no message.
			if((intentAction.equals (Intent.ACTION_SEND ) || intentAction.equals ( Intent.ACTION_VIEW)) && ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(type) || "application/vnd.ms-excel".equalsIgnoreCase(type))) {
				// 得到和共享文件关联的 uri 这个 Uri 封装了这个共享的文件的存储路径
				Uri uri = Intent.ACTION_SEND.equals(intentAction) ? (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
				// uri 可能为空
				String filePath = FileUtils.getPathFromUri(uri);
				// An xls MIME type passes the filter above, but only files that XlsxReader accepts
				// are loaded; the rest get the not-supported toast.
				if(XlsxReader.isXlsxFile(filePath)) {
					// 加载数据文件
					ExcelLabelRef excelRef = LabelControl.loadDataSheet(filePath);
					// A missing result or missing workbook counts as invalid; a workbook without
					// content gets its own message.
					if (excelRef != null && excelRef.excel != null) {
						if (!excelRef.excel.hasContent()) {
							ToastUtils.makeToast(R.string.msg_data_file_no_data);
						} else {
							// 显示提示信息
							ToastUtils.makeToast(R.string.msg_data_file_excel_success);
						}
					} else {
						ToastUtils.makeToast(R.string.msg_data_file_invalid);
					}
				}
				else {
					ToastUtils.makeToast(R.string.msg_xls_not_supported);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Finishing here closes the activity right after onCreate has shown its toast.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
