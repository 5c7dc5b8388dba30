/*
 * Click handler that ignores which view was tapped and only shows the not-implemented toast.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.common.ToastUtils;
import com.syrovia.res.Resources2;

class NotImplementedClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    NotImplementedClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		ToastUtils.makeToast(Resources2.StringRes.not_implemented);
	}
}
