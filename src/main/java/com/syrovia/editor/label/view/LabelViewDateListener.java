/*
 * Forwards each time change from DateTimeRefresher to the label control of a LabelView, and runs
 * one refresh(true) as soon as it is built.
 */
package com.syrovia.editor.label.view;

import com.syrovia.editor.label.utils.DateTimeRefresher;

import java.util.Date;

/**
 * @see DateTimeRefresher 用于自动时间刷新
 */
class LabelViewDateListener extends DateTimeRefresher {
    /**
     * The view whose label control receives every applyDate call.
     */
    final LabelView view;

    LabelViewDateListener(LabelView view) {
        this.view = view;
        refresh(true);
    }

    @Override
    public void onTimeChanged(Date date, boolean isSecondChanged, boolean isMinuteChanged) {
        view.getLabelControl().applyDate(date, isSecondChanged, isMinuteChanged);
    }
}
