/*
 * Keeps an ordered list of selected controls whose first entry is the focused one, and marks each
 * control as First or Others so the control itself knows its role. The selection mode decides how
 * select behaves: None refuses every control, Single replaces the selection, and Multiple pushes
 * the new control to the front. Changing the mode trims the list to fit. Other methods read the
 * list to compute combined bounds and to step the font height of all selected text controls, and
 * listeners registered here are forwarded to the list.
 */
package com.syrovia.editor.label.manager;

import android.graphics.PointF;
import android.graphics.RectF;

import com.syrovia.editor.ChildListBase;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Listener;
import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;

import java.util.Iterator;

/**
 * 可以选择多个控件的选择管理器。
 */
public class SelectionManager extends PropertyContainer implements DzProvider.ItemListenable, Iterable<Object> {

    // 当前选择模式
    public static final PropertyDef selectionModeProp      = new PropertyDef(SelectionManager.class, "SelectionMode", SelectionMode.values(), SelectionMode.None, 0);

    /**
     * 当前选择的控件，第一个为焦点控件。
     */
    protected final ChildListBase controls            = new ChildListBase(17);

    // 当前选择模式
    protected SelectionMode                    selectionMode       = selectionModeProp.asEnum(SelectionMode.class, SelectionMode.None);

    /**
     * 构造函数。
     */
    public SelectionManager() { }

    /**
     * 构造函数。
     */
    public SelectionManager(SelectionMode selectionMode) {
        setSelectionMode(selectionMode);
    }

