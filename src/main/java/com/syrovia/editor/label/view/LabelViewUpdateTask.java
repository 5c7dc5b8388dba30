/*
 * A Runnable that clears the value-1 bit of the view's drawFlags and then calls
 * scheduleRefresh(false).
 */
package com.syrovia.editor.label.view;

/**
 * 画布控制更新
 */
class LabelViewUpdateTask implements Runnable {
    final LabelView view;

    LabelViewUpdateTask(LabelView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.drawFlags &= ~1;
        view.scheduleRefresh(false);
    }
}
