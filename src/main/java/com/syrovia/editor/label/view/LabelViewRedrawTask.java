/*
 * A Runnable that clears the value-2 bit of the view's drawFlags and then calls relayout.
 */
package com.syrovia.editor.label.view;

/**
 * 画布重绘
 */
class LabelViewRedrawTask implements Runnable {
    final LabelView view;

    LabelViewRedrawTask(LabelView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.drawFlags &= ~2;
        view.relayout();
    }
}
