/*
 * Holds a DzFrameLayout and four bounds fixed at construction, and when run passes those bounds to
 * the layout's size-changed listener.
 */
package com.syrovia.view;

/**
 * 通知布局监听器的任务。
 */
class FrameLayoutRunnable implements Runnable {
    final DzFrameLayout layout;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    FrameLayoutRunnable(DzFrameLayout layout, int left, int top, int right, int bottom) {
        this.layout = layout;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is built, so if none is set by then
        // nothing happens.
        if (layout.sizeChangedListener != null) {
            layout.sizeChangedListener.onSizeChanged2(layout, left, top, right, bottom);
        }
    }
}
