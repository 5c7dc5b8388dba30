/*
 * A FrameLayout that reports size changes to one optional listener, delivering them later through
 * the UI message queue rather than during layout.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DzFrameLayout extends FrameLayout {

    public DzFrameLayout(Context context) {
        this(context, null);
    }

    public DzFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static interface OnSizeChangedListener {

        void onSizeChanged2(FrameLayout v, int w, int h, int oldw, int oldh);
    }

    protected OnSizeChangedListener sizeChangedListener = null;

    @SuppressLint("NewApi")
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
        // Registering replays the current size at once with old equal to new, e.g. (300, 200, 300,
        // 200). isAttachedToWindow exists only from KITKAT, so older devices always get the
        // replay, with zeros before the first layout.
        if (sizeChangedListener != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || isAttachedToWindow())) {
            int w = getWidth();
            int h = getHeight();
            sizeChangedListener.onSizeChanged2(this, w, h, w, h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeChangedListener != null) {
            // Posting defers delivery until the current layout pass has finished; the runnable
            // carries this view and both sizes.
            post(new FrameLayoutRunnable(DzFrameLayout.this, w, h, oldw, oldh));
        }
    }
}
