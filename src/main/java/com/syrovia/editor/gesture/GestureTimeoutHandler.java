/*
 * Handler that ends the owning detector's gesture when it receives a message, acting only while
 * that detector still holds a down copy. Message code 3 ends it unconditionally; code 2 ends it
 * only when the application is not Visible.
 */
package com.syrovia.editor.gesture;

import android.os.Handler;
import android.os.Message;

import com.syrovia.common.DzApplication;

class GestureTimeoutHandler extends Handler {
	final DzGestureDetector detector;

	GestureTimeoutHandler(DzGestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public void handleMessage(Message msg) {
		if (detector.downEvent != null) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2: {
				// 应用不可见时结束当前手势
				if (DzApplication.getVisibility() != DzApplication.Visibility.Visible) {
					detector.endGesture(detector.downEvent);
				}
				break;
			}
			case 3: {
				detector.endGesture(detector.downEvent);
				break;
			}
			}
		}
	}
}
