/*
 * Relays the launching intent: when DzWindow lists no window, or lists only this activity, the
 * intent is started again through ActivityHelper; otherwise DzPrinter handles it and the task of
 * the first listed window is moved to front. onResume then finishes this activity so that task
 * shows.
 */
package com.syrovia.nfcmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrovia.common.ActivityHelper;
import com.syrovia.printer.DzPrinter;
import com.syrovia.view.DzWindow;

import java.util.ArrayList;

public class NFCManagerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(getIntent());
		ArrayList<DzWindow.ViewInfo> viewInfos = DzWindow.getViewInfos();
		int viewCount = viewInfos == null ? 0 : viewInfos.size();
		if (viewCount < 1 || viewCount == 1 && viewInfos.get(0).activity == this) {
			// 没有需要找回的Activity，直接用此Intent打开界面
			ActivityHelper.startActivity(this, intent);
		} else {
			// 把Intent交给打印机处理，并找回之前的Activity所在的任务
			DzPrinter.getInstance().handleIntent(intent);
			ActivityHelper.moveTaskToFront(this, viewInfos.get(0).activity.getTaskId());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		finish(); // 返回到找回的Activity
	}
}
