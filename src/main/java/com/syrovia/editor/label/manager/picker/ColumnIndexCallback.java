/*
 * Wraps a pick callback so that the position chosen in a column list reaches it as the matching
 * entry of the index list, for example position 1 of [2, 5] becomes column 5.
 */
package com.syrovia.editor.label.manager.picker;

import com.syrovia.common.IntValue;
import com.syrovia.editor.label.manager.ControlPicker.PickCallback;

import java.util.List;

/**
 * 将选中的序号转换为列号的回调。
 */
class ColumnIndexCallback implements PickCallback {

    private final PickCallback callback;
    private final List                 indexes;

    ColumnIndexCallback(PickCallback callback, List indexes) {
        this.callback = callback;
        this.indexes = indexes;
    }

    @Override
    public void onPicked(Object key, Object o) {
        IntValue iv = IntValue.parse(o);
        // A result that IntValue.parse cannot read is passed on as a clear rather than a pick.
        if (iv != null)
        {
            callback.onPicked(key, indexes.get(iv.value));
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