    /**
     * 获取当前选择模式。
     */
    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * 设置当前选择模式。
     */
    public boolean setSelectionMode(SelectionMode value) {
        if (value == null) return false;
        selectionMode = value;
        // The trimming below runs only when setValue returns true, so a call that setValue does
        // not treat as a change leaves the current selection alone.
        if (setValue(selectionModeProp, value)) {
            switch (selectionMode) {
                case None: //无论是单个还是多个，一起选择空
                    // None empties the selection and removes every control's mark.
                    clearSelection();
                    break;

                case Single: //多个到单个选择，就将第一个选择着设置成单个选择
                    // Going from Multiple to Single keeps only the focused control: with [A, B, C]
                    // selected, A is saved, the list is cleared and A is re-added through select,
                    // which in Single mode appends it and marks it First.
                    if (hasMultipleSelected()) {
                        BaseControl selected = (BaseControl) controls.get(0);
                        clearSelection();
                        select(selected);
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取当前是否选择了多个对象
     */
    public boolean hasMultipleSelected() {
        return controls.size() > 1;
    }

    /**
     * 根据当前模式以单选或多选方式选择指定的控件。
     */
    public boolean select(BaseControl btv) {
        if (btv == null) return false;
        switch (selectionMode) {
            case None:
                return false;

            case Multiple:
                // Re-selecting the focused control changes nothing but still returns true.
                if (!controls.isEmpty() && btv == controls.get(0)) break;
                if (!controls.isEmpty()) //取消第一个的焦点
                {
                    ((BaseControl) controls.get(0)).setSelectedType(SelectedType.Others);
                }
                // Removing first keeps a control from appearing twice: with [C, A, B] selected,
                // selecting B demotes C to Others and moves B to the front, giving [B, C, A].
                controls.remove(btv);
                // The control goes to the front, so the control marked First is at index 0.
                controls.addFirst(btv);
                btv.setSelectedType(SelectedType.First);
                break;

            default:
                // Single, and any mode not listed, replaces the whole selection with this one
                // control unless it is already the focused one.
                if (!controls.isEmpty() && btv == controls.get(0)) break;
                clearSelection();
                controls.addLast(btv);
                btv.setSelectedType(SelectedType.First);
                break;
        }
        return true;
    }

    /**
     * 取消选中指定的控件
     */
    public boolean deselect(BaseControl btv) {
        // Returns false for null or for a control that was not selected, leaving its mark
        // untouched.
        if (btv == null || !controls.remove(btv)) return false;
        if (btv.getSelectedType() == SelectedType.First) //取消的是第一个焦点
        {
            // When the focused control leaves, the next one in order, now at index 0, is marked
            // First; an emptied list has no focus.
            if (controls.size() > 0) { //还有剩余的控件
                ((BaseControl) controls.get(0)).setSelectedType(SelectedType.First);
            }
        }
        return btv.setSelectedType(null);
    }

    /**
     * 清除所有选择控件
     */
    public boolean clearSelection() {
        // An empty selection returns false without touching anything.
        if (controls.isEmpty()) return false;

        // Marks are removed before the list is emptied, so no control keeps a First or Others mark
        // after leaving the selection.
        for (BaseControl btv : (Iterable<BaseControl>) (Iterable) controls) {
            btv.setSelectedType(null);
        }

        return controls.clear();
    }

    @Override
    public Iterator<Object> iterator() {
        return controls.iterator();
    }

    /**
     * 获取当前选择的 BaseControl 列表
     */
    public ChildListBase getControls() {
        return controls;
    }

    /**
     * 获取当前是否为空选择状态。
     */
    public boolean isSelectionEmpty() {
        return controls.isEmpty();
    }

    /**
     * 获取选择的控件数量。
     */
    public int getSelectionCount() {
        return controls.size();
    }

    /**
     * 获取所有选择控件的合并区域
     */
    public RectF getSelectionBounds() {
        // RectF.union skips empty rectangles and adopts the first non-empty one, so the result is
        // the exact union; with nothing selected it stays the all-zero rectangle and the center
        // below is (0, 0).
        RectF rfResult = new RectF();

        for (Object obj : controls)
        {
            if (obj instanceof BaseControl)
            {
                rfResult.union(((BaseControl) obj).getAbsoluteRect());
            }
        }

        return rfResult;
    }

    /**
     * 获取所有选择控件区域的中心点
     */
    public PointF getSelectionCenter() {
        RectF rc = getSelectionBounds();
        return new PointF(rc.centerX(), rc.centerY());
    }

    /**
     * 将所有选中的控件从其父元素中移除
     */
    public void deselectAll() {
        // The loop ends only when the selection is empty, so removing each control from its parent
        // must also drop it from this selection; index 0 is read each time because the list
        // shrinks.
        while (!isSelectionEmpty())
        {
            BaseControl btv = (BaseControl) controls.get(0);
            btv.getParent().removeChild(btv);
        }
    }

    /**
     * 选择非空且选中的元素都是字体高度为标准值的文本元素时返回 true
     */
    public boolean canUpdateFonts() {
        // Every selected item must be a FontControl with a standard font height; a single other
        // item, or an empty selection, blocks the change for all of them.
        if (controls.isEmpty()) return false;

        for (Object obj : controls)
        {
            if (obj instanceof FontControl && ((FontControl) obj).isFontHeightStandard()) continue;

            return false;
        }
        return true;
    }

    /**
     * 增大所有选中文本元素的字体高度
     */
    public void updateFonts() {
        // The gate makes the change all-or-nothing: the loop runs only after every selected item
        // passed canUpdateFonts, so each one's height goes up.
        if (!canUpdateFonts()) return;

        for (Object obj : controls)
        {
            if (obj instanceof FontControl)
            {
                ((FontControl) obj).increaseFontHeight();
            }
        }
    }

    /**
     * 选择非空且选中的元素都是字体高度为整数的文本元素时返回 true
     */
    public boolean canRefreshFonts() {
        if (controls.isEmpty()) return false;

        for (Object obj : controls)
        {
            if (obj instanceof FontControl && ((FontControl) obj).isFontHeightInteger()) continue;

            return false;
        }
        return true;
    }

    /**
     * 减小所有选中文本元素的字体高度
     */
    public void refreshFonts() {
        // Same all-or-nothing rule as updateFonts, but gated on integer font heights and lowering
        // each height instead.
        if (!canRefreshFonts()) return;

        for (Object obj : controls)
        {
            if (obj instanceof FontControl)
            {
                ((FontControl) obj).decreaseFontHeight();
            }
        }
    }

    /**
     * 选择状态
     */
    public static enum SelectedType {
        None, First, Others,
    }

    /**
     * Selection mode.
     */
    public enum SelectionMode {
        None, Single, Multiple,
    }

    @Override
    public void addItemListener(Listener.ProviderListener value) {
        // Change listeners go to the list's general listener set and every other provider listener
        // is registered for item events; removal below follows the same split so a listener is
        // taken from the set it was added to.
        if (value instanceof Listener.ChangeListener) {
            controls.addListener((Listener.ChangeListener) value);
        } else {
            controls.addItemListener(value);
        }
    }

    @Override
    public void removeItemListener(Listener.ProviderListener value) {
        if (value instanceof Listener.ChangeListener) {
            controls.removeListener((Listener.ChangeListener) value);
        } else {
            controls.removeItemListener(value);
        }
    }
}
