/*
 * Dialog button listener whose click does nothing, shared through DialogUtils.noOpListener.
 */
package com.syrovia.view;

import android.content.DialogInterface;

/**
 * “空”事件响应，点击时不做任何处理。
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
};
