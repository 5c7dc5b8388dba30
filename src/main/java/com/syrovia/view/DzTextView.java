/*
 * A TextView that tells a listener when the input method finishes composing text.
 * onCreateInputConnection wraps the connection from the superclass in ComposingInputConnection,
 * which calls the listener before forwarding finishComposingText.
 */
package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

public class DzTextView extends TextView {
	public DzTextView(Context context) {
		this(context, null);
	}

	public DzTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DzTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static interface OnFinishComposingListener {
		public void onFinishComposing();
	}

	private OnFinishComposingListener finishComposingListener;

	public void setOnFinishComposingListener(OnFinishComposingListener listener) {
		finishComposingListener = listener;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		// A view that offers no input connection gets nothing wrapped, so the listener never fires
		// for it.
		if (connection == null) {
			return null;
		}

		return new ComposingInputConnection(connection, false);
	}

	class ComposingInputConnection extends InputConnectionWrapper {
		public ComposingInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean finishComposingText() {
			if (finishComposingListener != null) {
				finishComposingListener.onFinishComposing();
			}

			return super.finishComposingText();
		}
	}
}
