/*
 * Turns touch gestures on the label canvas into selection changes and drag edits of controls.
 * onDown2 hit-tests the touch point in millimetres, then either selects the hit control or clears
 * the selection, and it keeps the hit result for the rest of the gesture. onSingleTap and
 * onScroll2 act on that stored result, and onFinished drops it. A drag moves each selected control
 * whose isModified is false, or changes its width or height when a resize handle was hit. The lock
 * toast appears at most once per gesture.
 */
package com.syrovia.editor.label.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.syrovia.common.ToastUtils;
import com.syrovia.editor.gesture.DzGestureDetector;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.manager.picker.ContentRenamer;

/**
 * 画布手势控制
 */
class LabelViewGestureListener extends DzGestureDetector {
    final LabelView view;
    /**
     * Set in onDown2 and cleared in onFinished; null means the gesture began on no control, so
     * scrolling does nothing.
     */
    BaseControl.HitTestResult hitResult = null;
    /**
     * Holds whether the touched control was already the First selection before this touch selected
     * it.
     */
    boolean firstSelectedOnDown = false;
    /**
     * Reset on each touch-down so each lock toast is shown at most once per gesture.
     */
    boolean lockWarningShown = false;

    LabelViewGestureListener(LabelView view, Context context, boolean gesture) {
        super(context, gesture);
        this.view = view;
    }

    @Override
    public void onDown2(MotionEvent e) {
        super.onDown2(e);

        firstSelectedOnDown = false;
        lockWarningShown = false;

        // Screen pixels become label coordinates and then millimetres, because hitTest works in
        // millimetres.
        PointF pt = view.screenToLabelAt(e.getX(), e.getY());
        pt = view.getEnvironmentManager().pointToMm(pt);

        hitResult = view.getLabelControl().hitTest(pt);
        // A hit on the label control itself counts as a miss, so touching the empty canvas clears
        // the selection.
        if ((hitResult != null) && (hitResult.control != null) && (hitResult.control != view.getLabelControl())) {
            // This must be read before select() runs, because select() may change the selected
            // type.
            firstSelectedOnDown = hitResult.control.getSelectedType() == SelectionManager.SelectedType.First;

            view.getSelectionManager().select(hitResult.control);

            view.playSoundEffect(SoundEffectConstants.CLICK);
        } else {
            view.getSelectionManager().clearSelection();
            // Clearing the hit result makes a later scroll or tap in this gesture a no-op.
            hitResult = null;
        }
    }

    @Override
    public void onFinished(MotionEvent e) {
        super.onFinished(e);
        hitResult = null;
    }

    @Override
    public void onSingleTap(MotionEvent e, boolean confirmed) {
        super.onSingleTap(e, confirmed);

        // In Multiple mode, tapping a control that was already First before the touch deselects
        // it, so the tap toggles it off.
        if ((hitResult != null) && firstSelectedOnDown && (view.getSelectionManager().getSelectionMode() == SelectionManager.SelectionMode.Multiple)) {
            view.getSelectionManager().deselect(hitResult.control);
        }
    }

    @Override
    public void onDoubleTap2(MotionEvent e) {
        super.onDoubleTap2(e);
        ContentRenamer.ContentRenameHelper.canRenameAll(view.getSelectedItems());
    }

    @Override
    public void onScroll2(MotionEvent e, float dx, float dy) {
        super.onScroll2(e, dx, dy);

        if (hitResult == null) {
            return;
        }

        // If the label control reports isModified, nothing moves at all.
        if (view.getLabelControl().isModified()) {
            if (!lockWarningShown) {
                lockWarningShown = true;
                ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_lockMovement_is_locked);
            }
            return;
        }

        // Scroll distances arrive in screen units at the current zoom, so they are converted to
        // millimetres before they are applied.
        dx = view.getEnvironmentManager().toMmFromZoom(dx);
        dy = view.getEnvironmentManager().toMmFromZoom(dy);

        boolean refresh = false;
        // Only the BaseControl items of the selection are changed, and those whose isModified is
        // true are skipped.
        for (Object item : view.getSelectedItems()) {
            if (!(item instanceof BaseControl)) {
                continue;
            }

            BaseControl c = (BaseControl) item;
            if (c.isModified()) {
                continue;
            }

            switch (hitResult.position) {
                case ResizeHorizontal:
                    // Subtracting dx shrinks the width for a positive dx, for example a width of
                    // 30 with a dx of 2 becomes 28.
                    c.setValue(BaseControl.widthProperty, c.getWidth() - dx);
                    refresh = true;
                    break;

                case ResizeVertical:
                    c.setValue(BaseControl.heightProperty, c.getHeight() - dy);
                    refresh = true;
                    break;

                default:
                    // Any hit position other than a resize handle moves the control, and a
                    // positive dx or dy lowers X or Y.
                    c.setX(c.getX() - dx);
                    c.setY(c.getY() - dy);
                    refresh = true;
            }
        }

        // The second toast appears when every selected item was skipped, meaning none could be
        // moved.
        if (!refresh && !lockWarningShown) {
            lockWarningShown = true;
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_lockMovement_is_locked_object);
        }
    }

    @Override
    public void onScrollEnd(MotionEvent e, float dx, float dy) {
        super.onScrollEnd(e, dx, dy);
    }

    @Override
    public void onZoom(MotionEvent e, float k, float a) {
        super.onZoom(e, k, a);
    }

    @Override
    public void onZoomEnd(MotionEvent e, float k, float a) {
        super.onZoomEnd(e, k, a);
    }
}
