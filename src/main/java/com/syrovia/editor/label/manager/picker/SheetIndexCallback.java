/*
 * Wraps a pick callback so the position chosen from a sheet list reaches it as the sheet name at
 * that position, for example position 0 of [Orders, Stock] becomes Orders.
 */
package com.syrovia.editor.label.manager.picker;

import com.syrovia.common.IntValue;
import com.syrovia.editor.label.manager.ControlPicker.PickCallback;

import java.util.List;

/**
 * 将选中的序号转换为子表名称的回调。
 */
class SheetIndexCallback implements PickCallback {

    private final PickCallback callback;
    private final List         sheetNames;

    SheetIndexCallback(PickCallback callback, List sheetNames) {
        this.callback = callback;
        this.sheetNames = sheetNames;
    }

    @Override
    public void onPicked(Object key, Object o) {
        IntValue iv = IntValue.parse(o);
        // If IntValue.parse returns null, the wrapped callback is told the pick was cleared.
        if (iv != null)
        {
            callback.onPicked(key, sheetNames.get(iv.value));
        } else
        {
            callback.onCleared(key);
        }
    }

    @Override
    public void onCleared(Object key) {
        callback.onCleared(key);
    }

}
