/*
 * Copies a Message so that the copy and the original share one data Bundle instance.
 */
package com.syrovia.common;

import android.os.Bundle;
import android.os.Message;

public class MessageCopier {
	public static Message copy(Message original) {
		Message ret = null;
		if (original != null) {
			Bundle data = original.peekData();
			// The data is detached during obtain so it is not duplicated, then set back on both
			// messages.
			original.setData(null);
			Message clone = Message.obtain(original);
			original.setData(data);
			if (clone != null) {
				clone.setData(data);
				ret = clone;
			}
		}
		return ret;
	}
}
